/*
 * Requests the signed-in account's details in the background and posts the outcome to the event
 * driver as a sticky event. getAccountInfo wraps a success and a failure callback in a result
 * handler, builds an account-info task with the access token read from the database helper, and
 * hands the task to the API connector to execute.
 */
package com.jallevo.abstraction.networking.clients.user;

import com.jallevo.abstraction.networking.clients.user.events.AccountInfoEvent;
import com.jallevo.abstraction.networking.tasks.accountinfo.AccountInfoResponseHandlerTask;
import com.jallevo.holders.PCAccount;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.UserClient;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;

public class PCUserClient extends UserClient {

    public PCUserClient(EventDriver eventDriver, DBHelper DB_link, PCApiConnector APIConnector) {
        super(eventDriver, DB_link, APIConnector);
    }

    public void getAccountInfo() {
        ResultHandler<PCAccount, Void> accountInfoHandler = new ResultHandler<PCAccount, Void>() {
            @Override
            public void onSuccess(PCAccount account) {
                eventDriver.postSticky(AccountInfoEvent.forSuccess(account));
            }

            @Override
            public void onFailure(Void aVoid) {
                // Failure carries no payload, so the event is built without an account.
                eventDriver.postSticky(AccountInfoEvent.forFailure());
            }
        };

        // The token is read here, when the request is made, and the task keeps that value.
        AccountInfoResponseHandlerTask accountInfoTask = new AccountInfoResponseHandlerTask(accountInfoHandler, DB_link.getAccessToken());
        APIConnector.execute(accountInfoTask);
    }
}
