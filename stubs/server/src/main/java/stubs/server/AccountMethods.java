// Stand-in API server (stubs): accounts and sessions - userinfo (sign-in), register, fb_login, lostpassword,
// changepassword, sendverificationemail, logout, setlanguage, supportedlanguages, setuserfeedback, account_info.
// Plans are never sold here: every account answers unpaid (premium false, no crypto subscription) unless a test
// sets it through State.setPaid / State.setCryptoSubscription.
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class AccountMethods {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /** The Facebook stand-in (stubs/sdk) hands out tokens of the form "stubfb:EMAIL". */
    private static final String FACEBOOK_TOKEN_PREFIX = "stubfb:";

    private AccountMethods() {
    }

    static void register(Api api) {
        api.on("userinfo", AccountMethods::userinfo);
        api.on("register", AccountMethods::registerAccount);
        api.on("fb_login", AccountMethods::facebookLogin);
        api.on("lostpassword", AccountMethods::lostPassword);
        api.on("changepassword", AccountMethods::changePassword);
        api.on("sendverificationemail", AccountMethods::sendVerificationEmail);
        api.on("logout", AccountMethods::logout);
        api.on("setlanguage", AccountMethods::setLanguage);
        api.onRead("supportedlanguages", call -> {
            Map<String, Object> answer = Api.ok();
            answer.put("languages", languages());
            return answer;
        });
        api.on("setuserfeedback", AccountMethods::feedback);
        api.onRead("account_info", call -> {
            call.account();
            // Only business accounts have an account (company) record; the stand-in has none.
            throw new Api.ApiError(2076, "You are not a member of a business account.");
        });
    }

    /** The user fields of userinfo and of "modifyuserinfo" diff entries. */
    static Map<String, Object> userInfo(State state, State.Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userid", account.id);
        info.put("email", account.email);
        info.put("emailverified", account.emailVerified);
        info.put("registered", account.registered);
        info.put("language", account.language);
        info.put("premium", account.premium);
        if (account.premium) {
            info.put("premiumexpires", account.premiumExpires);
        }
        info.put("plan", account.plan);
        info.put("quota", account.quota);
        info.put("usedquota", Metadata.usedQuota(state, account));
        info.put("business", false);
        info.put("cryptosetup", account.cryptoSetup());
        info.put("cryptosubscription", account.cryptoSubscription);
        if (account.cryptoExpires > 0) {
            info.put("cryptoexpires", account.cryptoExpires);
        }
        if (account.msisdn != null) {
            info.put("msisdn", account.msisdn);
        }
        return info;
    }

    private static Map<String, Object> userinfo(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account;
        String token;
        if (call.has("username")) {
            account = state.accountByEmail(call.str("username"));
            if (account == null || !state.checkPassword(account, call.optStr("password"))) {
                throw new Api.ApiError(2000, "Log in failed.");
            }
            token = call.bool("getauth") ? state.newSession(account, call.optStr("device")).token : null;
        } else {
            account = call.account();
            token = call.bool("getauth") ? call.optStr("auth") : null;
        }
        Map<String, Object> answer = Api.ok();
        if (token != null) {
            answer.put("auth", token);
        }
        answer.putAll(userInfo(state, account));
        return answer;
    }

    private static Map<String, Object> registerAccount(Api.Call call) throws Api.ApiError {
        State state = call.state;
        String mail = call.str("mail").trim();
        String password = call.str("password");
        if (!"yes".equals(call.optStr("termsaccepted"))) {
            throw new Api.ApiError(2014, "You must accept the terms of service.");
        }
        if (!EMAIL.matcher(mail).matches()) {
            throw new Api.ApiError(2018, "Invalid e-mail address.");
        }
        checkNewPassword(password);
        if (state.accountByEmail(mail) != null) {
            throw new Api.ApiError(2038, "User already exists.");
        }
        State.Account account = state.createAccount(mail, password);
        if (call.has("language")) {
            account.language = call.optStr("language");
        }
        state.mail(account.email, "Verify your e-mail", verificationBody(call, account));
        Map<String, Object> answer = Api.ok();
        answer.put("userid", account.id);
        if (call.bool("getauth")) {
            answer.put("auth", state.newSession(account, call.optStr("device")).token);
        }
        return answer;
    }

    private static Map<String, Object> facebookLogin(Api.Call call) throws Api.ApiError {
        State state = call.state;
        String token = call.optStr("fb_access_token");
        // The identity is read straight from the token text and nothing is asked of Facebook,
        // whereas the real service has to check the token with Facebook; a token without the
        // prefix gives the empty string, which fails the e-mail pattern below and so ends in 3004.
        String identity = token != null && token.startsWith(FACEBOOK_TOKEN_PREFIX)
                ? token.substring(FACEBOOK_TOKEN_PREFIX.length()).trim().toLowerCase() : "";
        if (!EMAIL.matcher(identity).matches()) {
            throw new Api.ApiError(3004, "Invalid Facebook access token.");
        }
        State.Account account = null;
        for (State.Account candidate : state.accounts.values()) {
            if (identity.equals(candidate.facebookIdentity)) {
                account = candidate;
            }
        }
        if (account == null) {
            account = state.accountByEmail(identity);
        }
        if (account == null && call.has("mail")) {
            String mail = call.str("mail").trim();
            if (!EMAIL.matcher(mail).matches()) {
                throw new Api.ApiError(2018, "Invalid e-mail address.");
            }
            if (!"yes".equals(call.optStr("termsaccepted"))) {
                throw new Api.ApiError(2014, "You must accept the terms of service.");
            }
            account = state.accountByEmail(mail);
            if (account == null) {
                account = state.createAccount(mail, null);
                // The e-mail comes from Facebook when it matches the Facebook identity.
                account.emailVerified = mail.equalsIgnoreCase(identity);
            }
        }
        if (account == null) {
            throw new Api.ApiError(2037, "This Facebook account is not linked to an account. Please provide 'mail'.");
        }
        account.facebookIdentity = identity;
        Map<String, Object> answer = Api.ok();
        answer.put("userid", account.id);
        answer.put("auth", state.newSession(account, call.optStr("device")).token);
        return answer;
    }

    private static Map<String, Object> lostPassword(Api.Call call) throws Api.ApiError {
        String mail = call.str("mail").trim();
        if (!EMAIL.matcher(mail).matches()) {
            throw new Api.ApiError(2018, "Invalid e-mail address.");
        }
        State.Account account = call.state.accountByEmail(mail);
        // The answer is the same whether or not the address has an account.
        if (account != null) {
            call.state.mail(account.email, "Reset your password",
                    "Reset code: " + State.randomCode(24));
        }
        return Api.ok();
    }

    private static Map<String, Object> changePassword(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account = call.account();
        String oldPassword = call.str("oldpassword");
        String newPassword = call.str("newpassword");
        if (!state.checkPassword(account, oldPassword)) {
            throw new Api.ApiError(2031, "Current password is wrong.");
        }
        checkNewPassword(newPassword);
        state.setPassword(account, newPassword);
        Map<String, Object> answer = Api.ok();
        if (call.bool("getauth")) {
            answer.put("auth", state.newSession(account, call.optStr("device")).token);
        }
        return answer;
    }

    private static Map<String, Object> sendVerificationEmail(Api.Call call) throws Api.ApiError {
        State state = call.state;
        State.Account account;
        if (call.has("username")) {
            account = state.accountByEmail(call.str("username"));
            if (account == null || !state.checkPassword(account, call.optStr("password"))) {
                throw new Api.ApiError(2000, "Log in failed.");
            }
        } else {
            account = call.account();
        }
        if (account.emailVerified) {
            throw new Api.ApiError(2012, "E-mail is already verified.");
        }
        state.mail(account.email, "Verify your e-mail", verificationBody(call, account));
        Map<String, Object> answer = Api.ok();
        answer.put("username", account.email);
        return answer;
    }

    private static String verificationBody(Api.Call call, State.Account account) {
        String code = State.randomCode(24);
        call.state.verificationCodes.put(code, account.id);
        // The link points at this server's own HTTP host, unlike the real service's verification
        // mail, which points at the service's own site.
        return "http://" + call.server.httpHost() + "/verify/" + code;
    }

    private static Map<String, Object> logout(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        call.state.sessions.remove(call.optStr("auth"));
        Map<String, Object> answer = Api.ok();
        answer.put("auth_deleted", true);
        answer.put("username", account.email);
        return answer;
    }

    private static Map<String, Object> setLanguage(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        String language = call.str("language");
        if (!languages().containsKey(language)) {
            throw new Api.ApiError(1001, "Unsupported language.");
        }
        account.language = language;
        call.state.userInfoChanged(account);
        return Api.ok();
    }

    private static Map<String, Object> feedback(Api.Call call) throws Api.ApiError {
        State.Account account = call.account();
        State.Feedback feedback = new State.Feedback();
        feedback.userId = account.id;
        feedback.rate = call.optLng("rate", 0);
        feedback.message = call.optStr("message");
        feedback.version = call.optStr("version");
        feedback.time = State.now();
        call.state.feedback.add(feedback);
        return Api.ok();
    }

    static Map<String, Object> languages() {
        Map<String, Object> languages = new LinkedHashMap<>();
        languages.put("en", "English");
        languages.put("fr", "Français");
        languages.put("de", "Deutsch");
        languages.put("it", "Italiano");
        languages.put("es", "Español");
        languages.put("pt", "Português");
        languages.put("tr", "Türkçe");
        languages.put("ru", "Русский");
        languages.put("bg", "Български");
        languages.put("zh", "中文");
        return languages;
    }

    /**
     * The service's password rules: at least 6 characters (2032), no leading or trailing space (2033), not too few
     * different characters (2034), not one run of consecutive characters such as "123456" (2035).
     */
    static void checkNewPassword(String password) throws Api.ApiError {
        if (password.length() < 6) {
            throw new Api.ApiError(2032, "Password too short. Minimum length is 6 characters.");
        }
        if (!password.equals(password.trim())) {
            throw new Api.ApiError(2033, "Password cannot start or end with spaces.");
        }
        if (password.chars().distinct().count() < 3) {
            throw new Api.ApiError(2034, "Password can not contain only a few repeating characters.");
        }
        boolean ascending = true;
        boolean descending = true;
        for (int i = 1; i < password.length(); i++) {
            int step = password.charAt(i) - password.charAt(i - 1);
            ascending &= step == 1;
            descending &= step == -1;
        }
        if (ascending || descending) {
            throw new Api.ApiError(2035, "Password can not contain only consecutive characters.");
        }
    }
}
