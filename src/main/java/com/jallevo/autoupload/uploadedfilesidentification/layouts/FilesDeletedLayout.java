/*
 * A frame that switches between a loading state and a deletion-success state. showLoadingState
 * shows the progress bar at full opacity and hides the icon and text. showDeletionSuccessState
 * then sets the message, fades the progress bar out and fades the icon and text in. Both fades
 * last the platform short animation time, read once in the constructor.
 */
package com.jallevo.autoupload.uploadedfilesidentification.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.R;

public class FilesDeletedLayout extends FrameLayout {
    private TextView textView;
    private ImageView imageView;
    private ProgressBar progressBar;
    private int animationDuration;

    public FilesDeletedLayout(Context context) {
        this(context, null);
    }

    public FilesDeletedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilesDeletedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.au_files_deleted_layout, this, true);

        textView = (TextView) findViewById(R.id.textView);
        imageView = (ImageView) findViewById(R.id.imageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Cached so that every fade uses the same duration without looking up the resource again.
        animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void showLoadingState() {
        progressBar.setVisibility(VISIBLE);
        // The alpha reset matters because fadeOut leaves the bar at alpha 0; without it, a second
        // loading state would show a visible but transparent bar.
        progressBar.setAlpha(1.0f);
        imageView.setVisibility(INVISIBLE);
        textView.setVisibility(INVISIBLE);
    }

    /**
     * A count of 1 selects the singular message. Any other value, including 0, is passed as the
     * format argument to the plural string.
     */
    public void showDeletionSuccessState(int count) {
        if (count == 1) {
            textView.setText(getResources().getString(R.string.auto_delete_success_single));
        } else {
            textView.setText(getResources().getString(R.string.auto_delete_success_multiple, count));
        }

        fadeOut(progressBar);

        fadeIn(imageView);
        fadeIn(textView);
    }

    /**
     * The view becomes INVISIBLE only when the fade ends, so it fades smoothly and still keeps its
     * layout space afterwards.
     */
    private void fadeOut(final View v) {
        v.animate()
                .alpha(0)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        v.setVisibility(INVISIBLE);
                    }
                });
    }

    private void fadeIn(View v) {
        // Alpha is set to 0 before the view becomes VISIBLE, so it never shows at full opacity for
        // a frame before the fade starts.
        v.setAlpha(0.0f);
        v.setVisibility(VISIBLE);
        v.animate()
                .alpha(1.0f)
                .setDuration(animationDuration);
    }
}
