/*
 * Carries the outcome of a language change: forSuccess stores the new language with success true,
 * forFailure stores null with success false, and listeners receive it through onEvent rather than
 * a main-thread callback.
 */
package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

/**
 * Language changed event.
 */
public class LanguageChangedEvent {

    private String newLanguage;
    private final boolean success;

    public static LanguageChangedEvent forSuccess(String newLanguage){
        return new LanguageChangedEvent(newLanguage, true);
    }

    public static LanguageChangedEvent forFailure(){
        return new LanguageChangedEvent(null, false);
    }

    /**
     * Because the constructor is public, it also allows mixed states such as a language with
     * success false, which the factories never produce.
     */
    public LanguageChangedEvent(String newLanguage, boolean success){
        this.newLanguage = newLanguage;
        this.success = success;
    }

    public boolean isSuccessful(){
        return success;
    }

    public String getNewLanguage(){
        return newLanguage;
    }

    /**
     * Used to listen for language changed event.
     */
    public interface Listener extends EventDriver.EventListener<LanguageChangedEvent>{

        /**
         * Language changed event.
         *
         * @param event holding data.
         */
        void onEvent(LanguageChangedEvent event);
    }


}
