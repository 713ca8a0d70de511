package com.jallevo.library.clients.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.events.ChangeUserInfoEvent;
import com.jallevo.library.clients.user.events.ForgottenPasswordEvent;
import com.jallevo.library.clients.user.events.RegisterEvent;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.events.ActivateCodeEvent;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.activatecode.ActivateCodeResponseHandlerTask;
import com.jallevo.library.networking.task.lostpassword.LostPasswordResponseHandlerTask;
import com.jallevo.library.networking.task.registration.RegisterResponseHandlerTask;
import com.jallevo.library.networking.task.sendverification.SendVerificationResponseHandlerTask;
import com.jallevo.library.networking.task.userinfo.PCUserInfoSetup;
import com.jallevo.library.networking.task.userinfo.UserInfoResponseHandlerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client for user account operations: registration, user info, verification email, activation
 * codes and password recovery. Most results are reported as sticky events through the event
 * driver.
 */
@Singleton
public class UserClient extends EventDrivenClient
        implements UserInfoRepository {

    @Inject
    public UserClient(EventDriver eventDriver, DBHelper DB_link, PCApiConnector APIConnector) {
        super(eventDriver, DB_link, APIConnector);
    }

    @NonNull
    private RegisterResponseHandlerTask createRegisterResponseHandlerTask(String username, String password, String deviceInfo, String lang) {
        return new RegisterResponseHandlerTask(getRegisterResultHandler(), username, password, lang, deviceInfo, null, null);
    }

    @NonNull
    private ResultHandler getRegisterResultHandler() {
        return new ResultHandler() {
            @Override
            public void onSuccess ( Object data ) {
                eventDriver.postSticky(new RegisterEvent(true));
            }

            @Override
            public void onFailure ( Object data ) {
                eventDriver.postSticky(new RegisterEvent(false));
            }
        };
    }

    /**
     * On success the cached user is replaced and ChangeUserInfoEvent is posted. Failure posts
     * nothing, so listeners get no event when the request fails.
     */
    public void getUserInfo (){
        ResultHandler userInfoHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                PCUser user = (PCUser) data;
                DB_link.IOReplaceCachedUser(user);
                eventDriver.postSticky(new ChangeUserInfoEvent());
            }

            @Override
            public void onFailure(Object data) {}
        };
        UserInfoResponseHandlerTask UserInfoTask = new UserInfoResponseHandlerTask(userInfoHandler,DB_link.getAccessToken());
        APIConnector.execute(UserInfoTask);
    }

    /**
     * Synchronous, so it blocks until the user info query returns. When no user is parsed it
     * returns null, leaves the cache untouched and posts no event.
     */
    @Override
    @Nullable
    public PCUser getUser(){
        PCUserInfoSetup userInfoSetup = new PCUserInfoSetup();
        Object userInfoResponse = userInfoSetup.doUserInfoQuery( DBHelper.getInstance().getAccessToken());
        PCUser newUser = userInfoSetup.parseResponse(userInfoResponse);
        if(newUser != null){
            DB_link.IOReplaceCachedUser(newUser);
            eventDriver.postSticky(new ChangeUserInfoEvent());
        }
        return newUser;
    }

    /**
     * Changes only the locally cached user, and no request is made. A cached user must already
     * exist.
     */
    @Override
    public void setUserCachedPhoneNumber ( String phoneNumber ) {
        PCUser user = DB_link.getCachedUser();
        user.msisdn = phoneNumber;
        DB_link.IOReplaceCachedUser(user);
        eventDriver.postSticky(new ChangeUserInfoEvent());
    }

    /**
     * The caller's handler receives the result directly, and no event is posted.
     */
    public void sendVerifyEmailRequestWithAuth(ResultHandler handler, String language){
        SendVerificationResponseHandlerTask task = SendVerificationResponseHandlerTask.withAuth(
                handler,
                DB_link.getAccessToken(),
                language);
        APIConnector.execute(task);
    }

    /**
     * auth is sent as given, not the stored access token.
     */
    public void activateCode(String activationCode, String auth){
        ActivateCodeResponseHandlerTask task = ActivateCodeResponseHandlerTask.withAuth(
                getActivationCodeHandler(),
                activationCode,
                auth);
        APIConnector.execute(task);
    }

    @NonNull
    private ResultHandler getActivationCodeHandler() {
        return new ResultHandler<Void, Void>() {
            @Override
            public void onSuccess(Void data) {
                eventDriver.postSticky(new ActivateCodeEvent(true));
            }

            @Override
            public void onFailure(Void data) {
                eventDriver.postSticky(new ActivateCodeEvent(false));
            }
        };
    }

    /**
     * ForgottenPasswordEvent carries the username on success and null on failure, so listeners
     * tell the outcome apart by checking for null.
     */
    public void forgottenPassword(String username){
        ResultHandler<String, Void> registerHandler = new ResultHandler<String, Void>() {
            @Override
            public void onSuccess(String username) {
                eventDriver.postSticky(new ForgottenPasswordEvent(username));
            }

            @Override
            public void onFailure(Void data) {
                eventDriver.postSticky(new ForgottenPasswordEvent(null));
            }
        };
        LostPasswordResponseHandlerTask task = new LostPasswordResponseHandlerTask(registerHandler, username);
        APIConnector.execute(task);
    }
}
