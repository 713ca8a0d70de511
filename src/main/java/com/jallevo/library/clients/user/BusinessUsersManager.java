/*
 * Fetches the business account's users and teams, and the account's company name, from the server.
 * It stores the lists through DBHelper and reports results as sticky events on EventDriver. The
 * async entry points hand a Runnable to PCApiConnector.execute. The Sync methods instead block the
 * calling thread on Futures from PCApiConnector.getFuture. The nested callables run the queries
 * and turn each response's arrays of maps into PCBAUser and PCTeam objects. The company name is
 * cached per user id in SettingsUtils, and that entry is written or removed on every account-info
 * query.
 */
package com.jallevo.library.clients.user;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.events.CompanyNameEvent;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.Avatar;
import com.jallevo.library.model.PCAccount;
import com.jallevo.library.model.PCBAUser;
import com.jallevo.library.model.PCTeam;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.networking.task.accountinfo.PCAccountInfoSetup;
import com.jallevo.library.networking.task.teams_users.TeamsSetup;
import com.jallevo.library.networking.task.teams_users.UsersSetup;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.jallevo.library.networking.api.PCloudAPI.resultOptArray;
import static com.jallevo.library.networking.api.PCloudAPI.resultOptBoolean;
import static com.jallevo.library.networking.api.PCloudAPI.resultOptLong;
import static com.jallevo.library.networking.api.PCloudAPI.resultOptMap;
import static com.jallevo.library.networking.api.PCloudAPI.resultOptString;

/**
 * One instance is shared through injection. Its three collaborators are set once in the
 * constructor and are not reassigned by the shown code.
 */
@Singleton
@SuppressWarnings("unused")
public class BusinessUsersManager {

    /**
     * The static nested callables log under this tag too, since they have no tag of their own.
     */
    private static final String             TAG             = BusinessUsersManager.class.getSimpleName();
    private DBHelper                        DB_link;
    private PCApiConnector                  APIConnector;
    private EventDriver eventDriver;

    @Inject
    public BusinessUsersManager(DBHelper DB_link, PCApiConnector APIConnector, EventDriver eventDriver) {
        this.DB_link = DB_link;
        this.APIConnector = APIConnector;
        this.eventDriver = eventDriver;
    }

    /**
     * Returns at once. Completion is signalled only through the sticky LoadUsersAndTeamsEvent that
     * the task posts.
     */
    public void loadUsersAndTeams(){
        APIConnector.execute(createLoadTeamsAndUsersTask());
    }

    /**
     * The task posts the same data-free LoadUsersAndTeamsEvent after success and after an
     * InterruptedException or ExecutionException, so listeners must read the stored users and
     * teams to learn what arrived. Any other exception, for example a runtime exception from a DB
     * insert, escapes the Runnable and no event is posted.
     */
    public Runnable createLoadTeamsAndUsersTask() {
        return () -> {
            try {
                getTeamsAndUsersSync();
                eventDriver.postSticky(new LoadUsersAndTeamsEvent());
            } catch (InterruptedException | ExecutionException e) {
                SLog.w(TAG, "LoadUsersAndTeams exception", e);
                eventDriver.postSticky(new LoadUsersAndTeamsEvent());
            }
        };
    }

    /**
     * The users query runs to completion before the teams query is submitted, so the two never
     * overlap. Both lists are fetched before anything is written. If either callable throws (null
     * response, error reply, missing array or empty list), get() throws ExecutionException and
     * neither list is inserted.
     */
    public void getTeamsAndUsersSync() throws InterruptedException, ExecutionException {
        Future<List<PCBAUser>> futureUsers = APIConnector.getFuture(
                new AccountUsersCallable(DB_link.getAccessToken()));
        // Blocks until the users query finishes. An exception thrown by the callable arrives here
        // wrapped in ExecutionException.
        List<PCBAUser> users = futureUsers.get();
        Future<List<PCTeam>> futureTeams = APIConnector.getFuture(
                new AccountTeamsCallable(DB_link.getAccessToken()));
        List<PCTeam> teams = futureTeams.get();
        insertUsersInDB(users);
        insertTeamsInDB(teams);
    }

