/*
 * Loads the account's users and teams from the API, stores them in the local database, and then
 * posts a LoadUsersAndTeamsEvent. loadUsersAndTeams hands a runnable to the API connector. That
 * runnable gets futures for the users callable and the teams callable, waits for each in turn,
 * inserts both lists through DBHelper and posts the event. Each callable queries with the stored
 * access token and parses the binary response into model objects. It throws when the response is
 * null or yields no entries. The connector, database and event driver are static fields set by the
 * constructor and shared by the static helpers and the task.
 */
package com.jallevo.shares;

import com.jallevo.abstraction.networking.tasks.teams_users.TeamsSetup;
import com.jallevo.abstraction.networking.tasks.teams_users.UsersSetup;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.DefaultEventDriver;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.Avatar;
import com.jallevo.library.model.PCBAUser;
import com.jallevo.library.model.PCTeam;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.parser.BaseBinaryParser;
import com.jallevo.library.utils.SLog;
import com.jallevo.utils.ErrorUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class AccountManager {

    /**
     * Created lazily by getInstance; volatile so that the double-checked locking there never sees
     * a half-built object.
     */
    private static volatile AccountManager instance;
    private static EventDriver eventDriver;
    private static DBHelper DB_link;
    private static PCApiConnector APIConnector;
    private static final String TAG = AccountManager.class.getSimpleName();


    /**
     * Each construction reassigns the static connector, database and event driver fields. The
     * static insert helpers and the load task dereference these fields, so they need an instance
     * to have been built first.
     */
    public AccountManager() {

        eventDriver = DefaultEventDriver.withDefaultBus();
        DB_link = DBHelper.getInstance();
        APIConnector = PCApiConnector.getInstance(BaseApplication.getInstance());
    }

    /**
     * The unsynchronized read skips locking once the instance is set. The second check inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static AccountManager getInstance() {

        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }

        return instance;
    }

    /**
     * Nothing is returned to the caller; completion is signalled only by the
     * LoadUsersAndTeamsEvent that the task posts.
     */
    public void loadUsersAndTeams() {


        APIConnector.execute(createLoadTeamsAndUsersTask());

    }

    /**
     * Inserts one user at a time in list order. An empty list inserts nothing. The task only
     * reaches this with non-empty lists, because the callables reject empty results.
     */
    private static void insertUsersInDB(List<PCBAUser> arrayUsers) {

        for (PCBAUser user : arrayUsers) {

            DB_link.insertUser(user);

        }

    }

    /**
     * Same pattern as insertUsersInDB, one insertTeam call per team in list order.
     */
    private static void insertTeamsInDB(List<PCTeam> arrayTeams) {

        for (PCTeam team : arrayTeams) {

            DB_link.insertTeam(team);

        }

    }


    /**
     * Request teams for the current user
     */

    public static class AccountTeamsCallable implements Callable<List<PCTeam>> {

        /**
         * A null response, or a parsed list that is null or empty, ends in an exception, so a
         * normal return always carries at least one team.
         */
        @Override
        public List<PCTeam> call() throws Exception {
            SLog.d(TAG, "teams listing ");

            Object response = TeamsSetup.doTeamsQuery(token);
            SLog.d(TAG, "response AccountTeamsCallable: " + response);

            if (response == null) {
                throw new Exception("response is null");
            }
            {
                SLog.e(TAG, "response is NOT null");

                // parseTeams yields null both when the server reports an error and when the result
                // has no teams array. Both cases fall into the exception below.
                List<PCTeam> teams = parseTeams(response);

                if (teams == null || teams.size() <= 0) {
                    throw new Exception("teams is null");
                }

                return teams;
            }

        }

        private static final String TEAMS = "teams";

        /**
         * Access token sent with the teams query; it is fixed when the callable is constructed.
         */
        private String token;

        private static final String NAME = "name";
        private static final String ID = "id";
        private static final String MODIFIED = "modified";
        private static final String CAN_SHARE = "can_share";
        private static final String MEMEBERS = "members";
        private static final String CAN_INVITE = "can_invite";
        private static final String CAN_MODIFY = "can_modify";
        private static final String INVITES = "invites";
        private static final String ACTIVE = "active";
        private static final String CREATED = "created";

        public AccountTeamsCallable(String token) {


            this.token = token;
        }

        /**
         * Returns null unless the query succeeded and the response has a teams array; an empty
         * array gives an empty list. Each element is cast to Hashtable, so any other element type
         * throws ClassCastException.
         */
        public static List<PCTeam> parseTeams(Object json) {
            List<PCTeam> teams = null;

            final BaseBinaryParser parser = new BaseBinaryParser(json, new ErrorUtils());

            // On a failed query the parser's handleError runs and null is returned without reading
            // any teams.
            if (!parser.isQuerySuccesfull()) {
                SLog.d("DEBUG", "error");
                parser.handleError();
            } else {
                Object[] teamsObject = PCloudAPI.resultOptArray(json, TEAMS);
                if (teamsObject != null) {
                    teams = new ArrayList<PCTeam>();
                    for (int i = 0; i < teamsObject.length; i++) {
                        Hashtable item = (Hashtable) teamsObject[i];
                        teams.add(parseTeam(item));
                    }
                }
            }
            return teams;
        }

        private static PCTeam parseTeam(Hashtable item) {

            PCTeam tempTeam = new PCTeam();

            tempTeam.setId(PCloudAPI.resultOptLong(item, ID));

            tempTeam.setName(PCloudAPI.resultOptString(item, NAME));

            tempTeam.setModified(PCloudAPI.resultOptString(item, MODIFIED));

            tempTeam.setCreated(PCloudAPI.resultOptString(item, CREATED));

            tempTeam.setCanInvite(PCloudAPI.resultOptBoolean(item, CAN_INVITE));

            tempTeam.setCanModify(PCloudAPI.resultOptBoolean(item, CAN_MODIFY));

            tempTeam.setCanShare(PCloudAPI.resultOptBoolean(item, CAN_SHARE));

            // Invites is set only when present, so a missing key leaves PCTeam's own default in
            // place. The other fields are passed on exactly as the lookups return them.
            Long tempInvites = PCloudAPI.resultOptLong(item, INVITES);
            if (tempInvites != null) {
                tempTeam.setInvites(tempInvites);
            }

            tempTeam.setActive(PCloudAPI.resultOptBoolean(item, ACTIVE));

            return tempTeam;
        }
    }

    /**
     * Request users for the current user
     */
    public static class AccountUsersCallable implements Callable<List<PCBAUser>> {

        /**
         * Works the same way as AccountTeamsCallable.call. A null response, a failed query, a
         * missing users array or zero users all throw, so only a non-empty list is returned.
         */
        @Override
        public List<PCBAUser> call() throws Exception {

            SLog.d(TAG, "users listing ");

            Object response = UsersSetup.doUsersQuery(token);
            SLog.d(TAG, "response AccountUsersCallable: " + response);

            if (response == null) {
                SLog.e(TAG, "response is null");
                throw new Exception("response is null");
            }
            {

                SLog.e(TAG, "response is NOT null");

                List<PCBAUser> users = parseUsers(response);

                if (users == null || users.size() <= 0) {
                    throw new Exception("users are null");
                }

                return users;
            }
        }

        private static final String USERS = "users";
        private static final String HOSTS = "hosts";
        private static final String ISDEFAULT = "isdefault";
        private static final String EMAIL = "email";
        private static final String ASSIGNED = "assigned";
        private static final String LAST_ACTIVITY = "lastactivity";
        private static final String POSITION = "position";
        private static final String FIRST_NAME = "firstname";
        private static final String LAST_NAME = "lastname";
        private static final String CAN_MODIFY_SETTINGS = "can_modify_settings";
        private static final String CAN_RESET_PASSWORD = "can_reset_password";
        private static final String CAN_MODIFY = "can_modify";
        private static final String CAN_SHARE = "can_share";
        private static final String OWNER = "owner";
        private static final String ACTIVE = "active";
        private static final String FROZEN = "frozen";
        private static final String AVATAR = "avatar";
        private static final String PATH = "path";
        private static final String HASH = "hash";
        private static final String ID = "id";

        private String token;

        public AccountUsersCallable(String token) {

            this.token = token;
        }

        /**
         * Same contract as parseTeams: null on a failed query or a missing users array, otherwise
         * one PCBAUser per element, with each element cast to Hashtable.
         */
        private static List<PCBAUser> parseUsers(Object json) {
            List<PCBAUser> users = null;

            final BaseBinaryParser parser = new BaseBinaryParser(json, new ErrorUtils());

            if (!parser.isQuerySuccesfull()) {
                SLog.d("DEBUG", "error");
                parser.handleError();
            } else {
                Object[] usersArray = PCloudAPI.resultOptArray(json, USERS);
                if (usersArray != null) {
                    users = new ArrayList<PCBAUser>();
                    for (int i = 0; i < usersArray.length; i++) {
                        Hashtable item = (Hashtable) usersArray[i];
                        users.add(parseUser(item));
                    }
                }
            }
            return users;
        }


        /**
         * Fields go to the setters as the lookups return them, except the reset-password flag and
         * the avatar, which get the special handling below.
         */
        private static PCBAUser parseUser(Hashtable item) {

            PCBAUser tempUser = new PCBAUser();

            tempUser.setId(PCloudAPI.resultOptLong(item, ID));

            tempUser.setEmail(PCloudAPI.resultOptString(item, EMAIL));

            tempUser.setAssigned(PCloudAPI.resultOptString(item, ASSIGNED));

            tempUser.setLastActivity(PCloudAPI.resultOptString(item, LAST_ACTIVITY));

            tempUser.setPosition(PCloudAPI.resultOptString(item, POSITION));

            tempUser.setFirstName(PCloudAPI.resultOptString(item, FIRST_NAME));

            tempUser.setLastName(PCloudAPI.resultOptString(item, LAST_NAME));

            tempUser.setOwner(PCloudAPI.resultOptBoolean(item, OWNER));

            tempUser.setCanModify(PCloudAPI.resultOptBoolean(item, CAN_MODIFY));

            tempUser.setCanShare(PCloudAPI.resultOptBoolean(item, CAN_SHARE));

            // A missing reset-password flag becomes false. The other boolean flags are passed
            // through as returned.
            Boolean canResetPassword = PCloudAPI.resultOptBoolean(item, CAN_RESET_PASSWORD);
            if (canResetPassword == null) {
                tempUser.setCanResetPassword(false);
            } else {
                tempUser.setCanResetPassword(canResetPassword);
            }
            tempUser.setCanModifySettings(PCloudAPI.resultOptBoolean(item, CAN_MODIFY_SETTINGS));

            tempUser.setActive(PCloudAPI.resultOptBoolean(item, ACTIVE));

            tempUser.setFrozen(PCloudAPI.resultOptBoolean(item, FROZEN));

            // The user's avatar is set only when an avatar object exists and it lists at least one
            // host. Otherwise the user keeps no avatar value from this parser.
            Hashtable avatarObject = PCloudAPI.resultOptHashtable(item, AVATAR);
            if (avatarObject != null) {

                Avatar tempAvatar = new Avatar();

                tempAvatar.setPath(PCloudAPI.resultOptString(avatarObject, PATH));

                tempAvatar.setHash(PCloudAPI.resultOptLong(avatarObject, HASH));

                tempAvatar.setIsDefault(PCloudAPI.resultOptBoolean(avatarObject, ISDEFAULT));

                Object[] tempArray = PCloudAPI.resultOptArray(avatarObject, HOSTS);

                // Only the first host is used. For hosts [h1, h2], h1 is stored on the Avatar
                // before generateUrl runs, after path, hash and the default flag are already set.
                if (tempArray != null && tempArray.length > 0) {
                    tempAvatar.setHost(tempArray[0].toString());

                    tempUser.setAvatar(tempAvatar.generateUrl());
                }

            }

            return tempUser;
        }
    }

    /**
     * Users are fetched and awaited first, then teams, then both are inserted and the event is
     * posted; any exception skips straight to the failure branch.
     */
    public Runnable createLoadTeamsAndUsersTask() {

        return new Runnable() {
            @Override
            public void run() {

                try {

                    // get() blocks this runnable until the users callable finishes. If it throws,
                    // teams are never requested and nothing is inserted.
                    Future<List<PCBAUser>> futureUsers = APIConnector.getFuture(new AccountUsersCallable(DB_link.getAccessToken()));
                    List<PCBAUser> users = futureUsers.get();

                    // Teams are requested only after the users have arrived, so the two queries
                    // run one after the other.
                    Future<List<PCTeam>> futureTeams = APIConnector.getFuture(new AccountTeamsCallable(DB_link.getAccessToken()));
                    List<PCTeam> teams = futureTeams.get();

                    // Inserts start only after both lists arrived, so a teams failure also keeps
                    // the newly fetched users out of the database.
                    AccountManager.insertUsersInDB(users);

                    AccountManager.insertTeamsInDB(teams);

                    // Success and the failure branch below post the same event with no payload.
                    // Listeners cannot tell from the event alone whether the load succeeded.
                    BaseApplication.getInstance().getDefaultEventDriver().postSticky(new LoadUsersAndTeamsEvent());

                } catch (Exception e) {
                    SLog.w(TAG, "loadUsersAndTeams exeption", e);

                    BaseApplication.getInstance().getDefaultEventDriver().postSticky(new LoadUsersAndTeamsEvent());
                }

            }
        };

    }

    /**
     * Carries no data and only signals that a load attempt has finished; Listener is the
     * main-thread callback type for receiving it.
     */
    public static class LoadUsersAndTeamsEvent {

        public interface Listener extends EventDriver.EventMainThreadListener<LoadUsersAndTeamsEvent> {
            public void onEventMainThread(LoadUsersAndTeamsEvent event);
        }
    }
}
