/*
 * Tests the account manager with no network and no database. A dynamic proxy plays the user API,
 * an in-memory storage keeps the one user and token, and a subscription on the state provider
 * records each state it moves to. Each test signs in or out through blocking calls on the returned
 * observables, then checks the stored user and token, the current state and the recorded
 * transitions. The proxy logs each method name it receives, so a test can check that sign-out
 * reached the API.
 */
package com.jallevo.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.settings.SharedPrefsUserSettings;
import com.jallevo.networking.PCloudUserApi;
import com.jallevo.networking.response.UserInfoResponse;
import com.jallevo.utils.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * Sign-in and sign-out through the account manager, and the account states they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultPCloudAccountManagerTest {

    /**
     * JUnit makes a new instance for each test method, so the storage, the provider and both lists
     * start empty in every test.
     */
    private final MemoryAccountStorage storage = new MemoryAccountStorage();
    private final DefaultAccountStateProvider stateProvider = new DefaultAccountStateProvider();
    /**
     * Filled by the subscription in setUp with the second element of each change, the state moved
     * to.
     */
    private final List<AccountState> states = new ArrayList<>();
    /**
     * API method names in call order.
     */
    private final List<String> calls = new ArrayList<>();
    private DefaultPCloudAccountManager accountManager;

    @Before
    public void setUp() {
        // Answers like the server: only anna@mail.example with "secret" signs in, as user 1, or
        // bob@mail.example as user 2.
        PCloudUserApi api = (PCloudUserApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PCloudUserApi.class}, (proxy, method, args) -> {
                    // Recorded before dispatch, so failed logins are logged too.
                    calls.add(method.getName());
                    switch (method.getName()) {
                        case "login":
                            // Reads the email at index 0 and the password at index 1; any other
                            // pair, e.g. anna with "wrong", gets the error answer with code 2000.
                            if ("secret".equals(args[1]) && "anna@mail.example".equals(args[0])) {
                                return new UserInfoResponse("token-1", userInfo(1, "anna@mail.example"));
                            } else if ("secret".equals(args[1]) && "bob@mail.example".equals(args[0])) {
                                return new UserInfoResponse("token-2", userInfo(2, "bob@mail.example"));
                            }
                            return new UserInfoResponse(2000, "Log in failed.");
                        case "logout":
                            return null;
                        default:
                            // A call the proxy does not answer fails the test instead of returning
                            // null.
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        // The factory lambda hands out the same proxy on every call.
        accountManager = new DefaultPCloudAccountManager(() -> api, storage, stateProvider,
                new DefaultUserProvider(), new DefaultUserInfoAdapter(),
                new SharedPrefsUserSettings(RuntimeEnvironment.getApplication()), Observable.never());
        // Subscribed after construction; the tests count entries, e.g. exactly one after a single
        // sign-in, so only changes the tests cause are expected here.
        stateProvider.getAccountStateObservable().subscribe((Pair<AccountState, AccountState> change) -> states.add(change.second));
    }

    private static com.jallevo.account.UserInfo userInfo(long id, String email) {
        // Only the id and email vary between the two users; the other arguments are the same for
        // both.
        return new com.jallevo.account.UserInfo(id, email, 0, 10_000, 100, "en", true,
                false, null, null, false, false, false, null);
    }

    @Test
    public void signIn_storesTheAccountAndAuthorizes() {
        User user = accountManager.login("anna@mail.example", "secret").toBlocking().single();

        assertEquals(1, user.id());
        assertEquals(AccountState.AUTHORIZED, stateProvider.getAccountState());
        // The storage holds the token exactly as the proxy returned it.
        assertEquals("token-1", storage.token);
        assertEquals(1, storage.user.id());
        assertEquals(1, states.size());
    }

    @Test
    public void wrongPassword_failsWithTheServerCodeAndStaysSignedOut() {
        try {
            // toBlocking().single() rethrows the observable's error as a RuntimeException.
            accountManager.login("anna@mail.example", "wrong").toBlocking().single();
            fail("A wrong password must not sign in.");
        } catch (RuntimeException e) {
            // The blocking call wraps the checked ApiException.
            assertEquals(2000, ((ApiException) e.getCause()).getErrorCode());
        }
        assertEquals(AccountState.NO_ACCOUNT, stateProvider.getAccountState());
        assertNull(storage.user);
        // A failed sign-in must not cause any state change.
        assertEquals(0, states.size());
    }

    @Test
    public void signOut_forgetsTheAccountAndTellsTheServer() {
        accountManager.login("anna@mail.example", "secret").toBlocking().single();

        accountManager.logout().toBlocking().single();

        assertEquals(AccountState.NO_ACCOUNT, stateProvider.getAccountState());
        assertNull(storage.user);
        assertNull(storage.token);
        // Last in the log means the logout call came after the login.
        assertEquals("logout", calls.get(calls.size() - 1));
    }

    @Test
    public void signInAsAnotherUser_endsTheFirstAccountBeforeTheSecondStarts() {
        accountManager.login("anna@mail.example", "secret").toBlocking().single();
        accountManager.login("bob@mail.example", "secret").toBlocking().single();

        // Recorded states are AUTHORIZED for anna, NO_ACCOUNT, then AUTHORIZED for bob, which
        // gives the three entries with NO_ACCOUNT at index 1.
        assertEquals(2, storage.user.id());
        assertEquals("token-2", storage.token);
        assertEquals(AccountState.AUTHORIZED, stateProvider.getAccountState());
        // Screens and components of the first account see it end.
        assertEquals(3, states.size());
        assertEquals(AccountState.NO_ACCOUNT, states.get(1));
    }

    /**
     * Keeps the one account in memory instead of the database.
     */
    private static class MemoryAccountStorage implements AccountStorage {
        /**
         * Package-private so the tests read the saved user and token directly.
         */
        User user;
        String token;

        @Override
        public void registerOnInvalidatedObserver(@NonNull OnStorageInvalidatedObserver observer) {
        }

        @Override
        public void unregisterOnInvalidatedObserver(@NonNull OnStorageInvalidatedObserver observer) {
        }

        @Nullable
        @Override
        public User loadUserAccount() {
            return user;
        }

        @Override
        public boolean saveUserAccount(@NonNull User user) {
            this.user = user;
            return true;
        }

        @Override
        public boolean removeUserAccount(@NonNull User user) {
            // Ignores which user is passed and clears the single slot.
            this.user = null;
            return true;
        }

        @Nullable
        @Override
        public String loadAccessToken(@NonNull User user) {
            return token;
        }

        @Override
        public boolean saveAccessToken(@NonNull User user, @NonNull String accessToken) {
            token = accessToken;
            return true;
        }

        @Override
        public boolean removeAccessToken(User user) {
            // Reports whether a token was there, so a second removal returns false.
            boolean removed = token != null;
            token = null;
            return removed;
        }
    }
}
