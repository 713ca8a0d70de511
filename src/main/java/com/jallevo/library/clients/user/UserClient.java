/*
 * Issues account requests for the signed-in user: registration, login, user info, e-mail
 * verification, activation code, password reset and change, and languages. Most requests wrap a
 * response-handler task run through PCApiConnector.execute, and the task's ResultHandler posts a
 * sticky event on EventDriver, so results reach the UI only through those events. The cached
 * PCUser and the access token live in DBHelper; user-info and password-change results are written
 * back there before the event is posted. getUser instead queries on the calling thread and returns
 * the user directly to UserInfoRepository callers.
 */
package com.jallevo.library.clients.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDrivenClient;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.events.ChangeUserInfoEvent;
import com.jallevo.library.clients.user.events.ForgottenPasswordEvent;
import com.jallevo.library.clients.user.events.GetLanguagesEvent;
import com.jallevo.library.clients.user.events.LanguageChangedEvent;
import com.jallevo.library.clients.user.events.LoginEvent;
import com.jallevo.library.clients.user.events.RegisterEvent;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.events.ActivateCodeEvent;
import com.jallevo.library.events.ChangePasswordEvent;
import com.jallevo.library.login.LoginResponseHandlerTask;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.task.activatecode.ActivateCodeResponseHandlerTask;
import com.jallevo.library.networking.task.changepassword.ChangepassResponseHandlerTask;
import com.jallevo.library.networking.task.getlang.GetLangResponseHandlerTask;
import com.jallevo.library.networking.task.lostpassword.LostPasswordResponseHandlerTask;
import com.jallevo.library.networking.task.registration.RegisterResponseHandlerTask;
import com.jallevo.library.networking.task.sendverification.SendVerificationResponseHandlerTask;
import com.jallevo.library.networking.task.setlanguage.SetLangResponseHandlerTask;
import com.jallevo.library.networking.task.userinfo.PCUserInfoSetup;
import com.jallevo.library.networking.task.userinfo.UserInfoResponseHandlerTask;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shared through injection. eventDriver, DB_link and APIConnector come from EventDrivenClient
 * through the super constructor.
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
     * Success replaces the cached user and posts ChangeUserInfoEvent. Failure posts nothing, so a
     * listener gets no event when the request fails.
     */
    public void getUserInfo (){
        ResultHandler userInfoHandler = new ResultHandler() {
            @Override
            public void onSuccess(Object data) {
                // The cast relies on the task delivering a PCUser on success.
                PCUser user = (PCUser) data;
                DB_link.IOReplaceCachedUser(user);
                eventDriver.postSticky(new ChangeUserInfoEvent());
            }

            @Override
            public void onFailure(Object data) {}
        };
        UserInfoResponseHandlerTask userInfoTask = new UserInfoResponseHandlerTask(userInfoHandler,DB_link.getAccessToken());
        APIConnector.execute(userInfoTask);
    }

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

    @Override
    public void setUserCachedPhoneNumber ( String phoneNumber ) {
        PCUser user = DB_link.getCachedUser();
        user.msisdn = phoneNumber;
        DB_link.IOReplaceCachedUser(user);
        eventDriver.postSticky(new ChangeUserInfoEvent());
    }

    /**
     * The caller supplies the handler, so unlike the other requests nothing is posted on
     * EventDriver here.
     */
    public void sendVerifyEmailRequestWithAuth(ResultHandler handler, String language){
        SendVerificationResponseHandlerTask task = SendVerificationResponseHandlerTask.withAuth(
                handler,
                DB_link.getAccessToken(),
                language);
        APIConnector.execute(task);
    }

    /**
     * auth is passed through as given rather than read from DBHelper. The outcome arrives as a
     * sticky ActivateCodeEvent.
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
     * The success event carries the username that the task hands back. Failure posts the same
     * event type with null, which listeners must treat as failure.
     */
    public void forgottenPassword(String username){
        ResultHandler<String, Void> handler = new ResultHandler<String, Void>() {
            @Override
            public void onSuccess(String username) {
                eventDriver.postSticky(new ForgottenPasswordEvent(username));
            }

            @Override
            public void onFailure(Void data) {
                eventDriver.postSticky(new ForgottenPasswordEvent(null));
            }
        };
        LostPasswordResponseHandlerTask task = new LostPasswordResponseHandlerTask(handler, username);
        APIConnector.execute(task);
    }

    /**
     * Registers an account in the device's language; a sticky RegisterEvent tells the outcome. The
     * register request of this version takes no activation code, so a code typed on the form is
     * not sent with it.
     */
    public void getUserLangAndRegister(String username, String password, String deviceInfo, String activationCode) {
        APIConnector.execute(createRegisterResponseHandlerTask(username, password, deviceInfo,
                BaseApplication.getCurrentLanguage()));
    }

    /**
     * Signs in with e-mail and password. The sticky LoginEvent carries the server's answer either
     * way (BaseLoginActivity reads it).
     */
    public void authenticate(String username, String password, String deviceInfo) {
        // Both callbacks post the task's LoginEvent unchanged. Success and failure are told apart
        // by the event's content, not by which callback ran.
        ResultHandler<LoginEvent, LoginEvent> handler = new ResultHandler<LoginEvent, LoginEvent>() {
            @Override
            public void onSuccess(LoginEvent event) {
                eventDriver.postSticky(event);
            }

            @Override
            public void onFailure(LoginEvent event) {
                eventDriver.postSticky(event);
            }
        };
        APIConnector.execute(new LoginResponseHandlerTask(handler, username, password, deviceInfo));
    }

    /**
     * Changes the account password. The server answers with a new token, which replaces the
     * stored one; a ChangePasswordEvent tells the outcome.
     */
    public void doChangePassword(String newPassword, String oldPassword, String deviceInfo) {
        ResultHandler<String, Void> handler = new ResultHandler<String, Void>() {
            @Override
            public void onSuccess(String token) {
                // The new token is stored before the event is posted, so listeners already find it
                // in DBHelper.
                DB_link.IOReplaceToken(token);
                eventDriver.postSticky(new ChangePasswordEvent(true));
            }

            @Override
            public void onFailure(Void data) {
                eventDriver.postSticky(new ChangePasswordEvent(false));
            }
        };
        APIConnector.execute(new ChangepassResponseHandlerTask(handler, DB_link.getAccessToken(),
                oldPassword, newPassword, deviceInfo));
    }

    /**
     * Asks for the languages the server offers; a sticky GetLanguagesEvent carries them.
     */
    public void getApiLanguages() {
        ResultHandler<HashMap<String, String>, Void> handler = new ResultHandler<HashMap<String, String>, Void>() {
            @Override
            public void onSuccess(HashMap<String, String> languages) {
                eventDriver.postSticky(GetLanguagesEvent.forSuccess(languages));
            }

            @Override
            public void onFailure(Void data) {
                eventDriver.postSticky(GetLanguagesEvent.forFailure());
            }
        };
        APIConnector.execute(new GetLangResponseHandlerTask(handler));
    }

    /**
     * Sets the account's language on the server; a sticky LanguageChangedEvent tells the outcome.
     */
    public void changeLanguage(final String langCode) {
        // The handler captures langCode so the success event can report which language was set.
        ResultHandler<Void, Void> handler = new ResultHandler<Void, Void>() {
            @Override
            public void onSuccess(Void data) {
                eventDriver.postSticky(LanguageChangedEvent.forSuccess(langCode));
            }

            @Override
            public void onFailure(Void data) {
                eventDriver.postSticky(LanguageChangedEvent.forFailure());
            }
        };
        APIConnector.execute(new SetLangResponseHandlerTask(handler, DB_link.getAccessToken(), langCode));
    }
}
