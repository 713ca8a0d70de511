package com.jallevo.library.clients.user.events;

import com.jallevo.library.clients.EventDriver;

/**
 * Event fired after updating company name on cloud.
 */
public class CompanyNameEvent {

    private String companyName;
    private boolean success;

    /**
     * Marks the event successful with the given name; a null name is not rejected here.
     */
    public static CompanyNameEvent forSuccess(String companyName){
        return new CompanyNameEvent(companyName, true);
    }

    /**
     * A failure event always carries a null company name, so check isSuccessful before reading it.
     */
    public static CompanyNameEvent forFailure(){
        return new CompanyNameEvent(null, false);
    }

    /**
     * Private, so events are built only through forSuccess or forFailure.
     */
    private CompanyNameEvent(String companyName, boolean success){
        this.companyName = companyName;
        this.success = success;
    }

    public String getCompanyName(){
        return companyName;
    }

    public boolean isSuccessful(){
        return success;
    }

    /**
     * Used to listen for {@link CompanyNameEvent}.
     */
    public interface Listener extends EventDriver.EventMainThreadListener<CompanyNameEvent>{

        /**
         * Event posted when task of updating company name has completed.
         *
         * @param event holding company name info;
         */
        void onEventMainThread(CompanyNameEvent event);

    }
}
