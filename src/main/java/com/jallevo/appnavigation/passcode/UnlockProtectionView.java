/*
 * A passcode-entry screen built as a FrameLayout that inflates its own layout into itself and
 * reports user actions through two optional callbacks. Pressing unlock, or any editor action on
 * the password field, hides the keyboard and passes the typed text to OnUnlockClickListener. The
 * forgot-passcode button forwards to a plain click listener. Callers show errors through setError
 * and call setReadyForInput to focus the field and open the keyboard.
 */
package com.jallevo.appnavigation.passcode;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jallevo.library.R;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.login.ErrorRemovingTextWatcher;

public class UnlockProtectionView extends FrameLayout{

    /**
     * Both callbacks may stay null; each click handler checks for null and does nothing if none is
     * set.
     */
    private OnUnlockClickListener onUnlockClickListener;
    private TextInputLayout passwordLayout;
    private View.OnClickListener onResetClickListener;

    public UnlockProtectionView(Context context) {
        this(context, null, 0);
    }

    public UnlockProtectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockProtectionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view means the inflated layout becomes this FrameLayout's children, so
        // the findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_passcode_unlock, this, true);
        passwordLayout = (TextInputLayout) findViewById(R.id.password_layout);
        final EditText passwordEditText = passwordLayout.getEditText();
        //noinspection deprecation
        passwordEditText.addTextChangedListener(new ErrorRemovingTextWatcher(passwordLayout));

        final View unlockButton  = findViewById(R.id.unlockButton);
        unlockButton.setOnClickListener(v -> {
            // The keyboard is hidden even when no unlock listener is set.
            KeyboardUtils.hideKeyboard(passwordLayout.getEditText());
            if (onUnlockClickListener != null) {
                onUnlockClickListener.onUnlockClick(passwordEditText.getText().toString());
            }
        });
        // Every editor action, not just done, goes through the unlock button's click path, and
        // returning true marks the action as handled.
        passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            unlockButton.performClick();
            return true;
        });

        View resetPasswordButton = findViewById(R.id.forgotPasscodeButton);
        resetPasswordButton.setOnClickListener(v -> {
            if (onResetClickListener != null) {
                onResetClickListener.onClick(v);
            }
        });
    }

    /**
     * Passing null removes the error, and any edit to the field also clears it through the text
     * watcher.
     */
    public void setError(@Nullable String error) {
        passwordLayout.setError(error);
    }

    public void setOnResetClickListener(View.OnClickListener onResetClickListener) {
        this.onResetClickListener = onResetClickListener;
    }

    public void setOnUnlockClickListener(OnUnlockClickListener onUnlockClickListener) {
        this.onUnlockClickListener = onUnlockClickListener;
    }

    /**
     * Focus is requested before showing the keyboard so that the keyboard opens for the password
     * field.
     */
    public void setReadyForInput() {
        passwordLayout.getEditText().requestFocus();
        KeyboardUtils.showKeyboard(passwordLayout.getEditText());
    }

    public interface OnUnlockClickListener {
        void onUnlockClick(@NonNull String password);
    }
}
