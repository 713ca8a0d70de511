/*
 * Puts a third-party notice in front of opening a crypto file, then lets a wrapped
 * OpenFileController do the actual open. The notice is skipped when the cached user's setting says
 * not to show it; otherwise the dialog calls back onOkClicked, which opens the file. After
 * recreation, restoreInstanceState must run so a dialog still on screen is tied back to this
 * controller.
 */
package com.jallevo.library.navigation.crypto;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.jallevo.library.crypto.SupportThirdPartyAlertDialogFragment;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.OpenFileController;
import com.jallevo.library.utils.SettingsUtils;

public class OpenCryptoFileController extends OpenFileController implements SupportThirdPartyAlertDialogFragment.Callback {
    private final OpenFileController delegate;
    private SupportThirdPartyAlertDialogFragment thirdPartyAlertDialogFragment;

    public OpenCryptoFileController(OpenFileController delegate) {
        this.delegate = delegate;
    }

    @Override
    public void openFile(PCFile file) {
        // The setting is keyed by the cached user's numeric id turned into a string, so each user
        // answers the notice separately.
        if (!SettingsUtils.getDontShowThirdPartyAlert(String.valueOf(DBHelper.getInstance().getCachedUser().userid))) {
            showThirdPartyAlert(file);
        } else {
            delegate.openFile(file);
        }
    }

    private void showThirdPartyAlert(PCFile file) {
        final String userId = String.valueOf(DBHelper.getInstance().getCachedUser().userid);
        thirdPartyAlertDialogFragment = SupportThirdPartyAlertDialogFragment.newInstance(userId, file);
        thirdPartyAlertDialogFragment.registerCallback(this);
        thirdPartyAlertDialogFragment.show(getFragmentManager(), SupportThirdPartyAlertDialogFragment.TAG);
    }

    @Override
    public void onOkClicked(PCFile file) {
        delegate.openFile(file);
    }

    @Override
    public void restoreInstanceState(Bundle state) {
        // The lookup uses the same TAG as show; the state bundle is not read.
        thirdPartyAlertDialogFragment = (SupportThirdPartyAlertDialogFragment) getFragmentManager().findFragmentByTag(SupportThirdPartyAlertDialogFragment.TAG);
        if (thirdPartyAlertDialogFragment != null) {
            thirdPartyAlertDialogFragment.registerCallback(this);
        }
    }

    private FragmentManager getFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }
}
