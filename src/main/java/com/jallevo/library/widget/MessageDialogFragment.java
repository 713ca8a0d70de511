/*
 * Shows an alert with an optional title, a message and up to three buttons, configured only
 * through fragment arguments that Builder writes. onCreate picks the style and theme from those
 * arguments, and onCreateDialog builds the AlertDialog. Button clicks, dismissal and cancellation
 * are forwarded, together with the fragment's tag, to whichever of three listener interfaces the
 * parent implements. Listeners are looked up in onAttach and cleared in onDetach, so events that
 * arrive while the fragment is detached reach no one.
 */
package com.jallevo.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jallevo.library.utils.AttachHelper;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Each key is prefixed with the class name so it cannot clash with other entries in the same
     * Bundle.
     */
    private static final String ARG_MESSAGE = "com.jallevo.library.widget.MessageDialogFragment.ARG_MESSAGE";
    private static final String ARG_POSITIVE_LABEL = "com.jallevo.library.widget.MessageDialogFragment.ARG_POSITIVE_LABEL";
    private static final String ARG_NEUTRAL_LABEL = "com.jallevo.library.widget.MessageDialogFragment.ARG_NEUTRAL_LABEL";
    private static final String ARG_NEGATIVE_LABEL = "com.jallevo.library.widget.MessageDialogFragment.ARG_NEGATIVE_LABEL";
    private static final String ARG_TITLE = "com.jallevo.library.widget.MessageDialogFragment.ARG_TITLE";
    private static final String ARG_CANCELABLE = "com.jallevo.library.widget.MessageDialogFragment.ARG_CANCELABLE";
    private static final String ARG_STYLE_ID = "com.jallevo.library.widget.MessageDialogFragment.ARG_STYLE_ID";
    private static final String ARG_THEME_ID = "com.jallevo.library.widget.MessageDialogFragment.ARG_THEME_ID";

    /**
     * Each of these may be null when the parent does not implement that interface, so every use
     * checks for null first.
     */
    private OnDialogClickListener clickListener;
    private OnDialogCancelListener cancelledListener;
    private OnDialogDismissListener dismissListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // AttachHelper resolves each listener from the fragment's parent, so a host may implement
        // any subset of the three interfaces.
        clickListener = AttachHelper.<OnDialogClickListener>tryParentAsListener(this, OnDialogClickListener.class);
        dismissListener = AttachHelper.<OnDialogDismissListener>tryParentAsListener(this, OnDialogDismissListener.class);
        cancelledListener = AttachHelper.<OnDialogCancelListener>tryParentAsListener(this, OnDialogCancelListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the references keeps the fragment from holding on to its host after detaching.
        clickListener = null;
        dismissListener = null;
        cancelledListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // This fallback applies only if no style key was stored: STYLE_NO_TITLE when the title is
        // null or empty, otherwise STYLE_NORMAL. Builder.create always stores a style, so a dialog
        // made by Builder uses the builder's style, which is 0 (STYLE_NORMAL) unless set.
        int style = args.getInt(ARG_STYLE_ID,
                TextUtils.isEmpty(args.getCharSequence(ARG_TITLE)) ?
                        STYLE_NO_TITLE : STYLE_NORMAL);
        // 0 means no theme override.
        int theme = args.getInt(ARG_THEME_ID, 0);

        // setStyle has to run before the dialog is created, so that getTheme() in onCreateDialog
        // returns this theme.
        setStyle(style, theme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        CharSequence title = args.getCharSequence(ARG_TITLE);
        CharSequence message = args.getCharSequence(ARG_MESSAGE);
        CharSequence positiveText = args.getCharSequence(ARG_POSITIVE_LABEL);
        CharSequence neutralText = args.getCharSequence(ARG_NEUTRAL_LABEL);
        CharSequence negativeText = args.getCharSequence(ARG_NEGATIVE_LABEL);
        // The default of true applies only when the key is absent. Builder always writes the key
        // and its field starts false, so Builder dialogs cannot be cancelled unless
        // setCancelable(true) is called.
        boolean cancelable = args.getBoolean(ARG_CANCELABLE, true);

        setCancelable(cancelable);

        // One listener serves all three buttons. which is BUTTON_POSITIVE, BUTTON_NEUTRAL or
        // BUTTON_NEGATIVE, and the tag lets one host tell several dialogs apart.
        DialogInterface.OnClickListener dialogClickListener = ((dialog, which) -> {
            if (clickListener != null) {
                clickListener.onClick(dialog, getTag(), which);
            }
        });

        // A null label leaves that button out, so setting only a positive text gives a one-button
        // dialog.
        return new AlertDialog.Builder(getContext(), getTheme())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, dialogClickListener)
                .setNeutralButton(neutralText, dialogClickListener)
                .setNegativeButton(negativeText, dialogClickListener)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog, getTag());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is followed by a dismiss, so a host implementing both listeners gets onCancel
        // and then onDismiss.
        super.onCancel(dialog);
        if (cancelledListener != null) {
            cancelledListener.onCancel(dialog, getTag());
        }
    }

    /**
     * Collects settings and writes every field into the arguments in create(), unset ones
     * included, so the defaults here override the fallbacks in onCreate and onCreateDialog.
     */
    public static class Builder {

        private int style;
        @StyleRes
        private int theme;
        private CharSequence message;
        private CharSequence title;
        private CharSequence positiveButtonText;
        private CharSequence neutralButtonText;
        private CharSequence negativeButtonText;
        private boolean cancelable;
        /**
         * Used only to turn string resource ids into text at set time; it is not handed to the
         * fragment.
         */
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(@StyleRes int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setStyle(int dialogStyle) {
            this.style = dialogStyle;
            return this;
        }

        public Builder setMessage(@StringRes int textId) {
            // Resolved right away, so the Bundle holds the text itself and not the resource id.
            this.message = context.getText(textId);
            return this;
        }

        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(@StringRes int textId) {
            this.title = context.getText(textId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButtonText(@StringRes int textId) {
            positiveButtonText = context.getText(textId);
            return this;
        }

        public Builder setPositiveButtonText(@Nullable CharSequence text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNeutralButtonText(@StringRes int textId) {
            neutralButtonText = context.getText(textId);
            return this;
        }

        public Builder setNeutralButtonText(@Nullable CharSequence text) {
            neutralButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(@StringRes int textId) {
            negativeButtonText = context.getText(textId);
            return this;
        }

        public Builder setNegativeButtonText(@Nullable CharSequence text) {
            negativeButtonText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a new Bundle and a new fragment from the current settings.
         */
        public MessageDialogFragment create() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_MESSAGE, message);
            args.putCharSequence(ARG_TITLE, title);
            args.putCharSequence(ARG_POSITIVE_LABEL, positiveButtonText);
            args.putCharSequence(ARG_NEUTRAL_LABEL, neutralButtonText);
            args.putCharSequence(ARG_NEGATIVE_LABEL, negativeButtonText);
            args.putBoolean(ARG_CANCELABLE, cancelable);
            args.putInt(ARG_STYLE_ID, style);
            args.putInt(ARG_THEME_ID, theme);

            MessageDialogFragment fragment = new MessageDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The tag given here is what getTag() returns and what each listener receives.
         */
        public MessageDialogFragment show(FragmentManager manager, String tag) {
            MessageDialogFragment fragment = create();
            fragment.show(manager, tag);
            return fragment;
        }

    }

}
