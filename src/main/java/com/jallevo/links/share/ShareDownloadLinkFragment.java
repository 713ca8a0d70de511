/*
 * Lets the user enter recipient email tokens (at most five) and a message, validates every token
 * against the platform email pattern, and passes the addresses, message and link to the presenter.
 * The send item in the toolbar starts this path through onSendButtonClick. The presenter reports
 * back through setLoadingState, displayError and displaySuccessMessage. Errors go to
 * ShareLinkErrorDisplayDelegate, which holds the message and recipient input layouts. Toolbar
 * lifecycle calls are forwarded to ToolbarFragmentDelegate. View references are set in
 * onViewCreated and cleared in onDestroyView, so view-touching methods assume a live view.
 */
package com.jallevo.links.share;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.R;
import com.jallevo.account.User;
import com.jallevo.account.UserProvider;
import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.ToolbarFragmentDelegate;
import com.jallevo.base.views.ViewWithToolbar;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.holders.AutoCompleteData;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.utils.TrackingUtils;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class ShareDownloadLinkFragment extends ViewFragment<ShareDownloadLinkPresenter> implements ShareDownloadLinkView, ViewWithToolbar {
    /**
     * Argument key for the link; the file name is stored under
     * ShareDownloadLinkActivity.EXTRA_LINK instead (see newInstance).
     */
    private static final String KEY_LINK = "ShareDownloadLinkFragment.KEY_LINK";

    /**
     * Maximum number of recipient tokens the completion view accepts.
     */
    private static final int TOKEN_LIMIT = 5;
    /**
     * Character cap on the message, applied only when the user is not a business user.
     */
    private static final int MESSAGE_LIMIT = 500;
    /**
     * Typing a comma or a space turns the text typed so far into a token.
     */
    private static final char[] TOKEN_SPLIT_CHARS = new char[] {',', ' '};

    @Inject
    Provider<ShareDownloadLinkPresenter> provider;

    @Inject
    UserProvider userProvider;

    private TextInputEditText messageTextInputEditText;
    private TextInputLayout searchTextInputLayout;
    private ShareLinkCompletionView completionView;
    /**
     * Non-null while a progress dialog is tracked; it is recovered from the child fragment manager
     * after recreation so a later setLoadingState(false) can still dismiss it.
     */
    private SupportProgressDialogFragment loadingDialog;
    private ErrorDisplayView errorDisplayDelegate;
    private String fileName;
    private String link;

    private final ToolbarFragmentDelegate toolbarFragmentDelegate = new ToolbarFragmentDelegate(this);

    /**
     * Stores the link under KEY_LINK and fileName under ShareDownloadLinkActivity.EXTRA_LINK;
     * onCreate reads both back with the same keys, so the two methods must change together.
     */
    public static ShareDownloadLinkFragment newInstance(@NonNull String link, @Nullable String fileName) {
        ShareDownloadLinkFragment fragment = new ShareDownloadLinkFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ShareDownloadLinkActivity.EXTRA_LINK, fileName);
        bundle.putString(KEY_LINK, link);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so provider and userProvider are already set when
        // the base fragment's own creation code runs.
        new ComponentDelegate<>(getContext(), MainUserSessionComponent.class).component()
                .linksComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        link = getArguments().getString(KEY_LINK);
        fileName = getArguments().getString(ShareDownloadLinkActivity.EXTRA_LINK);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_download_link_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        toolbarFragmentDelegate.onViewCreated(view);

        searchTextInputLayout = view.findViewById(R.id.search_text_input_layout);

        TextView fileNameTextView = view.findViewById(R.id.resource_name_text_view);
        // fileName may be null, because the activity treats it as optional, and it is passed into
        // the header format string unchanged.
        fileNameTextView.setText(getString(R.string.share_link_header, fileName));

        messageTextInputEditText = view.findViewById(R.id.message);
        TextInputLayout messageTextInputLayout = view.findViewById(R.id.message_text_input_layout);

        User user = userProvider.getUser();
        // A null user counts as non-business, so the message limit and counter apply.
        boolean userHasBusinessAccount = user != null && user.businessUser();
        if (!userHasBusinessAccount){
            messageTextInputLayout.setCounterMaxLength(MESSAGE_LIMIT);

            // Copies the field's existing filters into an array one slot longer and puts the
            // length filter in the last slot, so filters already on the field are kept rather than
            // replaced.
            InputFilter[] inputFilters = Arrays.copyOf(messageTextInputEditText.getFilters(), messageTextInputEditText.getFilters().length + 1);
            inputFilters[inputFilters.length - 1] = new InputFilter.LengthFilter(MESSAGE_LIMIT);

            messageTextInputEditText.setFilters(inputFilters);

        }
        // The counter is shown only when the length limit is in force.
        messageTextInputLayout.setCounterEnabled(!userHasBusinessAccount);

        completionView = view.findViewById(R.id.searchView);

        loadingDialog = DialogFragmentFactory.restoreProgressDialog(getChildFragmentManager());
        completionView.setSplitChar(TOKEN_SPLIT_CHARS);
        completionView.setTokenLimit(TOKEN_LIMIT);
        completionView.setTokenListener(tokenListener);
        completionView.allowCollapse(false);
        completionView.performBestGuess(false);
        completionView.setDeletionStyle(TokenCompleteTextView.TokenDeleteStyle.Clear);

        toolbarFragmentDelegate.setHomeAsUpEnabled(true);
        // Receives both layouts so that errors reported by the presenter can be shown on either
        // the message field or the recipient field.
        errorDisplayDelegate = new ShareLinkErrorDisplayDelegate(messageTextInputLayout, searchTextInputLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toolbarFragmentDelegate.onDestroyView();
        searchTextInputLayout = null;
        messageTextInputEditText = null;
        // The listener is detached before the view references go away, because its callbacks use
        // searchTextInputLayout and completionView.
        completionView.setTokenListener(null);
        completionView = null;
        loadingDialog = null;
        errorDisplayDelegate = null;
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        toolbarFragmentDelegate.onAttach(context);
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        toolbarFragmentDelegate.onDetach();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        toolbarFragmentDelegate.onStart();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        toolbarFragmentDelegate.onStop();
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toolbarFragmentDelegate.onConfigurationChanged(newConfig);
    }

    @NonNull
    @Override
    public Toolbar onCreateToolbar(View view) {
        return view.findViewById(R.id.tool_bar);
    }

    @Override
    public void onConfigureToolbar(@NonNull Toolbar toolbar) {
        toolbar.setTitle(R.string.label_share_download_link_toolbar);
        toolbar.inflateMenu(R.menu.send_actions);
        // Returns true only for the send item when onSendButtonClick passes validation; every
        // other item, or a failed validation, returns false.
        toolbar.setOnMenuItemClickListener(item -> item.getItemId() == R.id.action_send && onSendButtonClick());
        setHomeAsUpEnabled(true);
    }

    @Override
    public void setHomeAsUpEnabled(boolean enabled) {
        toolbarFragmentDelegate.setHomeAsUpEnabled(enabled);
    }

    private boolean onSendButtonClick() {
        TrackingUtils.sendEvent("click", "Sent DW Link", "SendDWLink");
        KeyboardUtils.hideKeyboard(getView());
        completionView.performCompletion();
        String message = messageTextInputEditText.getText().toString();
        List<AutoCompleteData> tokens = completionView.getObjects();
        if (!tokens.isEmpty()) {
            Collection<String> emailAddresses = new ArrayList<>(tokens.size());
            for (AutoCompleteData autoCompleteData : tokens) {
                String email = autoCompleteData.getValue();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    searchTextInputLayout.setError(getString(R.string.error_invalid_email_format));
                    return false;
                } else {
                    emailAddresses.add(email);
                }
            }
            // Clears any earlier recipient error before handing off to the presenter.
            searchTextInputLayout.setError(null);
            getPresenter().sendDownloadLinkAsEmail(emailAddresses, message, link);
        } else {
            searchTextInputLayout.setError(getString(R.string.error_empty_email));
            return false;
        }
        return true;
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        if (isLoading) {
            ProgressDialogDataHolder dataHolder = new ProgressDialogDataHolder()
                    .setIndeterminate(true)
                    .setTitle(getString(R.string.loading_wait))
                    .setCancelable(false);
            // Creates a dialog only when none is tracked, so repeated true calls do not stack
            // dialogs; false dismisses the tracked one and forgets it.
            if (loadingDialog == null) {
                loadingDialog = DialogFragmentFactory.progressDialog(getChildFragmentManager(), dataHolder, true);
            }
        } else {
            DialogUtils.dismissIfValid(loadingDialog);
            loadingDialog = null;
        }
    }

    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
        return errorDisplayDelegate.displayError(errorType, args);
    }

    @Override
    public void displaySuccessMessage() {
        Toast.makeText(getContext(), R.string.label_email_success, Toast.LENGTH_SHORT).show();
        // Finishing the host activity closes the whole share screen after a successful send.
        getActivity().finish();
    }

    @Override
    public ShareDownloadLinkPresenter createPresenter() {
        return provider.get();
    }

    private final TokenCompleteTextView.TokenListener<AutoCompleteData> tokenListener = new TokenCompleteTextView.TokenListener<AutoCompleteData>() {
        @Override
        public void onTokenAdded(AutoCompleteData token) {
            String email = token.getValue();
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                searchTextInputLayout.setError(getString(R.string.error_invalid_email_format));
            }
        }

        @Override
        public void onTokenRemoved(AutoCompleteData token) {
            if (searchTextInputLayout.isErrorEnabled()) {
                boolean shouldHaveError = false;
                for (AutoCompleteData autoCompleteData : completionView.getObjects()) {
                    String email = autoCompleteData.getValue();
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        shouldHaveError = true;
                        break;
                    }
                }
                if (shouldHaveError) {
                    searchTextInputLayout.setErrorEnabled(true);
                    searchTextInputLayout.setError(getString(R.string.error_invalid_email_format));
                } else {
                    searchTextInputLayout.setErrorEnabled(false);
                }
            }
        }
    };
}
