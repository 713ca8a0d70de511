package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

import java.util.HashMap;

/**
 * Event send after user interface activity requests languages supported;
 */
public class GetLanguagesEvent {

    private HashMap<String, String> languageMap;
    private boolean success;

    /**
     * Stores the given map itself, not a copy.
     */
    public static GetLanguagesEvent forSuccess(HashMap<String, String> languageMap){
        return new GetLanguagesEvent(languageMap, true);
    }

    /**
     * A failure event always carries a null map, so listeners must check isSuccessful before
     * reading it.
     */
    public static GetLanguagesEvent forFailure(){
        return new GetLanguagesEvent(null, false);
    }

    private GetLanguagesEvent(HashMap<String, String> languageMap, boolean success){
        this.languageMap = languageMap;
        this.success = success;
    }

    /**
     * Returns the stored map directly, so a change made by one listener is seen by every other
     * reader of this event.
     */
    public HashMap<String, String> getLanguageMap(){
        return languageMap;
    }

    public boolean isSuccessful(){
        return success;
    }

    /**
     * Used to listen for {@link GetLanguagesEvent}
     */
    public interface Listener extends EventDriver.EventMainThreadListener<GetLanguagesEvent>{

        /**
         * Event posted when reqest has completed.
         *
         * @param event holding supported languages data.
         */
        void onEventMainThread(GetLanguagesEvent event);
    }

}
