/*
 * Full-screen lock panel for the encrypted folder that reports button taps and the end of the lock
 * animation to a SliderStateListener. It inflates a layout holding top and bottom halves, a
 * password field, an unlock button, a progress bar, a status text and a shield image. A full cycle
 * is lock, then startUnlockProcedure, finishUnlockProcedure and finishUnlock, which slides the
 * halves apart and hides the panel. While showing, the panel forces the activity into portrait and
 * consumes every touch.
 */
package com.jallevo.crypto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.widget.GlobalLayoutManager;

public class SlidingLockPanelView extends ViewGroup {
    private static final String TAG = "SlidingLockPanelView";
    private LayoutInflater inflater;
    private View root;

    private ScrollView scrollView;
    private Button unlock;
    private EditText pass;
    private View topView;
    private View bottomView;
    private ProgressBar unlockingProgressbar;
    private TextView status;
    private ImageView shieldImage;
    /**
     * Slide distances used by finishUnlock, stored from the right and bottom coordinates that
     * onLayout receives.
     */
    private int topHeight;
    private int bottomHeight;

    private SliderStateListener sliderStateListener;
    private GlobalLayoutManager layoutManager;

    public interface SliderStateListener {

        void onUnlockClicked();

        void onLockAnimationEnded();


    }

    public SlidingLockPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initMechanics();
    }

    public SlidingLockPanelView(Context context) {
        super(context);
        init(context);
        initMechanics();
    }

    private void init(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added as the only child, so the loop in onMeasure
        // measures just this root.
        root = inflater.inflate(R.layout.crypto_lock_screen_layout, this, false);
        scrollView = root.findViewById(R.id.scrollView);
        topView = root.findViewById(R.id.top_screen);
        bottomView = root.findViewById(R.id.bottom_screen);
        unlock = root.findViewById(R.id.unlock_btn);

        pass = root.findViewById(R.id.password);
        unlockingProgressbar = root.findViewById(R.id.unlocking_progressbar);
        shieldImage = root.findViewById(R.id.shield_image);
        status = root.findViewById(R.id.status);
        layoutManager= new GlobalLayoutManager();
        addView(root);
        requestDisallowInterceptTouchEvent(true);
    }


    private void initMechanics() {
        // The button starts disabled because the field starts empty.
        unlock.setEnabled(false);

        unlock.setOnClickListener(view -> {
            if (sliderStateListener != null) {
                sliderStateListener.onUnlockClicked();
            }
        });

        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text equal to the passphrase string resource is treated like empty text, so the
                // button stays disabled for it; the text color follows the enabled state.
                if (s.length() > 0 && !s.toString().equals(getResources().getString(R.string.passphrase))) {
                    unlock.setEnabled(true);
                    unlock.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    unlock.setEnabled(false);
                    unlock.setTextColor(getResources().getColor(R.color.overlay_text_color));
                }

            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The root always fills this view; topHeight receives the right edge and bottomHeight the
        // bottom edge, both in parent coordinates.
        root.layout(0, 0, r - l, b - t);
        topHeight = r;
        bottomHeight = b;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are measured EXACTLY at this view's measured size, so the root matches the
        // panel.
        final int wspec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        final int hspec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            final View v = getChildAt(i);
            v.measure(wspec, hspec);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

       layoutManager.registerViewAndListener(this, new GlobalLayoutManager.OnGlobalLayoutChanged() {
           @Override
           public void onLayoutChanged(boolean keyboardShown) {
               if(keyboardShown){
                   scrollView.fullScroll(ScrollView.FOCUS_DOWN);
               }
           }
       });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
       // Pairs with the registration in onAttachedToWindow, so the layout listener is dropped when
       // the view leaves the window.
       layoutManager.unregisterViewAndListener();
    }

    private void lockAnimated() {
        topView.animate().translationY(0).setDuration(500).alpha(1f).setInterpolator(new AccelerateInterpolator(1)).start();
        // Only the bottom animation carries a listener, and both halves share the same duration
        // and interpolator, so its end signals that both halves are back in place.
        bottomView.animate().translationY(0).setDuration(500).alpha(1f).setInterpolator(new AccelerateInterpolator(1)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifySliderStateListener();
            }
        }).start();
    }

    private void lockImmediate() {
        // Reaches the same end state as lockAnimated, but without notifying the listener.
        topView.setTranslationY(0);
        topView.setAlpha(1f);
        bottomView.setTranslationY(0);
        bottomView.setAlpha(1f);
    }

    private void notifySliderStateListener() {
        if (sliderStateListener != null)
            sliderStateListener.onLockAnimationEnded();
    }

    private ObjectAnimator animateProgress(int from, int to, int duration) {
        // Animates the ProgressBar through its progress property by name, so setProgress is called
        // on each frame.
        final ObjectAnimator animator = ObjectAnimator.ofInt(unlockingProgressbar, "progress", from, to);
        animator.setDuration(duration);
        return animator;
    }

    public void lock(boolean isAnimated) {
        // Hides the progress bar and forces the activity into portrait; finishUnlock only releases
        // portrait once the tutorial flag is set.
        unlockingProgressbar.setVisibility(INVISIBLE);
        ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        pass.setText("");
        pass.setVisibility(VISIBLE);
        pass.requestFocus();
        shieldImage.setImageResource(R.drawable.crypto_unlocking);
        status.setText(getContext().getResources().getString(R.string.locked));
        if (isAnimated) {
            lockAnimated();
        } else {
            lockImmediate();
        }
    }


    public void startUnlockProcedure() {
        unlockingProgressbar.setVisibility(VISIBLE);
        pass.setVisibility(INVISIBLE);
        status.setText(getContext().getResources().getString(R.string.unlocking));
        shieldImage.setImageResource(R.drawable.unlocking_animation);
        pass.setText("");
        // Runs to 80 percent over one second; finishUnlockProcedure continues from wherever the
        // bar is up to 100.
        animateProgress(0, 80, 1000).start();
    }

    public void finishUnlockProcedure(Animator.AnimatorListener listener) {
        // The caller's listener learns when the bar reaches 100.
        ObjectAnimator animator = animateProgress(unlockingProgressbar.getProgress(), 100, 1000);
        animator.addListener(listener);
        animator.start();

    }
    /**
     * Starts some animations to make the transition for int crypto view as smooth as possible
     */
    public void finishUnlock(){
        status.setText(getContext().getResources().getString(R.string.unlocked));
        shieldImage.setImageResource(R.drawable.crypto_locked);
        // Both halves slide away by the stored distances after a 300 ms delay, fading to 0.2 alpha
        // rather than becoming fully transparent.
        topView.animate().translationY(-topHeight).setDuration(500).setInterpolator(new AccelerateInterpolator(1)).alpha(0.2f).setStartDelay(300).start();
        bottomView.animate().translationY(bottomHeight).setDuration(500).setInterpolator(new AccelerateInterpolator(1)).alpha(0.2f).setStartDelay(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cleanUpPostAnimationState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cleanUpPostAnimationState();
            }

            private void cleanUpPostAnimationState() {
                // The listener is cleared because a view's animate() object is reused, so it would
                // otherwise fire again on later bottomView animations; the panel is then hidden on
                // either end or cancel.
                bottomView.animate().setListener(null);
                setVisibility(GONE);
            }
        }).start();
        // The orientation is released only if the tutorial flag is set; otherwise the portrait
        // lock set in lock() stays in place.
        if(SettingsUtils.isCryptoTutorialShown()) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    public String getPassphrase() {
        return pass.getText().toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so touches are consumed here and never reach views under the panel;
        // each ACTION_DOWN also calls performClick.
        super.onTouchEvent(event);
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            performClick();
        }
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The password field can take focus only while the panel is VISIBLE, so the field of a
        // hidden or gone panel cannot take focus.
        boolean focusSwitch = visibility == VISIBLE ? true : false;
        pass.setFocusable(focusSwitch);
        pass.setFocusableInTouchMode(focusSwitch);
    }

    public void registerStateListener(SliderStateListener sliderStateListener) {
        this.sliderStateListener = sliderStateListener;
    }

    public void unregisterStateListener() {
        this.sliderStateListener = null;
    }

    @Override
    public void setFocusable(boolean isFocusable) {
        pass.setFocusable(isFocusable);
        pass.setFocusableInTouchMode(isFocusable);
    }
}
