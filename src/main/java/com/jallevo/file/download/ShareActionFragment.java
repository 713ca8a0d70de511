/*
 * Shows a bottom-sheet menu for one remote file so the user can send it to, or open it in, another
 * app. On a fresh creation it injects a presenter provider and asks the presenter to load the
 * entry's details. The presenter then drives the sheet through setLoadingState, displayError and
 * displayCloudEntry. Menu items do nothing until displayCloudEntry installs a listener holding the
 * loaded file. Each handled item builds an intent carrying a content URI from
 * PCloudContentContract, starts it through a chooser and dismisses the sheet.
 */
package com.jallevo.file.download;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.NavigationView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsalix.mvp.support.DialogViewFragment;
import com.jallevo.base.views.CompositeLoadingStateView;
import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.base.views.LoadingStateViewDelegate;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;
import com.jallevo.content.PCloudContentContract;
import com.jallevo.file.CloudEntry;
import com.jallevo.file.RemoteFile;
import com.jallevo.library.R;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class ShareActionFragment extends DialogViewFragment<CloudEntryPresenter> implements CloudEntryView {

    /**
     * Argument key under which newInstance stores the file id that onCreate reads back.
     */
    private static final String KEY_FILE_ID = "DownloadActionFragment.KEY_FILE_ID";

    /**
     * Set by the members injector in onCreate; createPresenter takes one presenter from it per
     * call.
     */
    @Inject
    Provider<CloudEntryPresenter> presenterProvider;

    /**
     * The view fields are set in onViewCreated and cleared in onDestroyView, so presenter
     * callbacks that use them need the view to exist.
     */
    private NavigationView navigationView;
    private TextView titleView;
    private LoadingStateView loadingStateView;
    private ErrorDisplayView errorDisplayView;

    /**
     * The id travels in the arguments bundle rather than a field, so it is still there when the
     * system re-creates the fragment.
     */
    public static ShareActionFragment newInstance(long fileId) {
        Bundle args = new Bundle();
        args.putLong(KEY_FILE_ID, fileId);

        ShareActionFragment fragment = new ShareActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUnbindOnStateSaved(true);
        // Injection must come before the presenter is requested below, because createPresenter
        // reads presenterProvider.
        new ComponentDelegate<>(getContext(), UserSessionComponent.class).component()
                .fileActionsComponent()
                .inject(this);

        // Details are requested only on a fresh start, not after a state restore. The id gets an
        // "f" prefix, so id 42 is loaded as "f42".
        if (savedInstanceState == null) {
            long targetId = getArguments().getLong(KEY_FILE_ID);
            getPresenter().loadFileDetails("f" + targetId);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the default dialog with a bottom sheet using this fragment's theme.
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_share_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.navigationView = (NavigationView) view.findViewById(R.id.items);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.loadingStateView = new CompositeLoadingStateView(
                new LoadingStateViewDelegate(view.findViewById(R.id.loading_indicator), View.GONE));
        // Errors are shown as toasts, which need only a context and not this sheet's views.
        this.errorDisplayView = new ToastErrorDisplayDelegate(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.navigationView = null;
        this.titleView = null;
        this.loadingStateView = null;
        this.errorDisplayView = null;
    }

    @Override
    public CloudEntryPresenter createPresenter() {
        return presenterProvider.get();
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        loadingStateView.setLoadingState(isLoading);
    }

    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
        // The sheet closes before the error is handed to the toast delegate, whose result is
        // returned unchanged.
        dismiss();
        return errorDisplayView.displayError(errorType, args);
    }

    @Override
    public void displayCloudEntry(@NonNull CloudEntry file) {
        titleView.setText(file.name());
        // Each displayed entry replaces the listener, so the menu always acts on the most recently
        // loaded file.
        navigationView.setNavigationItemSelectedListener(new ItemSelectionListener(file.asFile()));
    }

    private Intent createExportIntent(RemoteFile file) {
        // ACTION_SEND passes the URI as EXTRA_STREAM with the file's MIME type, and the
        // read-permission flag lets the chosen app open that URI.
        Intent actionIntent = new Intent()
                .setAction(Intent.ACTION_SEND)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setType(file.contentType())
                .putExtra(Intent.EXTRA_STREAM, PCloudContentContract.buildExternalFileUri(file));
        return actionIntent;
    }

    private Intent createOpenIntent(RemoteFile file) {
        // ACTION_VIEW carries the URI as the intent data instead of an extra, paired with the same
        // MIME type and read grant.
        Intent actionIntent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setDataAndType(PCloudContentContract.buildExternalFileUri(file), file.contentType());
        return actionIntent;
    }

    private void startActionIntent(Intent intent) {
        // The chooser makes the user pick an app. If no activity can handle the intent the
        // exception is swallowed, and the sheet is dismissed either way.
        intent = Intent.createChooser(intent, getString(R.string.select_application));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            //no-op
        }
        dismiss();
    }

    /**
     * Menu listener bound to the one file passed in by displayCloudEntry.
     */
    private class ItemSelectionListener implements NavigationView.OnNavigationItemSelectedListener {

        private RemoteFile target;

        public ItemSelectionListener(RemoteFile target) {
            this.target = target;
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            int itemId = item.getItemId();
            // The two handled items return true so the selection is consumed; any other item id
            // returns false.
            if (itemId == R.id.action_export) {
                startActionIntent(createExportIntent(target));
                return true;
            } else if (itemId == R.id.action_open_with) {
                startActionIntent(createOpenIntent(target));
                return true;
            }
            return false;
        }
    }
}
