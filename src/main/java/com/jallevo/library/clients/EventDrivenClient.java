/*
 * Base for clients that give subclasses a database helper and an API connector and let observers
 * subscribe through an EventDriver. Every registration is sticky, so a new observer at once gets
 * the latest held event of each type it handles.
 */
package com.jallevo.library.clients;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCApiConnector;

public abstract class EventDrivenClient {

    /**
     * Observer priorities: on an EventBus-backed driver a higher value is delivered first, so
     * system observers see an event before UI observers.
     */
    public static final int PRIORITY_UI     = 0;
    public static final int PRIORITY_SYSTEM = 1;

    protected DBHelper         DB_link;
    protected PCApiConnector   APIConnector;
    protected EventDriver eventDriver;

    protected EventDrivenClient(EventDriver eventDriver,
                           DBHelper DB_link,
                           PCApiConnector APIConnector) {
        this.eventDriver = eventDriver;
        this.DB_link = DB_link;
        this.APIConnector = APIConnector;
    }

    public void register(EventDriver.Listener observer, int priority) {
        eventDriver.registerSticky(observer, priority);
    }

    public void register(EventDriver.Listener observer){
        eventDriver.registerSticky(observer, PRIORITY_UI);
    }

    public void unregister(EventDriver.Listener observer) {
        eventDriver.unregister(observer);
    }

    public boolean consumeEvent(Object event) {
        return eventDriver.consumeEvent(event);
    }

    public <T> void removeStickyEvent(Class<T> eventClass){
        eventDriver.removeStickyEvent(eventClass);
    }

    protected final EventDriver getEventDriver(){
        return eventDriver;
    }
}