    /**
     * Refreshes account info, and so the cached company name, before loading users and teams. A
     * null account does not stop the load. Exceptions are logged and not rethrown, and no
     * LoadUsersAndTeamsEvent is posted here, so the caller cannot tell whether the load succeeded.
     */
    public void getAccountInfoAndLoadTeamsSync() {
        try {
            getAccountInfoSync();
            getTeamsAndUsersSync();
        } catch (InterruptedException | ExecutionException e) {
            SLog.w(TAG, "AccountInfoAndLoadTeams exception", e);
            e.printStackTrace();
        }
    }


    /**
     * Runs on the connector's executor and ends by posting a CompanyNameEvent: success with the
     * name, or failure when neither the cache nor the server yields one.
     */
    public void getCompanyName(){
        APIConnector.execute(()->{
            // Use the cached company name first, fall back to querying the account info
            String companyName = SettingsUtils.getCompanyName(
                    String.valueOf(DB_link.getCachedUser().userid));
            if(companyName == null) {
                // getAccountInfoSync also writes or clears the cache entry for this user, so a
                // later call can skip the query.
                PCAccount account = getAccountInfoSync();
                if(account != null){
                    // account.company may itself be null, and that leads to the failure event
                    // below.
                    companyName = account.company;
                }
            }

            if(companyName != null) {
                eventDriver.postSticky(CompanyNameEvent.forSuccess(companyName));
            }else {
                eventDriver.postSticky(CompanyNameEvent.forFailure());
            }
        });

    }

    /**
     * Inserts in list order. An exception from DBHelper stops the loop and leaves the earlier rows
     * already written.
     */
    private void insertUsersInDB(List<PCBAUser> arrayUsers) {
        for (PCBAUser user : arrayUsers) {
            DB_link.insertUser(user);
        }
    }

    /**
     * Same one-by-one insertion as insertUsersInDB, applied to teams.
     */
    private void insertTeamsInDB(List<PCTeam> arrayTeams) {
        for (PCTeam team : arrayTeams) {
            DB_link.insertTeam(team);
        }
    }


    /**
     * Blocking account-info query. The SettingsUtils entry keyed by the cached user's id is
     * overwritten with the returned company, or removed when the query yields null, so the cache
     * follows the latest server answer. Example: a cached userid of 42 gives the key "42".
     */
    private PCAccount getAccountInfoSync() {
        PCAccountInfoSetup accountInfoSetUp = new PCAccountInfoSetup();
        PCAccount account = accountInfoSetUp.doQuery();

        if(account != null) {
            SettingsUtils.setCompanyName(String.valueOf(DB_link.getCachedUser().userid), account.company);
        }else {
            SettingsUtils.removeCompanyName(String.valueOf(DB_link.getCachedUser().userid));
        }
        return account;
    }

    /**
     * Callable run through PCApiConnector.getFuture. It queries teams with the given token and
     * returns a non-empty list or throws. A null response, an error reply, a missing teams array
     * and an empty array therefore all surface as ExecutionException from Future.get().
     */
    public static class AccountTeamsCallable implements Callable<List<PCTeam>> {
        /**
         * Keys looked up inside each team map of the response.
         */
        private static final String ID              = "id";
        private static final String NAME            = "name";
        private static final String MODIFIED        = "modified";
        private static final String CREATED         = "created";
        private static final String CAN_INVITE      = "can_invite";
        private static final String CAN_MODIFY      = "can_modify";
        private static final String CAN_SHARE       = "can_share";
        private static final String ACTIVE          = "active";
        private static final String INVITES         = "invites";

        /**
         * Key of the top-level array that holds one map per team.
         */
        private static final String TEAMS           = "teams";
        private static final String MEMEBERS        = "members";

        /**
         * Captured at construction. getTeamsAndUsersSync reads the token from DBHelper afresh for
         * each callable it creates.
         */
        private String token;
        public AccountTeamsCallable(String token) {
            this.token = token;
        }

