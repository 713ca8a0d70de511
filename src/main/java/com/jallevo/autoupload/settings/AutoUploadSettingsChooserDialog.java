/*
 * Shows a dialog where the user picks which media to auto-upload (photos, videos or both) and
 * whether to upload all items or only new ones, then hands the choice to the host activity.
 * onCreate injects its fields and reads the stored file type and upload mode for the user.
 * onViewCreated checks the matching radio buttons, attaches listeners and wires OK and Cancel.
 * Every radio change enables OK only when the selection differs from the stored pair. OK reports
 * the checked values through SettingsChooserCallback, but only while onAttach has set it and
 * onDetach has not cleared it.
 */
package com.jallevo.autoupload.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;

import com.jallevo.R;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.settings.AutoUploadSettings;
import com.jallevo.library.settings.UserSettings;

import javax.inject.Inject;

public class AutoUploadSettingsChooserDialog extends DialogFragment {
    public static final String TAG = AutoUploadSettingsChooserDialog.class.getSimpleName();

    /**
     * Null when the host activity does not implement SettingsChooserCallback, or after onDetach;
     * OK then closes the dialog without reporting anything.
     */
    private SettingsChooserCallback callback;
    /**
     * The stored value read in onCreate; it sets the initial radio button and is the baseline
     * shouldUpdateSettings compares against.
     */
    @AutoUploadSettings.FILE_TYPE
    private int currentFileType;

    @AutoUploadSettings.UPLOAD_MODE
    private int currentUploadMode;
    @Inject
    UserSettings userSettings;
    @Inject @Nullable
    PCUser user;
    /**
     * Assigned in onViewCreated only after the radio listeners exist, so those listeners must not
     * fire before this point.
     */
    private Button ok;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs first so that userSettings and user are set before they are read below.
        MainApplicationComponent component = new ComponentDelegate<>(getContext(), MainApplicationComponent.class).component();
        component.inject(this);
        super.onCreate(savedInstanceState);
        currentFileType = userSettings.getUploadFileType(user.userid);
        currentUploadMode = userSettings.getUploadMode(user.userid);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SettingsChooserCallback) {
            callback = ((SettingsChooserCallback) activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before the dialog window gets its content, so it comes here
        // rather than after the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the dialog, not the container, attaches the returned view.
        return inflater.inflate(R.layout.what_to_upload_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The initial check() calls run before any listener is attached, so they do not reach
        // setOkButtonState while ok is still null.
        setRadioGroupsState();
        setRadioGroupsListeners();
        ok = ((Button) view.findViewById(R.id.btn_ok));
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the selection is dropped, but the dialog is still dismissed.
                if (callback != null) {
                    // Both getters throw IllegalArgumentException if their group has nothing
                    // checked.
                    @AutoUploadSettings.FILE_TYPE int selectedFileType = getCheckedFileType();
                    @AutoUploadSettings.UPLOAD_MODE int selectedUploadMode = getCheckedUploadMode();
                    callback.updateSettings(selectedFileType, selectedUploadMode);
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both groups share one handler, so a change in either group re-evaluates the OK button.
     */
    private void setRadioGroupsListeners() {
        RadioGroup radioGroupFileType = (RadioGroup) getView().findViewById(R.id.radioGroupFileType);
        radioGroupFileType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setOkButtonState();
            }
        });

        final RadioGroup radioGroupUploadMode = (RadioGroup) getView().findViewById(R.id.radioGroupUploadMode);
        radioGroupUploadMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setOkButtonState();
            }
        });
    }

    /**
     * Example: stored ONLY_PHOTOS and UPLOAD_NEW; picking just_videos enables OK, and going back
     * to just_photos disables it again.
     */
    private void setOkButtonState(){
        ok.setEnabled(shouldUpdateSettings());
    }

    /**
     * Copies the stored pair into the two radio groups through check().
     */
    private void setRadioGroupsState(){
        RadioGroup radioGroupFileType = (RadioGroup) getView().findViewById(R.id.radioGroupFileType);
        // These case values must match the ones getCheckedFileType returns. A stored value outside
        // ONLY_PHOTOS to PHOTOS_AND_VIDEOS leaves the group with nothing checked.
        switch (currentFileType){
            case AutoUploadSettings.ONLY_PHOTOS: radioGroupFileType.check(R.id.just_photos); break;
            case AutoUploadSettings.ONLY_VIDEOS: radioGroupFileType.check(R.id.just_videos); break;
            case AutoUploadSettings.PHOTOS_AND_VIDEOS: radioGroupFileType.check(R.id.photos_and_videos); break;
        }

        RadioGroup radioGroupUploadMode = (RadioGroup) getView().findViewById(R.id.radioGroupUploadMode);
        // This uses the same pairing as getCheckedUploadMode. A value other than UPLOAD_ALL or
        // UPLOAD_NEW leaves the group with nothing checked.
        switch (currentUploadMode){
            case AutoUploadSettings.UPLOAD_ALL: radioGroupUploadMode.check(R.id.upload_all); break;
            case AutoUploadSettings.UPLOAD_NEW: radioGroupUploadMode.check(R.id.upload_new); break;
        }
    }

    /**
     * This is the inverse of the mapping in setRadioGroupsState; for example, just_videos gives
     * ONLY_VIDEOS.
     */
    @AutoUploadSettings.FILE_TYPE
    private int getCheckedFileType(){
        RadioGroup radioGroupFileType = (RadioGroup) getView().findViewById(R.id.radioGroupFileType);
        int checked = radioGroupFileType.getCheckedRadioButtonId();
        // The 0 never escapes, because every branch either assigns a value or throws.
        int checkedFileType = 0;
        switch (checked){
            case R.id.just_photos: checkedFileType = AutoUploadSettings.ONLY_PHOTOS; break;
            case R.id.just_videos: checkedFileType = AutoUploadSettings.ONLY_VIDEOS; break;
            case R.id.photos_and_videos: checkedFileType = AutoUploadSettings.PHOTOS_AND_VIDEOS; break;
            default: throw new IllegalArgumentException("RadioGroup has no checked option! ");
        }

        return checkedFileType;
    }

    @AutoUploadSettings.UPLOAD_MODE
    private int getCheckedUploadMode(){
        RadioGroup radioGroupUploadMode = (RadioGroup) getView().findViewById(R.id.radioGroupUploadMode);
        int checked = radioGroupUploadMode.getCheckedRadioButtonId();
        int checkedUploadMode = 0;
        switch (checked){
            case R.id.upload_new: checkedUploadMode = AutoUploadSettings.UPLOAD_NEW; break;
            case R.id.upload_all: checkedUploadMode = AutoUploadSettings.UPLOAD_ALL; break;
            default: throw new IllegalArgumentException("RadioGroup has no checked option! ");
        }

        return checkedUploadMode;
    }

    /**
     * Returns true if either group differs from its stored value; both groups need a checked
     * button, or a getter throws.
     */
    private boolean shouldUpdateSettings(){
        int selectedUploadMode = getCheckedUploadMode();
        int selectedFileType = getCheckedFileType();
        if (currentFileType == selectedFileType && currentUploadMode == selectedUploadMode){
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the dialog holds no reference to an activity it has left.
        callback = null;
        super.onDetach();
    }

    /**
     * Implemented by the host activity, which receives the checked file type and upload mode when
     * OK is pressed.
     */
    public interface SettingsChooserCallback {
        void updateSettings(@AutoUploadSettings.FILE_TYPE int type, @AutoUploadSettings.UPLOAD_MODE int mode);
    }

}
