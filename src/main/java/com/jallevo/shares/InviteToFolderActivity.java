/*
 * Builds the screen for inviting people and teams to one folder, which arrives as a serialized
 * PCFile in the intent. After injection, onCreate wires the views and either asks
 * BusinessUsersManager to load users and teams or builds the suggestion list straight away.
 * getContactInfo merges server contacts with shared emails, active teams and business users from
 * DBHelper, and loads them into the token field. Pressing invite splits the tokens into email
 * addresses and teams, shows a progress dialog and calls ShareManager.doShareFolder. Results come
 * back through updateUIListener while the activity is resumed, and the activity finishes only when
 * every share succeeded.
 */
package com.jallevo.shares;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.networking.clients.SharesClient;
import com.jallevo.abstraction.networking.tasks.contacts.ContactsResponseHandler;
import com.jallevo.abstraction.networking.tasks.sharefolder.ShareManager;
import com.jallevo.account.User;
import com.jallevo.adapters.AutocompleteAdapter;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.holders.AutoCompleteData;
import com.jallevo.library.BaseActivity;
import com.jallevo.library.clients.user.BusinessUsersManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCBAUser;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCTeam;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.ContactsCompletionView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

public class InviteToFolderActivity extends BaseActivity {

    private static final String TAG = InviteToFolderActivity.class.getSimpleName();

    /**
     * Source codes carried by AutoCompleteData entries. The filters below compare against
     * BA_TEAM and FACEBOOK_USER and add shared emails as MAIL_USER, so changing a value here
     * changes how those entries are sorted.
     */
    public static final int MAIL_USER = 1;
    public static final int FACEBOOK_USER = 2;
    public static final int GMAIL_USER = 3;
    public static final int BA_TEAM = 4;
    public static final int BA_USER = 5;