        @Override
        public List<PCTeam> call() throws Exception {
            SLog.d(TAG, "teams listing ");
            Object response = TeamsSetup.doTeamsQuery(token);
            SLog.d(TAG, "response AccountTeamsCallable: " + response);
            if(response == null){
                throw new Exception("response is null");
            }
            else {
                SLog.e(TAG, "response is NOT null");
                List<PCTeam> teams =  parseTeams(response);
                if(teams != null && teams.size() > 0){
                    return teams;
                }else {
                    throw new Exception("teams is null");
                }

            }
        }

        /**
         * Public and static, so a teams response can be parsed outside call(). Returns null when
         * the parser reports an unsuccessful query (after handleError runs) or when the teams key
         * is absent. An empty array gives an empty list. Each element is cast to Map, so a non-map
         * element throws ClassCastException.
         */
        public static List<PCTeam> parseTeams(Object json) {
            List<PCTeam> teams = null;
            // The parser judges the response's success status and reports failures through the
            // application's error handler.
            BaseBinaryParser parser = new BaseBinaryParser(json, BaseApplication.getInstance().getErrorHandler());
            if(!parser.isQuerySuccesfull()){
                SLog.d("DEBUG", "error");
                parser.handleError();
            }else {
                Object[] teamsObject = resultOptArray(json, TEAMS);
                if(teamsObject != null){
                    teams = new ArrayList<>();
                    for(int i = 0; i < teamsObject.length; i++){
                        Map item = (Map) teamsObject[i];
                        teams.add(parseTeam(item));
                    }
                }
            }
            return teams;
        }

        /**
         * Every field except invites is set straight from the resultOpt helpers. invites is set
         * only when present, so otherwise PCTeam keeps whatever value it already holds.
         */
        private static PCTeam parseTeam(Map item) {
            PCTeam team = new PCTeam();
            team.setId(resultOptLong(item, ID));
            team.setName(resultOptString(item, NAME));
            team.setModified(resultOptString(item, MODIFIED));
            team.setCreated(resultOptString(item, CREATED));
            team.setCanInvite(resultOptBoolean(item, CAN_INVITE));
            team.setCanModify(resultOptBoolean(item, CAN_MODIFY));
            team.setCanShare(resultOptBoolean(item, CAN_SHARE));
            Long invites = resultOptLong(item, INVITES);
            if(invites != null) {
                team.setInvites(invites);
            }
            team.setActive(resultOptBoolean(item, ACTIVE));

            return team;
        }
    }

    /**
     * Counterpart of AccountTeamsCallable for the account's users. It has the same null, error and
     * empty-list rules, so any of them fails Future.get() with ExecutionException.
     */
    public static class AccountUsersCallable implements Callable<List<PCBAUser>> {

        private static final String USERS           = "users";
        private static final String EMAIL           = "email";
        private static final String ASSIGNED        = "assigned";
        private static final String LAST_ACTIVITY   = "lastactivity";
        private static final String POSITION        = "position";


        private static final String OWNER           = "owner";
        private static final String CAN_MODIFY      = "can_modify";
        private static final String CAN_SHARE       = "can_share";
        private static final String CAN_RESET_PASSWORD       = "can_reset_password";
        private static final String CAN_MODIFY_SETTINGS      = "can_modify_settings";
        private static final String ACTIVE          = "active";
        private static final String FROZEN          = "frozen";
        private static final String AVATAR          = "avatar";
        private static final String FIRST_NAME      = "firstname";
        private static final String LAST_NAME       = "lastname";

        /**
         * HASH, PATH, HOSTS and ISDEFAULT are read from the nested avatar map. ID is read from the
         * user map itself.
         */
        private static final String HASH = "hash";
        private static final String PATH = "path";
        private static final String HOSTS = "hosts";
        private static final String ISDEFAULT = "isdefault";
        private static final String ID = "id";


        private String token;
        public AccountUsersCallable(String token) {
            this.token = token;
        }

