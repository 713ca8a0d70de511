package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

/**
 * As the name suggests event is posted when user plan has expired.
 */
public class PlanExpiredEvent {


    /**
     * Used to listen for {@link PlanExpiredEvent}
     */
    public interface Listener extends EventDriver.EventMainThreadListener<PlanExpiredEvent>{

        /**
         * Event posted when plan has expired.
         *
         * @param event the posted event.
         */
        void onEventMainThread(PlanExpiredEvent event);
    }
}
