/*
 * Checks the current user's crypto plan state through Plans and shows an OverlayFragment with the
 * expiry title and a warning that includes the remaining grace period. Both methods need a user:
 * without one, isCryptoExpired returns false and no overlay is shown.
 */
package com.jallevo.flavors;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.account.UserProvider;
import com.jallevo.constants.Plans;
import com.jallevo.widget.OverlayFragment;

public class ExpiredCryptoOverlayBehavior implements CryptoOverlayBehavior {

    private UserProvider userProvider;

    public ExpiredCryptoOverlayBehavior(UserProvider userProvider) {
        this.userProvider = userProvider;
    }

    @Override
    public boolean isCryptoExpired() {
        User user = userProvider.getUser();
        // A null user counts as not expired, short-circuiting before Plans is called.
        return user != null && Plans.isCryptoExpired(user);
    }

    @Override
    public void showCryptoExpiredOverlay(FragmentActivity activity) {
        User user = userProvider.getUser();
        if (user != null) {
            Resources res = activity.getResources();
            new OverlayFragment.Builder(activity).headerText(res.getString(R.string.expired_crypto_title))
                    .firstInfoText(res.getString(R.string.expired_crypto_warning, Plans.getCryptoGracePeriodLeft(userProvider.getUser()))).build()
                    .show(activity.getSupportFragmentManager());
        }
    }
}
