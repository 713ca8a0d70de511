/*
 * Builds and shows the app's dialog fragments, and finds them again after the FragmentManager
 * recreates them. Each builder fills an AlertDialogDataHolder with strings from the shared
 * application context, passes it to the fragment's newInstance, attaches the caller's listener,
 * shows the fragment under a fixed tag and returns it. The listener is set on the instance rather
 * than placed in the holder. After recreation the caller uses the matching restore method, which
 * looks the fragment up by that same tag and sets the listener again. The builder and the restore
 * method for one dialog must therefore use the same tag.
 */
package com.jallevo.library.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.widget.AlertDialogFragment;
import com.jallevo.library.widget.ChooseLanguageDialogFragment;
import com.jallevo.library.widget.ChooseNameFragmentDialog;
import com.jallevo.library.widget.CreateFolderDialogFragment;
import com.jallevo.library.widget.LinkDialogFragment;
import com.jallevo.library.widget.RenameDialogFragment;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.library.widget.TextInputDialogFragment;
import com.jallevo.library.widget.UnfavouriteDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogFragmentFactory {

    /**
     * The delete, clear-cache, resync and unlink dialogs are all plain AlertDialogFragment
     * instances, so these tags are the only thing that tells them apart when a restore method
     * searches the FragmentManager.
     */
    private static final String TAG_DELETE = "DeleteDialogFragment";
    private static final String TAG_CLEAR_CACHE = "ClearCacheDialogFragment";
    private static final String TAG_RESYNC = "ResyncDialogFragment";
    private static final String TAG_UNLINK = "UnlinkDialogFragment";

    /**
     * Read once when the class is loaded, so BaseApplication.getInstance() must already return the
     * application before any method here is first called; every label is resolved through it, not
     * through the caller's activity.
     */
    private static final Context context = BaseApplication.getInstance();

    ////////////////////////////////////////
    //       Dialog Fragment Builders
    ////////////////////////////////////////
    public static CreateFolderDialogFragment createFolderDialog(FragmentManager fragmentManager, final TextInputDialogFragment.ButtonClickListener listener) {
        // Only the title and buttons are set here; the text input belongs to the dialog. It is
        // shown under TextInputDialogFragment.TAG, and restoreNewFolderDialogState casts whatever
        // holds that tag to CreateFolderDialogFragment, so no other fragment may be shown under
        // that tag at the same time.
        final AlertDialogDataHolder dataHolder = new AlertDialogDataHolder();
        dataHolder.setCancelButtonText(context.getString(R.string.cancel_label))
                .setConfirmButtonText(context.getString(R.string.ok_label))
                .setTitle(context.getString(R.string.action_enter_folder_name));

        CreateFolderDialogFragment createFolderDialogFragment = CreateFolderDialogFragment
                .newInstance(dataHolder);
        createFolderDialogFragment.setClickListener(listener);
        createFolderDialogFragment.show(fragmentManager, TextInputDialogFragment.TAG);
        return createFolderDialogFragment;
    }

    public static AlertDialogFragment deleteDialog(FragmentManager fragmentManger, AlertDialogFragment.ClickListener clickListener) {
        // Same shape as the other confirmation dialogs; it differs only in its labels and in being
        // shown under TAG_DELETE, which restoreDeleteDialog searches for.
        final AlertDialogDataHolder dataHolder = new AlertDialogDataHolder();
        dataHolder.setCancelButtonText(context.getString(R.string.cancel_label))
                .setConfirmButtonText(context.getString(R.string.label_delete))
                .setMessage(context.getString(R.string.confirm_delete_mult_msg))
                .setTitle(context.getString(R.string.confirm_delete_title));
        AlertDialogFragment deleteDialogFragment = AlertDialogFragment
                .newInstance(dataHolder);
        deleteDialogFragment.setClickedListener(clickListener);
        deleteDialogFragment.show(fragmentManger, TAG_DELETE);
        return deleteDialogFragment;
    }

    public static AlertDialogFragment clearCacheDialog(FragmentManager fragmentManger, AlertDialogFragment.ClickListener clickListener) {
        // Uses the generic warning title with the clear-cache text as its message, and
        // TAG_CLEAR_CACHE for restoreClearCacheDialog.
        final AlertDialogDataHolder dataHolder = new AlertDialogDataHolder();
        dataHolder.setCancelButtonText(context.getString(R.string.cancel_label))
                .setConfirmButtonText(context.getString(R.string.label_clear))
                .setMessage(context.getString(R.string.title_clear_cache))
                .setTitle(context.getString(R.string.title_warning));
        AlertDialogFragment clearCacheDialogFragment = AlertDialogFragment
                .newInstance(dataHolder);
        clearCacheDialogFragment.setClickedListener(clickListener);
        clearCacheDialogFragment.show(fragmentManger, TAG_CLEAR_CACHE);
        return clearCacheDialogFragment;
    }

    public static AlertDialogFragment resyncDialog(FragmentManager fragmentManager, final AlertDialogFragment.ClickListener clickListener) {
        // The resync title also serves as the confirm button label.
        final AlertDialogDataHolder dataHolder = new AlertDialogDataHolder();
        dataHolder.setCancelButtonText(context.getString(R.string.cancel_label))
                .setConfirmButtonText(context.getString(R.string.title_resync))
                .setMessage(context.getString(R.string.warning_resync))
                .setTitle(context.getString(R.string.title_resync));
        final AlertDialogFragment alertDialogFragment = AlertDialogFragment
                .newInstance(dataHolder);
        alertDialogFragment.setClickedListener(clickListener);
        alertDialogFragment.show(fragmentManager, TAG_RESYNC);
        return alertDialogFragment;
    }

    public static UnfavouriteDialogFragment unfavouriteDialog(FragmentManager fragmentManager, final AlertDialogFragment.ClickListener clickListener, PCFile currentFolder) {
        // Here confirm means keep and cancel means do not keep, so the caller's ClickListener must
        // read the buttons in that sense. The message is the unfavoriteFiles format string with
        // currentFolder.name as its argument, so currentFolder must not be null.
        final AlertDialogDataHolder dataHolder = new AlertDialogDataHolder();
        dataHolder.setCancelButtonText(context.getString(R.string.doNotKeep))
                .setConfirmButtonText(context.getString(R.string.keep))
                .setMessage(String.format(context.getString(R.string.unfavoriteFiles), currentFolder.name))
                .setTitle(context.getString(R.string.keepFiles));
        final UnfavouriteDialogFragment alertDialogFragment = UnfavouriteDialogFragment
                .newInstance(dataHolder);
        alertDialogFragment.setClickedListener(clickListener);
        alertDialogFragment.show(fragmentManager, UnfavouriteDialogFragment.TAG);
        return alertDialogFragment;
    }

    public static SupportProgressDialogFragment progressDialog(FragmentManager fragmentManager, ProgressDialogDataHolder progressDialogDataHolder) {
        // Shows at once; same as the three-argument form with show set to true.
        return progressDialog(fragmentManager, progressDialogDataHolder, true);
    }

    public static SupportProgressDialogFragment progressDialog(FragmentManager fragmentManager, ProgressDialogDataHolder progressDialogDataHolder, boolean show) {
        SupportProgressDialogFragment progressDialogFragment = SupportProgressDialogFragment
                .newInstance(progressDialogDataHolder);
        // With show false the fragment is only created, not added, so restoreProgressDialog cannot
        // find it until the caller shows it under SupportProgressDialogFragment.TAG.
        if (show)
            progressDialogFragment.show(fragmentManager, SupportProgressDialogFragment.TAG);
        return progressDialogFragment;
    }

    public static RenameDialogFragment renameDialog(FragmentManager fragmentManager, final RenameDialogFragment.RenameClickedListener renameListener, PCFile fileForRename) {
        // The title follows the item type: a folder gets the folder-name prompt and any other file
        // gets the new-file-name prompt. fileForRename must not be null, since isFolder is read
        // before anything else.
        String title = fileForRename.isFolder ? context.getString(R.string.action_enter_folder_name) : context.getString(R.string.action_enter_new_file_name);
        AlertDialogDataHolder dialogDataHolder = new AlertDialogDataHolder();
        dialogDataHolder.setCancelButtonText(context.getString(R.string.cancel_label))
                .setConfirmButtonText(context.getString(R.string.rename_label))
                .setTitle(title);

        RenameDialogFragment renameDialogFragment = RenameDialogFragment.newInstance(dialogDataHolder, fileForRename);
        renameDialogFragment.setRenameClickedListener(renameListener);
        renameDialogFragment.show(fragmentManager, RenameDialogFragment.TAG);

        return renameDialogFragment;
    }

    public static ChooseNameFragmentDialog chooseNameDialog(FragmentManager fragmentManager, ChooseNameFragmentDialog.ChooseNameListener chooseNameListener, long parentFolderId) {
        AlertDialogDataHolder dialogDataHolder = new AlertDialogDataHolder();
        dialogDataHolder.setCancelButtonText(context.getString(R.string.cancel_label))
                .setConfirmButtonText(context.getString(R.string.label_done))
                .setTitle(context.getString(R.string.action_enter_folder_name));
        // parentFolderId is handed to the dialog as is; this factory does not check it.
        ChooseNameFragmentDialog nameFragmentDialog = ChooseNameFragmentDialog.newInstance(dialogDataHolder, parentFolderId);
        nameFragmentDialog.setChooseNameListener(chooseNameListener);
        nameFragmentDialog.show(fragmentManager, ChooseNameFragmentDialog.TAG);

        return nameFragmentDialog;
    }

    public static ChooseLanguageDialogFragment chooseLanguageDialog(FragmentManager fragmentManager, ChooseLanguageDialogFragment.ChooseLanguageListener chooseLanguageListener, HashMap<String, String> langs) {
        // langs maps each language code to the name shown in the list.
        AlertDialogDataHolder dialogDataHolder = new AlertDialogDataHolder();
        // Only a title is set: unlike the other builders this one supplies no button labels, and
        // the choices come from langs.
        dialogDataHolder.setTitle(context.getString(R.string.lang_dlg_title));
        ChooseLanguageDialogFragment languageDialogFragment = ChooseLanguageDialogFragment.newInstance(dialogDataHolder, langs);
        languageDialogFragment.setListener(chooseLanguageListener);
        languageDialogFragment.show(fragmentManager, ChooseLanguageDialogFragment.TAG);

        return languageDialogFragment;
    }

    public static LinkDialogFragment linkDialog(FragmentManager fragmentManager, LinkDialogFragment.CreateLinkClickedListener createLinkClickedListener, List<PCFile> filesForLink,
                                                @LinkDialogFragment.DialogMode int mode) {
        AlertDialogDataHolder alertDialogData = new AlertDialogDataHolder();
        alertDialogData.setCancelButtonText(context.getString(R.string.cancel_label))
                .setConfirmButtonText(context.getString(R.string.label_create))
                .setTitle(context.getString(R.string.msg_link_title));

        // filesForLink is copied into a new ArrayList, so the caller may pass any List and later
        // additions or removals on it do not reach the dialog, although the PCFile objects
        // themselves are shared. mode must be one of the LinkDialogFragment.DialogMode values.
        LinkDialogFragment linkDialogFragment = LinkDialogFragment.newInstance(alertDialogData, new ArrayList<>(filesForLink), mode);
        linkDialogFragment.setCreateLinkClickedListener(createLinkClickedListener);
        linkDialogFragment.show(fragmentManager, LinkDialogFragment.TAG);

        return linkDialogFragment;
    }

    public static AlertDialogFragment unlinkDialog(FragmentManager fragmentManager, final AlertDialogFragment.ClickListener clickListener) {
        // No title is set for this dialog, only the two buttons and the warning message.
        final AlertDialogDataHolder dataHolder = new AlertDialogDataHolder();
        dataHolder.setCancelButtonText(context.getString(R.string.cancel_label))
                .setConfirmButtonText(context.getString(R.string.label_unlink))
                .setMessage(context.getString(R.string.warning_unlink));

        final AlertDialogFragment unlinkDialogFragment = AlertDialogFragment
                .newInstance(dataHolder);
        unlinkDialogFragment.setClickedListener(clickListener);
        unlinkDialogFragment.show(fragmentManager, TAG_UNLINK);

        return unlinkDialogFragment;
    }


    ////////////////////////////////////////
    //       Dialog Fragment Restore
    ////////////////////////////////////////


    public static CreateFolderDialogFragment restoreNewFolderDialogState(FragmentManager fragmentManager, TextInputDialogFragment.ButtonClickListener listener) {
        // Returns null when no fragment with this tag is in the manager, and no listener is set in
        // that case; the caller must handle the null.
        CreateFolderDialogFragment folderDialogFragment = (CreateFolderDialogFragment) fragmentManager.findFragmentByTag(TextInputDialogFragment.TAG);
        if (folderDialogFragment != null)
            folderDialogFragment.setClickListener(listener);

        return folderDialogFragment;
    }

    public static AlertDialogFragment restoreDeleteDialog(FragmentManager fragmentManager, AlertDialogFragment.ClickListener clickListener) {
        // Same pattern as every restore method: look up the builder's tag, reattach the listener
        // if a fragment is found, and return it or null.
        AlertDialogFragment deleteDialog = (AlertDialogFragment) fragmentManager.findFragmentByTag(TAG_DELETE);
        if (deleteDialog != null)
            deleteDialog.setClickedListener(clickListener);

        return deleteDialog;
    }

    public static AlertDialogFragment restoreUnlinkDialog(FragmentManager fragmentManager, AlertDialogFragment.ClickListener clickListener) {
        // Despite the local name, this looks up the unlink dialog by TAG_UNLINK.
        AlertDialogFragment deleteDialog = (AlertDialogFragment) fragmentManager.findFragmentByTag(TAG_UNLINK);
        if (deleteDialog != null)
            deleteDialog.setClickedListener(clickListener);

        return deleteDialog;
    }

    public static AlertDialogFragment restoreClearCacheDialog(FragmentManager fragmentManager, AlertDialogFragment.ClickListener clickListener) {
        AlertDialogFragment deleteDialog = (AlertDialogFragment) fragmentManager.findFragmentByTag(TAG_CLEAR_CACHE);
        if (deleteDialog != null)
            deleteDialog.setClickedListener(clickListener);

        return deleteDialog;
    }

    public static AlertDialogFragment restoreResyncDialog(FragmentManager fragmentManager, AlertDialogFragment.ClickListener clickListener) {
        AlertDialogFragment deleteDialog = (AlertDialogFragment) fragmentManager.findFragmentByTag(TAG_RESYNC);
        if (deleteDialog != null)
            deleteDialog.setClickedListener(clickListener);

        return deleteDialog;
    }

    public static UnfavouriteDialogFragment restoreUnfavouriteDialog(FragmentManager fragmentManager, AlertDialogFragment.ClickListener clickListener) {
        // Reattaches an AlertDialogFragment.ClickListener, the same listener type that
        // unfavouriteDialog takes.
        UnfavouriteDialogFragment dialogFragment = (UnfavouriteDialogFragment)
                fragmentManager.findFragmentByTag(UnfavouriteDialogFragment.TAG);
        if (dialogFragment != null)
            dialogFragment.setClickedListener(clickListener);

        return dialogFragment;
    }

    @Nullable
    public static SupportProgressDialogFragment restoreProgressDialog(FragmentManager fragmentManager) {

        // There is nothing to reattach because the progress fragment takes no listener, so this
        // only returns the shown instance or null.
        return (SupportProgressDialogFragment) fragmentManager.findFragmentByTag(SupportProgressDialogFragment.TAG);
    }

    public static RenameDialogFragment restoreRenameDialog(FragmentManager fragmentManager, RenameDialogFragment.RenameClickedListener renameClickedListener) {
        RenameDialogFragment dialogFragment = (RenameDialogFragment) fragmentManager.findFragmentByTag(RenameDialogFragment.TAG);
        if (dialogFragment != null)
            dialogFragment.setRenameClickedListener(renameClickedListener);

        return dialogFragment;
    }

    @Nullable
    public static ChooseNameFragmentDialog restoreChooseNameDialog(FragmentManager fragmentManager, ChooseNameFragmentDialog.ChooseNameListener chooseNameListener) {
        // Returns null if no choose-name dialog is in the manager; every restore method here can
        // return null in the same way, with or without the annotation.
        ChooseNameFragmentDialog dialogFragment = (ChooseNameFragmentDialog) fragmentManager.findFragmentByTag(ChooseNameFragmentDialog.TAG);
        if (dialogFragment != null)
            dialogFragment.setChooseNameListener(chooseNameListener);

        return dialogFragment;
    }

    @Nullable
    public static ChooseLanguageDialogFragment restoreChooseLanguageDialog(FragmentManager fragmentManager, ChooseLanguageDialogFragment.ChooseLanguageListener chooseLanguageListener) {
        ChooseLanguageDialogFragment dialogFragment = (ChooseLanguageDialogFragment) fragmentManager.findFragmentByTag(ChooseLanguageDialogFragment.TAG);
        if (dialogFragment != null)
            dialogFragment.setListener(chooseLanguageListener);

        return dialogFragment;
    }

    public static LinkDialogFragment restoreLinkDialog(FragmentManager fragmentManager, LinkDialogFragment.CreateLinkClickedListener createLinkClickedListener) {
        // The files and mode were given to the fragment when it was built, so only the click
        // listener is reattached.
        LinkDialogFragment linkDialogFragment = (LinkDialogFragment) fragmentManager.findFragmentByTag(LinkDialogFragment.TAG);
        if (linkDialogFragment != null)
            linkDialogFragment.setCreateLinkClickedListener(createLinkClickedListener);

        return linkDialogFragment;
    }
}