    /**
     * Read from the "EXTRA_FOLDER" intent extra in onCreate and must be non-null, since initUI
     * reads its name and inviteContactsToFolder reads its flags.
     */
    private PCFile currentFolder;
    private ActionBar actionBar;
    private RadioButton rbView;
    private RadioButton rbEdit;
    private RadioButton rbManage;
    private Button invite;
    private LinearLayout ll_container;
    private EditText etMessage;
    private TextView inviteHeader;
    private TextView invalidEmail;
    @Inject PCApiConnector apiConnector;
    private ProgressBar progress;
    @Inject DBHelper dbHelper;
    @Inject BusinessUsersManager businessUsersManager;
    @Inject SharesClient sharesClient;
    @Inject ShareManager shareManager;
    private ContactsCompletionView completionView;
    /**
     * Replaced with a new adapter each time setCompletionViewData runs, so the latest contact list
     * fully replaces the earlier suggestions.
     */
    ArrayAdapter<AutoCompleteData> adapter = null;
    /**
     * Number of shares requested by the last invite, emails plus teams; updateUIListener compares
     * it with the success count to decide whether to finish.
     */
    private int sharesCount = 0;
    /**
     * Either picked up from the fragment manager in onCreate or created on invite, so
     * updateUIListener has a dialog to dismiss.
     */
    private SupportProgressDialogFragment loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull final User user) {
        // Injection runs before any view or listener is set up, because onCreate and the listeners
        // use shareManager, dbHelper and the other injected fields.
        new ComponentDelegate<MainUserSessionComponent>(this, MainUserSessionComponent.class)
                .component()
                .createSharesComponent()
                .inject(this);

        setContentView(R.layout.invite_folder_layout);
        TrackingUtils.sendScreen("Invite to folder", savedInstanceState);
        currentFolder = (PCFile) getIntent().getSerializableExtra("EXTRA_FOLDER");
        setupToolbar();

        // Looks in the fragment manager for an earlier progress dialog so that, after the activity
        // is recreated mid-share, the result handler can still dismiss it.
        loadingDialog = DialogFragmentFactory.restoreProgressDialog(getSupportFragmentManager());

        initUI();
        initMechanics();
        initCompletionView();
        boolean isBusiness = SettingsUtils.isBusinessAccount();
        // Business accounts reload users and teams only on a fresh start;
        // loadTeamsAndUsersListener then calls getContactInfo when the load event arrives. All
        // other cases, including a business account being recreated, build the list from what is
        // already stored.
        if (isBusiness && savedInstanceState == null) {
            businessUsersManager.loadUsersAndTeams();
        } else {
            getContactInfo();
        }

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ToolBarUtils.setupActionBar(getSupportActionBar());
        getSupportActionBar().setTitle(getResources().getString(R.string.inviteToFolder));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both listeners are registered here and removed in onPause, so share results and load
        // events reach this screen only while it is resumed.
        shareManager.subscribe(updateUIListener);
        sharesClient.register(loadTeamsAndUsersListener, 0);
    }

    @Override
    protected void onPause() {
        shareManager.unsubscribe(updateUIListener);
        sharesClient.unregister(loadTeamsAndUsersListener);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items, only the up
        // arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled like the back button.
        return ContentActions.Navigation.actUpAsBack(this, item);
    }

    public void initUI() {
        progress = (ProgressBar) findViewById(R.id.progressBar);
        inviteHeader = (TextView) findViewById(R.id.invite_header);
        etMessage = (EditText) findViewById(R.id.message);
        ll_container = (LinearLayout) findViewById(R.id.main_container);
        rbView = (RadioButton) findViewById(R.id.view);
        rbEdit = (RadioButton) findViewById(R.id.edit);
        rbManage = (RadioButton) findViewById(R.id.manage);
        invite = (Button) findViewById(R.id.invite);
        invalidEmail = (TextView) findViewById(R.id.invalid_email);
        completionView = (ContactsCompletionView) findViewById(R.id.searchView);

        boolean isBusiness = SettingsUtils.isBusinessAccount();
        // setHint shows the hint at once: the token field has no prefix whose hint needs a refresh.
        if (isBusiness) {
            completionView.setHint(getResources().getString(R.string.invite_hint_for_business));
            rbManage.setVisibility(View.VISIBLE);
        } else {
            completionView.setHint(getResources().getString(R.string.email_hint));
            rbManage.setVisibility(View.GONE);
        }

        // The folder name is wrapped in single quotes before being put into the invite_people
        // format string, e.g. Photos becomes 'Photos'.
        String text = String.format(getString(R.string.invite_people), "'" + currentFolder.name + "'");
        inviteHeader.setText(text);

    }

    public void initMechanics() {

        invite.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(v);

            inviteContactsToFolder();

        });

        // Focusing the container outside the fields hides the soft keyboard.
        ll_container.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) KeyboardUtils.hideKeyboard(v);
        });

        completionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the invalid-email warning shown by a failed invite and resets
                // the text colour.
                if (invalidEmail.getVisibility() == View.VISIBLE) {
                    invalidEmail.setVisibility(View.GONE);
                    completionView.setTextColor(Color.BLACK);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The invite button stays disabled while the field is empty or holds only the
                // label_to text followed by the email hint, compared without regard to case.
                String toCompare = getString(R.string.label_to) + getString(R.string.email_hint);

                if (s != null && s.length() > 0 && !s.toString().equalsIgnoreCase(toCompare)) {
                    invite.setEnabled(true);
                } else {
                    invite.setEnabled(false);
                }
            }
        });

    }

    private void inviteContactsToFolder() {

        // Turns any text still typed in the field into a token before the tokens are read, so it
        // is included in the invite.
        completionView.performCompletion();

        if (!MobileinnoNetworking.haveInternet()) {
            Toast.makeText(this, "this action requires internet connection", Toast.LENGTH_SHORT).show();
        } else {


            // Only folders can be shared; any other PCFile makes this throw
            // IllegalArgumentException instead of sending anything.
            if (currentFolder.isFolder) {

                ArrayList<AutoCompleteData> emailsToInvite = new ArrayList<>(completionView.getObjects().size());
                ArrayList<AutoCompleteData> teamsToInvite = new ArrayList<>();

                //Filling the list with emails and teams
                for (Object token : completionView.getObjects()) {
                    // Every token whose source is not BA_TEAM is treated as an email, including
                    // business users, whose value is their email address.
                    if (((AutoCompleteData) token).getSource() != BA_TEAM) {
                        emailsToInvite.add(AutoCompleteData.copy((AutoCompleteData) token));
                    } else {
                        teamsToInvite.add(AutoCompleteData.copy(((AutoCompleteData) token)));
                    }
                }

                // Email tokens whose name matches a team name are moved into the team list. For
                // example, a typed token "Sales" becomes the stored Sales team entry when such a
                // team exists.
                teamsToInvite.addAll(checkForTeams(emailsToInvite));


                String message = etMessage.getText().toString().trim();

                // Permission bit masks: edit = 7, manage = 15
                int permissions = 0;
                // With only view checked, permissions stays 0; edit gives 7 and manage gives 15.
                if (rbEdit.isChecked()) {
                    permissions += 7;
                }
                if (rbManage.isChecked()) {
                    permissions += 15;
                }

                String[] contacts = null;

                ArrayList<AutoCompleteData> teams = new ArrayList<>();

                // contacts stays null when there are no emails, and doShareFolder receives that
                // null.
                if (emailsToInvite.size() > 0) {
                    contacts = new String[emailsToInvite.size()];
                    for (int i = 0; i < emailsToInvite.size(); i++) {

                        contacts[i] = emailsToInvite.get(i).getValue();
                    }
                }

                if (teamsToInvite.size() > 0) {
                    teams = new ArrayList<>();
                    for (AutoCompleteData team : teamsToInvite) {
                        // Teams are kept only if the user can manage the folder or owns it;
                        // otherwise each team is dropped with a toast.
                        if (currentFolder.canManage || currentFolder.isMine) {
                            teams.add(team);
                        } else {
                            Toast.makeText(this, "You don't have permissions to share this folder", Toast.LENGTH_LONG).show();
                        }

                    }

                }

                if (teams.size() > 0 || emailsToInvite.size() > 0) {

                } else {
                    invalidEmail.setVisibility(View.VISIBLE);
                    Toast.makeText(this, R.string.error_cant_share_nobody, Toast.LENGTH_SHORT).show();
                    return;
                }

                // For example, two emails and one allowed team give sharesCount 3, so
                // updateUIListener needs three successes before it closes the screen.
                sharesCount = contacts != null ? contacts.length : 0;

                sharesCount = sharesCount + teams.size();

                ProgressDialogDataHolder progressDialogDataHolder = new ProgressDialogDataHolder()
                        .setTitle(getString(R.string.loading_wait))
                        .setIndeterminate(true)
                        .setCancelable(false);
                // The dialog cannot be cancelled, so it stays up until updateUIListener dismisses
                // it.
                loadingDialog = DialogFragmentFactory
                        .progressDialog(getSupportFragmentManager(), progressDialogDataHolder);

                // Results come back asynchronously through updateUIListener, which is subscribed
                // only while the activity is resumed.
                shareManager.doShareFolder(
                        contacts,
                        teams,
                        currentFolder,
                        permissions,
                        currentFolder.name,
                        message);


            } else {
                throw new IllegalArgumentException("Supplied argument to shareFolder is actually not folder");
            }
        }
    }

    private void initCompletionView() {
        // A space ends a token, and the same contact cannot be added twice. Tokens are not
        // collapsed, typed text is not replaced by a best guess, and deleting a token clears it.
        completionView.setSplitChar(' ');
        completionView.allowDuplicates(false);
        completionView.allowCollapse(false);
        completionView.performBestGuess(false);
        completionView.setDeletionStyle(TokenCompleteTextView.TokenDeleteStyle.Clear);
    }


    public void getContactInfo() {

        ResultHandler resultHandler = new ResultHandler() {

            @Override
            public void onSuccess(Object data) {

                ArrayList<AutoCompleteData> arrayListContacts = (ArrayList<AutoCompleteData>) data;
                // Emails from earlier shares stored in the database are offered as MAIL_USER
                // entries alongside the server contacts.
                ArrayList<String> sharedEmails = dbHelper.getAllSharesEmails();

                LinkedHashMap<String, AutoCompleteData> contactsMap = new LinkedHashMap<>();

                for (String s : sharedEmails) {
                    // Name and value are both the email address, with id 0 and an empty avatar.
                    arrayListContacts.add(new AutoCompleteData(s, s, MAIL_USER, 0L, ""));
                }

                arrayListContacts.addAll(getTeamsAsContacts());
                arrayListContacts.addAll(getUsersAsContacts());

                // Entries are keyed by value. A later entry with the same value replaces the
                // earlier one but keeps its position. Entries with source FACEBOOK_USER are left
                // out.
                for (AutoCompleteData data_contact : arrayListContacts) {
                    if (!(data_contact.getSource() == FACEBOOK_USER)) {
                        contactsMap.put(data_contact.getValue(), data_contact);
                    }
                }

                setCompletionViewData(contactsMap.values().toArray(new AutoCompleteData[contactsMap.size()]));

            }

            @Override
            public void onFailure(Object data) {
                //When we fail and still want show other types of data - we wouldn't get them into
                //onSuccess so we add them here.

                ArrayList<AutoCompleteData> arrayListContacts = getTeamsAsContacts();
                // Unlike onSuccess, this path does no de-duplication by value and adds no stored
                // share emails.
                arrayListContacts.addAll(getUsersAsContacts());

                if (arrayListContacts != null && arrayListContacts.size() > 0) {
                    setCompletionViewData(arrayListContacts.toArray(new AutoCompleteData[arrayListContacts.size()]));
                } else {
                    setCompletionViewData(new AutoCompleteData[0]);
                }
            }
        };

        // The request is sent with the access token stored in DBHelper, and resultHandler receives
        // either the contact list or the failure.
        ContactsResponseHandler contactsTask = new ContactsResponseHandler(resultHandler, dbHelper.getAccessToken());

        apiConnector.execute(contactsTask);
    }

    private void setCompletionViewData(@NonNull AutoCompleteData[] data) {
        // Each suggestion row uses the person_layout layout.
        adapter = new AutocompleteAdapter(InviteToFolderActivity.this, R.layout.person_layout, data);
        completionView.setAdapter(adapter);
    }

    /**
     * Returns the first current token whose value equals the email exactly, with case counting, or
     * null when no token matches.
     */
    private AutoCompleteData getObjectFromEmail(String email) {
        List<AutoCompleteData> contacts = new ArrayList<>(completionView.getObjects().size());
        contacts.addAll(completionView.getObjects());
        for (AutoCompleteData data : contacts) {
            if (data.getValue().equals(email)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Gets team form the DB and returns an array list with the info packed in AutocompleteData,
     * to be sent to the CompletetionView
     */
    private ArrayList<AutoCompleteData> getTeamsAsContacts() {

        // The team id is used both as the entry's value, as text, and as its id; the source is
        // BA_TEAM so the invite splits it off as a team.
        ArrayList<PCTeam> teams = dbHelper.getAllActiveTeams();
        ArrayList<AutoCompleteData> contacts = new ArrayList<>();

        for (PCTeam team : teams) {
            AutoCompleteData contact = new AutoCompleteData(team.getName(), String.valueOf(team.getId()), BA_TEAM, team.getId(), "");
            contacts.add(contact);
        }

        return contacts;
    }

    /**
     * Gets active PB for business users from the DB and returns an array list with the info packed in AutocompleteData,
     * to be sent to the CompletetionView
     */
    private ArrayList<AutoCompleteData> getUsersAsContacts() {
        ArrayList<PCBAUser> users = dbHelper.getAllActiveUsers();
        ArrayList<AutoCompleteData> contacts = new ArrayList<>();

        for (PCBAUser user : users) {
            String name = user.getFirstName() + " " + user.getLastName();
            // The display name is first and last name joined by a space, the value is the email,
            // and the id is 0.
            AutoCompleteData contact = new AutoCompleteData(name, user.getEmail(), BA_USER, 0L, user.getAvatar());
            contacts.add(contact);
        }

        return contacts;
    }

    /**
     * Takes an array of AutoCompleteData objects and checks if there is a team share of one of the objects and if yes,
     * removes that object from the array and returns it.
     */
    private ArrayList<AutoCompleteData> checkForTeams(ArrayList<AutoCompleteData> contacts) {
        ArrayList<AutoCompleteData> foundTeams = new ArrayList<>();
        AutoCompleteData contact;
        ArrayList<AutoCompleteData> teams = getTeamsAsContacts();

        // Walks backwards so that removing the current entry does not shift entries not yet
        // visited.
        for (int i = contacts.size() - 1; i >= 0; i--) {

            contact  = contacts.get(i);

            for(AutoCompleteData team : teams) {

                // Matching is by display name, ignoring case; the list gets the stored team entry
                // rather than the token, so its value is the team id.
                if (contact.getName().equalsIgnoreCase(team.getName())) {
                    foundTeams.add(team);
                    contacts.remove(contact);
                }
            }

        }

        return foundTeams;
    }

    private ShareManager.UpdateUIListener updateUIListener = new ShareManager.UpdateUIListener() {

        @Override
        public void onEventMainThread(ShareManager.SendSharesEvent event) {
            // The event is consumed before it is handled.
            shareManager.consumeEvent(event);

            TrackingUtils.sendEvent("share", "InviteToFolder", "");

            List<String> successShares = event.getSuccessShares();

            DialogUtils.dismissIfValid(loadingDialog);
            SLog.e(TAG, "onInvite success : " + successShares);

            // Tokens that were shared successfully are removed from the field, so a partial
            // failure leaves only the unsent recipients for a retry.
            if (successShares != null && successShares.size() > 0) {
                for (String s : successShares) {
                    AutoCompleteData data = getObjectFromEmail(s);
                    completionView.removeObject(data);
                }
            }

            SLog.e(TAG, "onInvite success : " + sharesCount);

            // The screen closes with RESULT_OK only when the success count equals the number of
            // shares requested; otherwise it stays open with the dialog dismissed.
            if (sharesCount == successShares.size()) {
                Toast.makeText(InviteToFolderActivity.this.getApplicationContext(), getResources().getString(R.string.invitations_success), Toast.LENGTH_LONG).show();
                setResult(RESULT_OK);
                InviteToFolderActivity.this.finish();
            }
        }
    };

    /**
     * Rebuilds the suggestion list after BusinessUsersManager finishes loading users and teams, so
     * the new teams and users appear as suggestions.
     */
    private BusinessUsersManager.LoadUsersAndTeamsEvent.Listener loadTeamsAndUsersListener =
            new BusinessUsersManager.LoadUsersAndTeamsEvent.Listener() {
                @Override
                public void onEventMainThread(BusinessUsersManager.LoadUsersAndTeamsEvent event) {

                    getContactInfo();

                }
            };

}
