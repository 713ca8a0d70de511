package com.jallevo.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.utils.AttachHelper;

/**
 * DialogFragment with custom TextView, ImageView and Button programmatically created through the
 * Builder class
 */

public class OverlayFragment extends AppCompatDialogFragment {

    //region Constants
    public static final String TAG = OverlayFragment.class.getSimpleName();

    /**
     * Argument keys. Every value is read back from the arguments in onCreate, so the overlay
     * rebuilds itself after recreation.
     */
    private static final String HEADER_TEXT = "header_text";
    private static final String FIRST_INFO_TEXT = "first_info_text";
    private static final String SECOND_INFO_TEXT = "second_info_text";
    private static final String BUTTON_TEXT = "button_text";
    private static final String DRAWABLE_ID = "drawable_ID";
    private static final String THEME_ID = "theme_ID";
    //endregion

    //region Fields
    private String headerText;
    private String firstInfoText;
    private String secondInfoText;
    private String buttonText;
    private Button buttonView;
    private int drawableId;
    private int themeId;
    private OverlayListener overlayListener;
    //endregion

    //region Listener Interface

    /**
     * Interface for the listener to get control of the interaction with the fragment.
     * <p>
     * onOverlayShown is called when shown to the users
     * onOverlayDismissed is called when the overlay is detached
     */
    public interface OverlayListener {
        /**
         * The Overlay was added and its activity created
         */
        void onOverlayShown();
        
        /**
         * The Overlay was detached
         */
        void onOverlayDismissed();
    }
    //endregion

    //region Constructor
    public OverlayFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new Overlay Fragment with custom elements.
     *
     * @param headerText     Title to the Overlay - optional
     * @param firstInfoText  First block of info TextView - optional
     * @param secondInfoText Second block of info TextView - optional
     * @param buttonText     Text to the dismiss Button
     * @param drawableId     The image to display with the Overlay
     * @param themeId        Theme used to inflate the Overlay layout
     * @return Instance of {@link OverlayFragment}
     */
    private static OverlayFragment newInstance(@Nullable String headerText, @Nullable String firstInfoText,
                                               @Nullable String secondInfoText, String buttonText,
                                               int drawableId, int themeId) {
        OverlayFragment fragment = new OverlayFragment();
        Bundle args = new Bundle();
        args.putString(HEADER_TEXT, headerText);
        args.putString(FIRST_INFO_TEXT, firstInfoText);
        args.putString(SECOND_INFO_TEXT, secondInfoText);
        args.putString(BUTTON_TEXT, buttonText);
        args.putInt(DRAWABLE_ID, drawableId);
        args.putInt(THEME_ID, themeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerText = getArguments().getString(HEADER_TEXT);
        firstInfoText = getArguments().getString(FIRST_INFO_TEXT);
        secondInfoText = getArguments().getString(SECOND_INFO_TEXT);
        buttonText = getArguments().getString(BUTTON_TEXT);
        drawableId = getArguments().getInt(DRAWABLE_ID);
        themeId = getArguments().getInt(THEME_ID);
        // Portrait is requested only on first creation. onDestroyView releases the lock when the
        // fragment is removed.
        if (savedInstanceState == null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional. onOverlayShown and onOverlayDismissed check it for null.
        overlayListener = AttachHelper.tryParentAsListener(this, OverlayListener.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fires on every activity creation, so it also fires again after a recreation, not
        // only on the first show.
        onOverlayShown();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only this layout is inflated with themeId, through a cloned inflater. The hosting
        // activity's theme is left as it is.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), themeId);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        return localInflater.inflate(R.layout.overlay_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        buttonView = null;
        // The orientation is unlocked only when the fragment is actually being removed, not when
        // its view is torn down for recreation. It is set to SENSOR rather than to the orientation
        // that was in place before.
        if (isRemoving()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        view.requestFocus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This fires on every detach, including the detach during activity recreation, not only
        // after the button is pressed.
        onOverlayDismissed();
    }

    public void initUI(View overlay) {
        TextView header = (TextView) overlay.findViewById(R.id.title);
        TextView info1 = (TextView) overlay.findViewById(R.id.warning_text1);
        TextView info2 = (TextView) overlay.findViewById(R.id.warning_text2);
        ImageView image = (ImageView) overlay.findViewById(R.id.warning_image);
        buttonView = (Button) overlay.findViewById(R.id.hide_overlay_button);

        image.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableId));
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissOverlay();
            }
        });

        setViewTextOrHide(header, headerText);
        setViewTextOrHide(info1, firstInfoText);
        setViewTextOrHide(info2, secondInfoText);
    }

    /**
     * Triggered by the dismiss button, pops the Overlay off the back stack
     */
    private void dismissOverlay() {
        // This pops the top back-stack entry, so the overlay must still be the most recent
        // transaction added by show().
        getFragmentManager().popBackStackImmediate();
    }

    private void setViewTextOrHide(TextView view, @Nullable String text) {
        // Only null hides the view. An empty string leaves it visible and blank. A hidden view is
        // never made visible again.
        if (text != null) {
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void onOverlayShown() {
        if (overlayListener != null) {
            overlayListener.onOverlayShown();
        }
    }

    private void onOverlayDismissed() {
        if (overlayListener != null) {
            overlayListener.onOverlayDismissed();
        }
    }

    /**
     * Adds the fragment to the {@link FragmentManager} and shows it.
     * By default, UI content view(android.R.id.content) is used as its parent container.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, android.R.id.content);
    }

    /**
     * Adds the fragment to the {@link FragmentManager} and shows it.
     *
     * @param fragmentManager manager to which the overlay is added
     * @param contentFrameId  id of the parent view on which this overlay  should be added
     */
    public void show(FragmentManager fragmentManager, @IdRes int contentFrameId) {
        // Because it is added to a container, DialogFragment shows the content inline instead of
        // in a dialog window. The back-stack entry lets Back and the button remove it.
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(contentFrameId, this, TAG)
                .addToBackStack(TAG)
                .commit();
    }
    //endregion

    //region Builder
    public static class Builder {

        //region Fields
        private String headerText;
        private String firstInfoText;
        private String secondInfoText;
        private String buttonText;
        private int drawableId;
        private int themeId;
        //endregion

        public Builder(Context context) {
            // The context is used only to resolve the default button text. headerText and both
            // info texts stay null unless set, and null hides those views.
            buttonText = context.getResources().getString(R.string.gotit_button);
            drawableId = R.drawable.warning_whitebg;
            themeId = R.style.OverlayThemeBlack;
        }

        public Builder headerText(String header) {
            headerText = header;
            return this;
        }

        public Builder firstInfoText(String info) {
            firstInfoText = info;
            return this;
        }

        public Builder secondInfoText(String info) {
            secondInfoText = info;
            return this;
        }

        public Builder buttonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder drawableId(@DrawableRes int drawableId) {
            this.drawableId = drawableId;
            return this;
        }

        public Builder themeId(@StyleRes int themeId) {
            this.themeId = themeId;
            return this;
        }

        public OverlayFragment build() {
            return OverlayFragment.newInstance(headerText, firstInfoText, secondInfoText,
                    buttonText, drawableId, themeId);
        }
    }
    //endregion
}
