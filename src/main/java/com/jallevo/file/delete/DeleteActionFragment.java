/*
 * Runs a delete flow for entries chosen by the parent. On first creation it shows a confirmation
 * dialog, and on OK it asks the presenter to delete the parent's action targets. The presenter
 * reports back through the view methods, which create, update and hide a progress dialog.
 * Completion, cancellation and errors end in dismiss, which removes this fragment and tells an
 * optional parent listener the outcome. Both dialogs are child fragments identified by tag, and
 * their clicks are routed by that tag in onClick and onCancel.
 */
package com.jallevo.file.delete;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;
import com.jallevo.file.ActionTargetProvider;
import com.jallevo.file.CloudEntry;
import com.jallevo.file.FileOperationResult;
import com.jallevo.library.R;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.widget.MessageDialogFragment;
import com.jallevo.library.widget.OnDialogCancelListener;
import com.jallevo.library.widget.OnDialogClickListener;
import com.jallevo.library.widget.SupportProgressDialogFragment;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class DeleteActionFragment extends ViewFragment<DeleteActionPresenter> implements DeleteActionView,
		OnDialogClickListener, OnDialogCancelListener {
	private static final String CONFIRMATION_DIALOG_TAG = "DeleteActionFragment.confirmationDialog";
	private static final String PROGRESS_DIALOG_TAG = "DeleteActionFragment.progressDialog";

	/**
	 * Filled by injection in onCreate; createPresenter pulls the presenter from it.
	 */
	@Inject
	Provider<DeleteActionPresenter> provider;
	/**
	 * Null until the first progress update, restored by tag after recreation, and reset to null by
	 * hideProgress.
	 */
	private SupportProgressDialogFragment progressDialog;
	/**
	 * Parent that supplies the entries to delete; set in onAttach and cleared in onDetach.
	 */
	private ActionTargetProvider targetProvider;
	/**
	 * Optional parent callback that may stay null, so dismiss checks it before calling.
	 */
	private Listener completedListener;
	private ErrorDisplayView toastErrorDisplayDelegate;


	public static DeleteActionFragment newInstance() {
		return new DeleteActionFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The target source is looked up with the non-try variant and the listener with the try
		// variant; only the listener is null-checked later.
		targetProvider = AttachHelper.parentAsListener(this, ActionTargetProvider.class);
		completedListener = AttachHelper.tryParentAsListener(this, Listener.class);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to a parent it is no longer attached to.
		targetProvider = null;
		completedListener = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastErrorDisplayDelegate = new ToastErrorDisplayDelegate(getContext());
		ComponentDelegate<UserSessionComponent> delegate = new ComponentDelegate<>(getContext(), UserSessionComponent.class);
		// Fills provider from the user-session component's file-actions component.
		delegate.component().fileActionsComponent().inject(this);
		// Only on a fresh start: after recreation the confirmation dialog comes back as a restored
		// child fragment, and showing it again would add a second one.
		if(savedInstanceState == null) showConfirmationDialog();
		setUnbindOnStateSaved(true);
		// Picks up a restored progress dialog so displayProgress updates it instead of showing
		// another.
		progressDialog = (SupportProgressDialogFragment) getChildFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		progressDialog = null;
		toastErrorDisplayDelegate = null;
	}

	/**
	 * The tag given here is what onClick and onCancel match to tell this dialog from the progress
	 * dialog.
	 */
	private void showConfirmationDialog() {
		new MessageDialogFragment.Builder(getContext())
				.setMessage("Delete files?")
				.setPositiveButtonText(R.string.ok_label)
				.setNegativeButtonText(R.string.cancel_label)
				.setCancelable(true)
				.show(getChildFragmentManager(), CONFIRMATION_DIALOG_TAG);
	}

	@Override
	public DeleteActionPresenter createPresenter() {
		return provider.get();
	}

	@Override
	public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
		switch (errorType) {
			case ACCESS_DENIED:
			case FILE_NOT_FOUND:
				break;
			default:
				toastErrorDisplayDelegate.displayError(errorType, args);
		}
		dismiss(Listener.Result.FAILED);
		return true;
	}

	@Override
	public void displayProgress(int progress, int total) {
		// The dialog is created on the first update; executePendingTransactions applies the show
		// at once so the dialog fragment is added before its progress and maximum are set.
		if (progressDialog == null) {
			ProgressDialogDataHolder holder = new ProgressDialogDataHolder()
					.setCancelable(true)
					.setIndeterminate(false)
					.setTitle("Deleting files");
			progressDialog = SupportProgressDialogFragment.newInstance(holder);
			progressDialog.show(getChildFragmentManager(), PROGRESS_DIALOG_TAG);
			getChildFragmentManager().executePendingTransactions();
		}
		progressDialog.setProgress(progress);
		progressDialog.setMaximumProgress(total);
	}

	@Override
	public void displayDeleteCompleted(List<FileOperationResult<CloudEntry>> results) {
		// The per-entry results are not inspected here; reaching this call is reported as
		// COMPLETED.
		dismiss(Listener.Result.COMPLETED);
	}

	@Override
	public void hideProgress() {
		if(progressDialog != null){
			progressDialog.dismiss();
			// Clearing the reference means a later displayProgress builds a new dialog.
			progressDialog = null;
		}
	}

	@Override
	public void onClick(@NonNull DialogInterface dialog, @Nullable String tag, int which) {
		// OK on the confirmation starts deleting the parent's current targets, and any other
		// button cancels. On the progress dialog only the negative button acts: it stops the
		// running delete, then dismisses as CANCELLED.
		if (CONFIRMATION_DIALOG_TAG.equals(tag)) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				getPresenter().deleteFiles(targetProvider.getActionTargets());
			} else {
				dismiss(Listener.Result.CANCELLED);
			}
		} else if (PROGRESS_DIALOG_TAG.equals(tag)) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				getPresenter().cancelDeleteAction();
				dismiss(Listener.Result.CANCELLED);
			}
		}
	}

	@Override
	public void onCancel(@NonNull DialogInterface dialog, @Nullable String tag) {
		// Backing out of the confirmation counts as cancellation; a cancel from the progress
		// dialog is not acted on here.
		if (CONFIRMATION_DIALOG_TAG.equals(tag)) {
			dismiss(Listener.Result.CANCELLED);
		}
	}

	private void dismiss(Listener.Result result) {
		// The fragment removes itself on every outcome, then notifies the listener if one is
		// attached.
		getFragmentManager().beginTransaction().remove(DeleteActionFragment.this).commit();
		if (completedListener != null) {
			completedListener.onDeleteActionCompleted(result);
		}
	}

	/**
	 * Callback a parent can implement to learn how the flow ended; each dismiss call delivers one
	 * result.
	 */
	public interface Listener {
		enum Result {
			COMPLETED,
			CANCELLED,
			FAILED
		}

		void onDeleteActionCompleted(Result result);
	}
}