        @Override
        public List<PCBAUser> call() throws Exception {
            SLog.d(TAG, "users listing ");
            Object response = UsersSetup.doUsersQuery(token);
            SLog.d(TAG, "response AccountUsersCallable: " + response);
            if(response == null){
                SLog.e(TAG, "response is null");
                throw new Exception("response is null");
            }
            else {
                SLog.e(TAG, "response is NOT null");

                List<PCBAUser> users =  parseUsers(response);
                if(users != null && users.size() > 0){
                    return users;
                }else {
                    throw new Exception("users are null");
                }

            }
        }

        /**
         * Private, unlike parseTeams, but it follows the same rules. It returns null on an error
         * reply or a missing users key, and an empty list for an empty array. A non-map element
         * throws ClassCastException.
         */
        private static List<PCBAUser> parseUsers(Object json) {
            List<PCBAUser> users = null;
            BaseBinaryParser parser = new BaseBinaryParser(json, BaseApplication.getInstance().getErrorHandler());
            if(!parser.isQuerySuccesfull()){
                SLog.d("DEBUG", "error");
                parser.handleError();
            }else {
                Object[] usersArray = resultOptArray(json, USERS);
                if(usersArray != null){
                    users = new ArrayList<>();
                    for(int i = 0; i < usersArray.length; i++){
                        Map item = (Map) usersArray[i];
                        users.add(parseUser(item));
                    }
                }
            }
            return users;
        }

        private static PCBAUser parseUser(Map item) {
            PCBAUser user = new PCBAUser();
            user.setId(resultOptLong(item, ID));
            user.setEmail(resultOptString(item, EMAIL));
            user.setAssigned(resultOptString(item, ASSIGNED));
            user.setLastActivity(resultOptString(item, LAST_ACTIVITY));
            user.setPosition(resultOptString(item, POSITION));
            user.setFirstName(resultOptString(item, FIRST_NAME));
            user.setLastName(resultOptString(item, LAST_NAME));
            user.setOwner(resultOptBoolean(item, OWNER));
            user.setCanModify(resultOptBoolean(item, CAN_MODIFY));
            user.setCanShare(resultOptBoolean(item, CAN_SHARE));

            // can_reset_password is the only flag given a default here. A missing key yields false
            // rather than being passed on as null.
            Boolean canReset = resultOptBoolean(item, CAN_RESET_PASSWORD);
            if(canReset == null){
                user.setCanResetPassword(false);
            }else {
                user.setCanResetPassword(canReset);
            }

            user.setCanModifySettings(resultOptBoolean(item, CAN_MODIFY_SETTINGS));
            user.setActive(resultOptBoolean(item, ACTIVE));
            user.setFrozen(resultOptBoolean(item, FROZEN));

            // The avatar is optional. When present with at least one host, its path, hash, default
            // flag and first host feed generateUrl, and the user keeps only the resulting URL string.
            Map<String, Object> avatarObject = resultOptMap(item, AVATAR);
            if(avatarObject != null){
                Avatar avatar = new Avatar();
                avatar.setPath(resultOptString(avatarObject, PATH));
                avatar.setHash(resultOptLong(avatarObject, HASH));
                avatar.setIsDefault(resultOptBoolean(avatarObject, ISDEFAULT));

                Object[] hosts = resultOptArray(avatarObject, HOSTS);
                if(hosts != null && hosts.length > 0){
                    // The hosts array is untyped, hence toString(). A null first element would
                    // throw NullPointerException here.
                    avatar.setHost(hosts[0].toString());
                    user.setAvatar(avatar.generateUrl());
                }


            }

            return user;
        }
    }

    /**
     * Carries no data. Its arrival means a load attempt ended, not that it succeeded.
     */
    public static class LoadUsersAndTeamsEvent{
        /**
         * Main-thread listener contract. BusinessUsersManager$LoadUsersAndTeamsEvent$Listener$
         * casts an untyped object and calls onEventMainThread with it.
         */
        public interface Listener extends EventDriver.EventMainThreadListener<LoadUsersAndTeamsEvent>{
            public void onEventMainThread(LoadUsersAndTeamsEvent event);
        }
    }
}
