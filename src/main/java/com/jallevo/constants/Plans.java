package com.jallevo.constants;

import android.support.annotation.NonNull;

import com.jallevo.account.User;
import com.jallevo.library.model.PCUser;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Rules of the paid plans that depend on the account's dates.
 */
public class Plans {

    /**
     * Days after the crypto subscription's end during which the encrypted folder can still be
     * reached.
     */
    public static final int CRYPTO_GRACE_PERIOD_DAYS = 30;

    private Plans() {
    }

    /**
     * True once the crypto subscription's end has passed. An account without an end date has no
     * running subscription and counts as expired.
     */
    public static boolean isCryptoExpired(@NonNull User user) {
        Date expiration = user.cryptoExpiration();
        return expiration == null || new Date().after(expiration);
    }

    /**
     * Whole days left of the grace period after the crypto subscription's end, counting the
     * current day; zero or less once the grace period is over.
     */
    public static long getCryptoGracePeriodLeft(@NonNull User user) {
        Date expiration = user.cryptoExpiration();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(expiration != null ? expiration : new Date(0));
        calendar.add(Calendar.DATE, CRYPTO_GRACE_PERIOD_DAYS);
        long left = calendar.getTimeInMillis() - System.currentTimeMillis();
        return TimeUnit.DAYS.convert(left, TimeUnit.MILLISECONDS) + 1;
    }

    /**
     * True only for a signed-in account on a paid plan; premium-only actions refuse the rest.
     */
    public static boolean canUsePremiumFeatures(PCUser user) {
        return user != null && user.premium;
    }
}
