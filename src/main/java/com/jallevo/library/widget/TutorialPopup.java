/*
 * Overlays a paged tutorial on top of an activity's content view. show locks the activity to
 * portrait and waits for the content root's next global layout. It then inflates the overlay,
 * attaches the supplied adapter to its pager and adds the overlay to the root. The skip button
 * label switches between the skip and got-it texts depending on whether the last page is selected.
 * Pressing it removes the overlay and releases the orientation lock.
 */
package com.jallevo.library.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.jallevo.library.R;
import com.jallevo.library.utils.DPPXConverter;
import com.jallevo.library.utils.SLog;

public class TutorialPopup {

    private static final String TAG = TutorialPopup.class.getSimpleName();

    private String buttonTextGotIt;
    private String buttonTextSkip;
    private PagerAdapter pagerAdapter;

    public TutorialPopup(String buttonTextGotIt, String buttonTextSkip, PagerAdapter pagerAdapter) {
        this.buttonTextGotIt = buttonTextGotIt;
        this.buttonTextSkip = buttonTextSkip;
        this.pagerAdapter = pagerAdapter;
    }

    public void show(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SLog.i(TAG, "showTutorial ");

        // The overlay is added to android.R.id.content, so it draws above the activity's own
        // layout.
        final ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private View overlay;
            private ViewPager pager;
            private Button skip;

            @Override
            public void onGlobalLayout() {
                LayoutInflater inflater = activity.getLayoutInflater();
                overlay = inflater.inflate(R.layout.welcome_screen_layout, null);

                pager = (ViewPager) overlay.findViewById(R.id.welcome_pager);

                // The 8dp page margin is converted to pixels for the activity's screen density.
                pager.setPageMargin((int) DPPXConverter.convertDpToPixel(8, activity));
                pager.setAdapter(pagerAdapter);

                rootView.addView(overlay);

                // The skip button must be set up first, because the page listener writes to the
                // skip field.
                setupSkipButton();
                setPageChangeListener();

                // The listener unregisters itself after its first run, so the overlay is inflated
                // and added only once per show call.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            private void setPageChangeListener() {
                pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // With 5 pages, selecting position 4 shows the got-it text, and moving
                        // back to position 3 restores the skip text.
                        if (position == pagerAdapter.getCount() - 1) {
                            skip.setText(buttonTextGotIt);
                        } else {
                            skip.setText(buttonTextSkip);
                        }
                    }
                });
            }

            private void setupSkipButton() {
                skip = (Button) overlay.findViewById(R.id.skip);
                skip.setText(buttonTextSkip);
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the overlay and resetting to SCREEN_ORIENTATION_UNSPECIFIED
                        // undoes both changes made by show.
                        rootView.removeView(overlay);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                });
            }
        });
    }

}
