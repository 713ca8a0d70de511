/*
 * Loads an account's users and teams from the server and stores them through DBHelper, and
 * resolves the company name from a per-user settings cache or an account-info query. Network work
 * goes through PCApiConnector: the two Callable classes fetch and parse the users and teams
 * responses, returning a non-empty list or throwing, and getTeamsAndUsersSync runs them one after
 * the other before writing any rows. Completion is announced with sticky events:
 * LoadUsersAndTeamsEvent through the application's default event driver, and CompanyNameEvent
 * through the injected one. getAccountInfoSync keeps the cached company name in step with each
 * account-info result, storing it or removing it.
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
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.networking.task.accountinfo.PCAccountInfoSetup;
import com.jallevo.library.networking.task.teams_users.TeamsSetup;
import com.jallevo.library.networking.task.teams_users.UsersSetup;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();

    /**
     * Supplies the access token sent with each query and the cached user whose id keys the
     * company-name setting; it also receives the parsed users and teams.
     */
    private DBHelper DB_link;
    private PCApiConnector APIConnector;
    /**
     * Used only by getCompanyName; the users-and-teams task posts through BaseApplication's
     * default event driver instead.
     */
    private EventDriver eventDriver;

    @Inject
    public AccountManager(DBHelper DB_link, PCApiConnector APIConnector, EventDriver eventDriver) {
        this.DB_link = DB_link;
        this.APIConnector = APIConnector;
        this.eventDriver = eventDriver;
    }

    /**
     * Carries no data: it only signals that a load attempt ended, and it is posted after failures
     * as well as successes, so listeners must read the database to see what was stored.
     */
    public static class LoadUsersAndTeamsEvent {

        public LoadUsersAndTeamsEvent() {

        }

        public interface Listener extends EventDriver.EventMainThreadListener<LoadUsersAndTeamsEvent> {
            void onEventMainThread(LoadUsersAndTeamsEvent event);
        }
    }

    /**
     * Hands the load task to the connector's execute; the outcome is reported only through the
     * LoadUsersAndTeamsEvent the task posts.
     */
    public void loadUsersAndTeams() {
        APIConnector.execute(createLoadTeamsAndUsersTask());
    }

    /**
     * The task runs the blocking load and posts a sticky LoadUsersAndTeamsEvent on success or on
     * either checked failure, so a listener cannot tell these cases apart; an unchecked exception
     * escapes run and no event is posted.
     */
    public Runnable createLoadTeamsAndUsersTask() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    getTeamsAndUsersSync();
                    BaseApplication.getInstance().getDefaultEventDriver().postSticky(new LoadUsersAndTeamsEvent());
                } catch (InterruptedException e) {
                    SLog.w(TAG, "LoadUsersAndTeams exception", e);
                    BaseApplication.getInstance().getDefaultEventDriver().postSticky(new LoadUsersAndTeamsEvent());
                } catch (ExecutionException e) {
                    SLog.w(TAG, "LoadUsersAndTeams exception", e);
                    BaseApplication.getInstance().getDefaultEventDriver().postSticky(new LoadUsersAndTeamsEvent());
                }
            }
        };
    }

    /**
     * Blocks on two futures in turn: users are fetched and awaited before the teams query is
     * submitted. Any failure, including an empty list, surfaces as ExecutionException from get()
     * before the inserts run, so the database is written only when both lists arrive. For example,
     * if the server returns zero teams, AccountTeamsCallable throws, futureTeams.get() throws, and
     * the users already fetched are dropped unsaved.
     */
    public void getTeamsAndUsersSync() throws InterruptedException, ExecutionException {
        Future<List<PCBAUser>> futureUsers = APIConnector.getFuture(new AccountUsersCallable(DB_link.getAccessToken()));
        List<PCBAUser> users = futureUsers.get();

        // The token is read again here, so this callable captures the value current at its own
        // submission.
        Future<List<PCTeam>> futureTeams = APIConnector.getFuture(new AccountTeamsCallable(DB_link.getAccessToken()));
        List<PCTeam> teams = futureTeams.get();

        insertUsersInDB(users);
        insertTeamsInDB(teams);
    }

    /**
     * Refreshes account info first, which stores or clears the cached company name, then loads
     * users and teams; checked failures are logged and swallowed, so the caller gets no failure
     * signal and no LoadUsersAndTeamsEvent is posted.
     */
    public void getAccountInfoAndLoadTeamsSync() {
        try {
            getAccountInfoSync();
            getTeamsAndUsersSync();
        } catch (InterruptedException e) {
            SLog.w(TAG, "AccountInfoAndLoadTeams exception", e);
            e.printStackTrace();
        } catch (ExecutionException e) {
            SLog.w(TAG, "AccountInfoAndLoadTeams exception", e);
            e.printStackTrace();
        }
    }

    /**
     * Answers from the cached setting when present and queries the server only on a miss; that
     * query also refills the cache through getAccountInfoSync. The result is posted as a sticky
     * CompanyNameEvent, a failure event when neither source yields a name.
     */
    public void getCompanyName() {
        APIConnector.execute(new Runnable() {

            @Override
            public void run() {
                // The cache key is the cached user's id passed through String.valueOf, e.g. userid
                // 42 gives the key "42".
                String name = SettingsUtils.getCompanyName(String.valueOf(DB_link.getCachedUser().userid));

                if (name == null) {
                    PCAccount account = getAccountInfoSync();
                    // A null account and an account with no company both end as a failure event.
                    name = account != null ? account.company : null;
                }

                if (name != null) {
                    eventDriver.postSticky(CompanyNameEvent.forSuccess(name));
                } else {
                    eventDriver.postSticky(CompanyNameEvent.forFailure());
                }
            }
        });
    }

    private void insertUsersInDB(List<PCBAUser> arrayUsers) {
        for (PCBAUser user : arrayUsers) {
            DB_link.insertUser(user);
        }
    }

    private void insertTeamsInDB(List<PCTeam> arrayTeams) {
        for (PCTeam team : arrayTeams) {
            DB_link.insertTeam(team);
        }
    }

    /**
     * Blocks on the account-info query and mirrors the result into settings: a returned account
     * stores its company under the current user's id, and a null result removes the entry so a
     * later getCompanyName queries again rather than reusing an old name.
     */
    private PCAccount getAccountInfoSync() {
        PCAccountInfoSetup accountInfoSetUp = new PCAccountInfoSetup();
        PCAccount account = accountInfoSetUp.doQuery();

        if (account != null) {
            SettingsUtils.setCompanyName(String.valueOf(DB_link.getCachedUser().userid), account.company);
        } else {
            SettingsUtils.removeCompanyName(String.valueOf(DB_link.getCachedUser().userid));
        }

        return account;
    }

    /**
     * Fetches the account's teams with the given token and parses the response; the string
     * constants are the keys read from the response and from each team entry.
     */
    public static class AccountTeamsCallable implements Callable<List<PCTeam>> {

        private static final String TEAMS = "teams";
        private static final String ID = "id";
        private static final String NAME = "name";
        private static final String MODIFIED = "modified";
        private static final String CREATED = "created";
        private static final String CAN_INVITE = "can_invite";
        private static final String CAN_MODIFY = "can_modify";
        private static final String CAN_SHARE = "can_share";
        private static final String INVITES = "invites";
        private static final String ACTIVE = "active";
        private static final String MEMEBERS = "members";

        private String token;

        public AccountTeamsCallable(String token) {
            this.token = token;
        }

        @Override
        public List<PCTeam> call() throws Exception {
            SLog.d(TAG, "teams listing ");
            Object response = TeamsSetup.doTeamsQuery(token);
            SLog.d(TAG, "response AccountTeamsCallable: " + response);
            if (response == null) {
                throw new Exception("response is null");
            }
            SLog.e(TAG, "response is NOT null");
            List<PCTeam> teams = parseTeams(response);
            if (teams != null && teams.size() > 0) {
                return teams;
            }
            throw new Exception("teams is null");
        }

        /**
         * Returns null when the parser reports an unsuccessful query, after letting it handle the
         * error, or when the response has no teams array; otherwise one PCTeam per array element
         * in order, and an empty list for an empty array. Each element must be a Hashtable or the
         * cast throws ClassCastException.
         */
        public static List<PCTeam> parseTeams(Object json) {
            List<PCTeam> teams = null;

            BaseBinaryParser parser = new BaseBinaryParser(json, BaseApplication.getInstance().getErrorHandler());
            if (!parser.isQuerySuccesfull()) {
                SLog.d("DEBUG", "error");
                parser.handleError();
            } else {
                Object[] teamsObject = PCloudAPI.resultOptArray(json, TEAMS);
                if (teamsObject != null) {
                    teams = new ArrayList<>();

                    for (int i = 0; i < teamsObject.length; i++) {
                        Hashtable item = (Hashtable) teamsObject[i];
                        teams.add(parseTeam(item));
                    }
                }
            }
			return teams;
    	}

        private static PCTeam parseTeam(Hashtable item) {
            PCTeam team = new PCTeam();

            team.setId(PCloudAPI.resultOptLong(item, ID));
            team.setName(PCloudAPI.resultOptString(item, NAME));
            team.setModified(PCloudAPI.resultOptString(item, MODIFIED));
            team.setCreated(PCloudAPI.resultOptString(item, CREATED));

            team.setCanInvite(PCloudAPI.resultOptBoolean(item, CAN_INVITE));
            team.setCanModify(PCloudAPI.resultOptBoolean(item, CAN_MODIFY));
            team.setCanShare(PCloudAPI.resultOptBoolean(item, CAN_SHARE));

            // invites is set only when present, so a missing key leaves PCTeam's own default; the
            // other fields are set from the response as returned.
            Long invites = PCloudAPI.resultOptLong(item, INVITES);
            if (invites != null) {
                team.setInvites(invites);
            }
            team.setActive(PCloudAPI.resultOptBoolean(item, ACTIVE));

    		return team;
    	}

    }

    /**
     * Fetches the account's users with the given token, following the same flow as
     * AccountTeamsCallable, and builds a PCBAUser from each user entry, including an optional
     * avatar URL.
     */
    public static class AccountUsersCallable implements Callable<List<PCBAUser>> {

        private static final String USERS = "users";
        private static final String ID = "id";
        private static final String EMAIL = "email";
        private static final String ASSIGNED = "assigned";
        private static final String LAST_ACTIVITY = "lastactivity";
        private static final String POSITION = "position";
        private static final String FIRST_NAME = "firstname";
        private static final String LAST_NAME = "lastname";
        private static final String OWNER = "owner";
        private static final String CAN_MODIFY = "can_modify";
        private static final String CAN_SHARE = "can_share";
        private static final String CAN_RESET_PASSWORD = "can_reset_password";
        private static final String CAN_MODIFY_SETTINGS = "can_modify_settings";
        private static final String ACTIVE = "active";
        private static final String FROZEN = "frozen";
        private static final String AVATAR = "avatar";

        private static final String ISDEFAULT = "isdefault";
        private static final String PATH = "path";
        private static final String HASH = "hash";
        private static final String HOSTS = "hosts";

        private String token;

        public AccountUsersCallable(String token) {
            this.token = token;
        }

        @Override
        public List<PCBAUser> call() throws Exception {
            SLog.d(TAG, "users listing ");
            Object response = UsersSetup.doUsersQuery(token);
            SLog.d(TAG, "response AccountUsersCallable: " + response);
            if (response == null) {
                SLog.e(TAG, "response is null");
                throw new Exception("response is null");
            }
            SLog.e(TAG, "response is NOT null");
            List<PCBAUser> users = parseUsers(response);
            if (users != null && users.size() > 0) {
                return users;
            }
            throw new Exception("users are null");
        }

        /**
         * Same rules as parseTeams: null on a failed query or a missing users array, otherwise one
         * entry per array element in order.
         */
        private static List<PCBAUser> parseUsers(Object json) {
            List<PCBAUser> users = null;

            BaseBinaryParser parser = new BaseBinaryParser(json, BaseApplication.getInstance().getErrorHandler());
            if (!parser.isQuerySuccesfull()) {
                SLog.d("DEBUG", "error");
                parser.handleError();
            } else {
                Object[] usersArray = PCloudAPI.resultOptArray(json, USERS);
                if (usersArray != null) {
                    users = new ArrayList<>();

                    for (int i = 0; i < usersArray.length; i++) {
                        Hashtable item = (Hashtable) usersArray[i];
                        users.add(parseUser(item));
                    }
                }
            }
            return users;
        }

        private static PCBAUser parseUser(Hashtable item) {
            PCBAUser user = new PCBAUser();

            user.setId(PCloudAPI.resultOptLong(item, ID));
            user.setEmail(PCloudAPI.resultOptString(item, EMAIL));
            user.setAssigned(PCloudAPI.resultOptString(item, ASSIGNED));
            user.setLastActivity(PCloudAPI.resultOptString(item, LAST_ACTIVITY));
            user.setPosition(PCloudAPI.resultOptString(item, POSITION));
            user.setFirstName(PCloudAPI.resultOptString(item, FIRST_NAME));
            user.setLastName(PCloudAPI.resultOptString(item, LAST_NAME));
            user.setOwner(PCloudAPI.resultOptBoolean(item, OWNER));
            user.setCanModify(PCloudAPI.resultOptBoolean(item, CAN_MODIFY));
            user.setCanShare(PCloudAPI.resultOptBoolean(item, CAN_SHARE));

            // A missing can_reset_password key is stored as false, whereas the other boolean flags
            // are passed on as returned.
            Boolean canReset = PCloudAPI.resultOptBoolean(item, CAN_RESET_PASSWORD);
            if (canReset == null) {
                user.setCanResetPassword(false);
            } else {
                user.setCanResetPassword(canReset);
            }
            user.setCanModifySettings(PCloudAPI.resultOptBoolean(item, CAN_MODIFY_SETTINGS));
            user.setActive(PCloudAPI.resultOptBoolean(item, ACTIVE));
            user.setFrozen(PCloudAPI.resultOptBoolean(item, FROZEN));

            // The avatar is optional. When it is present with at least one host, only the first
            // host is used, and the user stores the generated URL, not the Avatar.
            Hashtable avatarObject = PCloudAPI.resultOptHashtable(item, AVATAR);
            if (avatarObject != null) {
                Avatar avatar = new Avatar();
                avatar.setPath(PCloudAPI.resultOptString(avatarObject, PATH));
                avatar.setHash(PCloudAPI.resultOptLong(avatarObject, HASH));
                avatar.setIsDefault(PCloudAPI.resultOptBoolean(avatarObject, ISDEFAULT));
                Object[] hosts = PCloudAPI.resultOptArray(avatarObject, HOSTS);
                if (hosts != null && hosts.length > 0) {
                    avatar.setHost(hosts[0].toString());
                    user.setAvatar(avatar.generateUrl());
                }
            }

            return user;
        }

    }

}
