/*
 * Turns user requests for file links into LinksClient calls and reacts to the resulting events by
 * dismissing the progress dialog and launching share, download or video intents. The prepare
 * methods and openVideo first check connectivity and show a dialog when offline. Multi-file and
 * upload requests go through a LinkDialogFragment whose onCreateClicked callback picks the client
 * call by the dialog's mode. Results arrive through two listeners that registerLinkListeners
 * attaches to the EventDriver and unregisterLinkListeners removes, and restoreInstanceState
 * re-finds both dialogs after recreation.
 */
package com.jallevo.actioncontrollers;

import android.content.Intent;
import android.os.Bundle;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.LinksClient;
import com.jallevo.abstraction.networking.clients.download.events.LinkEvent;
import com.jallevo.abstraction.networking.clients.download.events.SendPublicLinkEvent;
import com.jallevo.library.actioncontrollers.ActivityBindableController;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.widget.LinkDialogFragment;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class LinksController extends ActivityBindableController implements LinkDialogFragment.CreateLinkClickedListener {

    private final static String TAG = LinksController.class.getSimpleName();

    private EventDriver eventDriver;
    private LinksClient linksClient;

    private LinkDialogFragment linkDialogFragment;
    private SupportProgressDialogFragment progressDialogFragment;

    /**
     * Registered through registerSticky. On failure only the progress dialog is dismissed; any
     * exception, such as one from getActivity, is printed and swallowed.
     */
    private SendPublicLinkEvent.Listener progressListener = new SendPublicLinkEvent.Listener() {

        @Override
        public void onEvent(SendPublicLinkEvent event) {
            try {
                eventDriver.consumeEvent(event);
                DialogUtils.dismissIfValid(progressDialogFragment);
                if (event.isSuccess()) {

                    Intent intent;
                    // Download links get an intent that also carries the file name; any other link
                    // gets a plain send intent.
                    if (event.isDownloadLink()) {
                        intent = IntentUtils.generateDownloadLinkIntent(getActivity(),event.getLink(), event.getFileName());
                    } else {
                        intent = IntentUtils.generateSendLinkIntent(getActivity(),event.getLink());
                    }

                    startActivityForResult(intent, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Unlike progressListener, this has no try/catch and does not pass the event to consumeEvent;
     * it closes the progress dialog that openVideo showed, then plays the link.
     */
    private LinkEvent.Listener videoLinkListener = new LinkEvent.Listener() {

        @Override
        public void onEventMainThread(LinkEvent event) {
            String link = event.getLink();
            DialogUtils.dismissIfValid(progressDialogFragment);
            IntentUtils.playVideo(link);
        };
    };

    public LinksController(EventDriver eventDriver, LinksClient linksClient) {
        this.eventDriver = eventDriver;
        this.linksClient = linksClient;
    }

    /**
     * Keeps at most one progress dialog: if the current one is still showing, nothing new is
     * created. It is not cancelable, so it stays until a listener dismisses it.
     */
    private void showProgressDialog() {
        try {
            if(!DialogUtils.isShowing(progressDialogFragment)) {
                ProgressDialogDataHolder dialogDataHolder = new ProgressDialogDataHolder()
                        .setMessage(getActivity().getString(R.string.action_link_generating))
                        .setCancelable(false);
                progressDialogFragment = DialogFragmentFactory.progressDialog(getActivity().getSupportFragmentManager(),
                        dialogDataHolder);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Zero files does nothing, one file skips the naming dialog and requests a download link
     * directly, and two or more open the link dialog. Example: with 3 files the dialog opens, and
     * its callback later calls sendTreeLink with all 3. A null list throws inside the try and is
     * only printed.
     */
    public void prepareSendTreePubLink(List<PCFile> filesForLink) {
        try {
            if (!MobileinnoNetworking.haveInternet()) {
                SupportInfoDialog.makeDialog(getActivity(), getActivity().getString(R.string.error_no_inet), getActivity().getString(R.string.ok_label), true);
            } else if(filesForLink.size() == 0) {
                //Nothing need to be done here
            } else if(filesForLink.size() == 1) {
                showProgressDialog();
                linksClient.sendDownloadLink(filesForLink.get(0));
            } else {
                // DOWNLOAD_LINK mode makes onCreateClicked send a tree link.
                linkDialogFragment = DialogFragmentFactory.linkDialog(getActivity().getSupportFragmentManager(),
                        this, filesForLink, LinkDialogFragment.DOWNLOAD_LINK);
            }


        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the single file in a one-element list because the link dialog takes a list of files.
     */
    public void prepareUploadLink(PCFile file) {
        try {
            if(!MobileinnoNetworking.haveInternet()) {
                SupportInfoDialog.makeDialog(getActivity(), getActivity().getString(R.string.error_no_inet), getActivity().getString(R.string.ok_label), true);
            } else {
                ArrayList<PCFile> files = new ArrayList<>();
                files.add(file);
                // UPLOAD_LINK mode makes onCreateClicked send an upload link for the single file.
                linkDialogFragment = DialogFragmentFactory.linkDialog(getActivity().getSupportFragmentManager(),
                        this, files, LinkDialogFragment.UPLOAD_LINK);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline uses makeNoInternetDialog rather than the explicit message dialog of the prepare
     * methods; the resulting link comes back through videoLinkListener.
     */
    public void openVideo(PCFile file) {
        try {
            if(!MobileinnoNetworking.haveInternet()) {
                SupportInfoDialog.makeNoInternetDialog(getActivity());
            } else {
                showProgressDialog();
                linksClient.getVideoLinkForFile(file);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateClicked(String name, ArrayList<PCFile> filesForLink) {
        // Requires linkDialogFragment to have been set by a prepare method or
        // restoreLinkDialogState. Any mode other than DOWNLOAD_LINK uses only the first file.
        int mode = linkDialogFragment.getMode();
        // Shown before the request so a listener can close it once the result event arrives; there
        // is no try/catch here, so failures propagate to the dialog caller.
        showProgressDialog();
        if(mode == LinkDialogFragment.DOWNLOAD_LINK) {
            linksClient.sendTreeLink(filesForLink, name);
        } else {
            // An empty list makes get(0) throw IndexOutOfBoundsException.
            linksClient.sendUploadLink(filesForLink.get(0), name);
        }
    }

    /**
     * The bundle is not read; both dialogs are looked up in the fragment manager instead.
     */
    @Override
    public void restoreInstanceState(Bundle bundle) {
        restoreLinkDialogState();
        restoreProgressDialog();
    }

    public void restoreLinkDialogState() {
        try {
            // Reassigns the field from the fragment manager and passes this controller, so after
            // recreation onCreateClicked can still read the dialog's mode.
            linkDialogFragment = DialogFragmentFactory.restoreLinkDialog(
                    getActivity().getSupportFragmentManager(), this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void restoreProgressDialog() {
        try {
            // Reassigning the field lets either listener dismiss a progress dialog that survived
            // recreation.
            progressDialogFragment = DialogFragmentFactory.restoreProgressDialog(
                    getActivity().getSupportFragmentManager());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getTag() {
        return TAG;
    }


    /**
     * Must run before results can be handled; pair each call with unregisterLinkListeners so the
     * driver stops holding these listeners.
     */
    public void registerLinkListeners() {
        eventDriver.registerSticky(progressListener, 0);
        eventDriver.register(videoLinkListener);
    }
    public void unregisterLinkListeners()
    {
        eventDriver.unregister(progressListener);
        eventDriver.unregister(videoLinkListener);
    }


}
