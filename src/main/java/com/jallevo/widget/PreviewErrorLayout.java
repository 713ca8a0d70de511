/*
 * A custom layout that inflates its own children and shows an icon, a message and an optional
 * retry button for a preview error code. displayError picks the resources for the code and makes
 * the whole layout visible, and the caller supplies the retry handler through
 * setRetryButtonClickListener.
 */
package com.jallevo.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.filepreview.PreviewCallback;

public class PreviewErrorLayout extends RelativeLayout {

    public PreviewErrorLayout(Context context) {
        this(context, null);
    }

    public PreviewErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ImageView imageView;
    private TextView textView;
    private Button retryButton;

    private void init(Context context) {
        // Inflating with attachToRoot set to true makes the layout's views children of this view,
        // so findViewById on this can find them.
        LayoutInflater.from(context).inflate(R.layout.preview_error_layout, this, true);
        imageView = (ImageView) findViewById(R.id.fail_connection);
        textView = (TextView) findViewById(R.id.connection_text);
        retryButton = (Button) findViewById(R.id.button_retry);
    }

    /**
     * Download failure and no internet share the same text and icon, and only these two codes show
     * the retry button. Not-found shows a deleted-file message with no retry. Any other code falls
     * back to the download-suggestion text. Java requires switch case labels to be distinct
     * constants, so the two constant sets cannot overlap.
     */
    public void displayError(int errorCode) {
        @StringRes int errorTextResId;
        @DrawableRes int errorIconResId;
        int retryButtonVisibility = View.GONE;

        switch (errorCode) {
            case PreviewCallback.PREVIEW_FILE_NOT_FOUND:
                errorTextResId = R.string.error_file_removed_or_deleted;
                errorIconResId = R.drawable.del;
                break;
            case PreviewCallback.PREVIEW_DOWNLOAD_FAILED:
                errorTextResId = R.string.error_2041;
                errorIconResId = R.drawable.fail_connection_vector;
                retryButtonVisibility = View.VISIBLE;
                break;
            case ErrorCodes.NO_INTERNET_CONNECTION:
                errorTextResId = R.string.error_2041;
                errorIconResId = R.drawable.fail_connection_vector;
                retryButtonVisibility = View.VISIBLE;
                break;
            default:
                errorTextResId = R.string.suggest_download_dialog_title;
                errorIconResId = R.drawable.no_view;
                break;
        }

        // The visibility is set on every call, so a button shown for an earlier retryable error is
        // hidden again for a code that does not allow retry.
        retryButton.setVisibility(retryButtonVisibility);
        textView.setText(errorTextResId);
        imageView.setImageResource(errorIconResId);
        // The layout makes itself visible, so callers only need to pass the error code.
        setVisibility(View.VISIBLE);
    }

    public void setRetryButtonClickListener(View.OnClickListener clickListener) {
        // The handler takes effect only when the last displayed code made the button visible.
        retryButton.setOnClickListener(clickListener);
    }
}
