/*
 * Shows loading as a non-cancelable, indeterminate progress dialog fragment under a fixed tag, and
 * dismisses it when loading ends. Each setLoadingState call looks the dialog up by its tag in the
 * FragmentManager instead of trusting the field. A dialog restored after recreation is therefore
 * found, and no second one is shown.
 */
package com.jallevo.base.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.widget.SupportProgressDialogFragment;

public class LoadingDialogDelegateView implements LoadingStateView {
    private static final String DIALOG_TAG = "loading_progress_dialog_tag";
    private CharSequence loadingMessage;
    private DialogFragment loadingFragment;
    private FragmentManager fragmentManager;

    public LoadingDialogDelegateView(@NonNull FragmentManager fragmentManager, Context context, @StringRes int loadingMessage) {
        this(fragmentManager, context.getResources().getText(loadingMessage));
    }

    public LoadingDialogDelegateView(@NonNull FragmentManager fragmentManager, @Nullable CharSequence loadingMessage) {
        this.fragmentManager = fragmentManager;
        this.loadingMessage = loadingMessage;
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        loadingFragment = (DialogFragment) fragmentManager.findFragmentByTag(DIALOG_TAG);

        if (isLoading) {
            if (loadingFragment == null) {
                initLoadingProgressDialog();
                loadingFragment.show(fragmentManager, DIALOG_TAG);
                // Running pending transactions at once registers the dialog under its tag right
                // away. A repeated setLoadingState(true) then finds it and doesn't show a
                // duplicate.
                fragmentManager.executePendingTransactions();
            }
        } else if (loadingFragment != null) {
            // Dismissal happens only when a tagged dialog exists, so hiding when nothing is shown
            // does nothing.
            loadingFragment.dismiss();
        }
    }


    private void initLoadingProgressDialog() {
        ProgressDialogDataHolder dialogData = new ProgressDialogDataHolder()
                .setMessage(loadingMessage != null ? loadingMessage.toString() : null)
                .setIndeterminate(true)
                .setCancelable(false);
        loadingFragment = SupportProgressDialogFragment.newInstance(dialogData);
    }

}
