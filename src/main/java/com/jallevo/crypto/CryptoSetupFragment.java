/*
 * Collects a passphrase, its repeat and a hint, and hands them to the host activity for activation
 * once checks pass. Text watchers keep a strength meter current and enable the create button only
 * when the repeat equals the passphrase and strength exceeds 33; any passphrase edit clears the
 * repeat. startCryptoSetup, reached from the create button or the hint field's Done key, checks
 * connectivity, that the hint does not contain the passphrase, and that no folder named "Crypto
 * Folder" is found locally. Only then does it clear the fields and call
 * showCryptoActivationFragment.
 */
package com.jallevo.crypto;

import android.app.Service;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBException;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.KeyboardUtils;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.widget.SupportInfoDialog;
import com.jallevo.utils.TrackingUtils;

public class CryptoSetupFragment extends Fragment {

    private View view;

    private Button hideOverlayBtn, createCryptoBtn;
    private ImageView matchPasswords;
    private EditText etPassphrase, etRepeatPass, etPassphraseHint;
    private PasswordStrengthView passwordStrengthView;
    private View setupOverlay;
    private static final String TAG = CryptoSetupFragment.class.getSimpleName();
    private CryptoManager cryptoManager;
    private boolean setupFailed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    TrackingUtils.sendScreen("Crypto SetUp", savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setup_crypto, container, false);
        // The manager must be fetched before initMechanics, since the passphrase watcher calls it.
        cryptoManager = BaseApplication.getInstance().getCryptoManager();

        initUI();
        initMechanics();

        // On restore the info overlay is hidden; on first creation it keeps whatever visibility
        // the layout gives it.
        if (savedInstanceState != null) {
            setupOverlay.setVisibility(View.GONE);
        }

        // Required for onCreateOptionsMenu to be called and the info item to appear.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (setupFailed) {
            setupFailed = false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.crypto_setup_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The info item toggles the overlay; any other item returns false so the host can handle
        // it.
        if (item.getItemId() == R.id.info) {
            if (setupOverlay.getVisibility() == View.VISIBLE) {
                setupOverlay.setVisibility(View.GONE);
            } else {
                // Focus is captured before the overlay requests it, because the keyboard has to be
                // hidden through the view that held focus.
                View focusedView = getActivity().getCurrentFocus();
                setupOverlay.setVisibility(View.VISIBLE);
                setupOverlay.requestFocus();
                if (focusedView != null) {
                    KeyboardUtils.hideKeyboard(focusedView);
                }
            }
            result = true;
        }
        return result;
    }

    private void initUI() {
        hideOverlayBtn = (Button) view.findViewById(R.id.hide_overlay_button);
        createCryptoBtn = (Button) view.findViewById(R.id.create_crypto_button);
        etPassphrase = (EditText) view.findViewById(R.id.crypto_passphrase);
        etRepeatPass = (EditText) view.findViewById(R.id.crypto_repeat_passphrase);
        etPassphraseHint = (EditText) view.findViewById(R.id.crypto_passphrase_hint);
        passwordStrengthView = (PasswordStrengthView) view.findViewById(R.id.passphrase_strength);
        setupOverlay = view.findViewById(R.id.overlay_layout);
        matchPasswords = (ImageView) view.findViewById(R.id.password_check);
    }

    private void initMechanics() {

        //hide info layer
        hideOverlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupOverlay.setVisibility(View.GONE);
            }
        });

        //create the crypto folder
        createCryptoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                startCryptoSetup(etPassphrase.getText().toString(), etPassphraseHint.getText().toString());
            }
        });

        //check the password strength
        etPassphrase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty passphrase shows zero strength; any other is floored at 10, so a score
                // of 4 shows 10 and 55 shows 55, and non-empty input never looks empty.
                if ("".equals(etPassphrase.getText().toString())) {
                    passwordStrengthView.setPasswordStrength(0);
                } else {
                    int strength = cryptoManager.getPassphraseStrengthPercentage(s.toString());
                    int validatedStrength = (strength <= 10) ? 10 : strength;
                    passwordStrengthView.setPasswordStrength(validatedStrength);
                }
                // Clearing the repeat fires its watcher, which hides the check mark and disables
                // the create button if the mark was showing.
                if (!"".equals(etRepeatPass.getText().toString())) {
                    etRepeatPass.setText("");
                    matchPasswords.setVisibility(View.GONE);
                }
            }
        });

        //check if both passwords match
        etRepeatPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Creation is enabled only for an exact match with strength above 33: a strength
                // of 33 keeps the button off, 34 turns it on.
                if (etPassphrase.getText().toString().equals(s.toString())
                        && passwordStrengthView.getStrength() > 33) {
                    matchPasswords.setVisibility(View.VISIBLE);
                    createCryptoBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
                    createCryptoBtn.setEnabled(true);
                } else {
                    // Disabling happens only when the check mark was showing, that is after an
                    // earlier match; otherwise the button keeps its current state.
                    if (matchPasswords.getVisibility() == View.VISIBLE) {
                        matchPasswords.setVisibility(View.GONE);
                        createCryptoBtn.setEnabled(false);
                        createCryptoBtn.setTextColor(getResources().getColor(R.color.setup_crypto_header_font_color));
                    }
                }
            }
        });

        etPassphraseHint.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The Done key starts setup only when the create button is enabled, so the same
                // match and strength gate applies; returning false lets default handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE && createCryptoBtn.isEnabled()) {
                    hideKeyboard(v);
                    startCryptoSetup(etPassphrase.getText().toString(), etPassphraseHint.getText().toString());
                    result = true;
                }
                return result;
            }
        });
    }

    private void startCryptoSetup(String passphrase, String hint){
        // Without connectivity a dialog is shown and nothing else happens.
        if (!MobileinnoNetworking.haveInternet()) {
            SupportInfoDialog.makeDialog(getActivity(),
                    getString(R.string.error_no_inet), getString(R.string.ok_label), true);
        } else {
            if (CryptoManager.isHintContainsPassphrase(passphrase, hint)) {
                Toast.makeText(getActivity().getApplication(),
                        getString(R.string.crypto_error_hint_contains_passphrase),
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    // A found folder means setup already exists and a dialog says so; a
                    // DBException from the lookup is taken as no such folder and lets setup
                    // continue.
                    DBHelper.getInstance().getFolderByName("Crypto Folder");
                    SupportInfoDialog.makeDialog(getActivity(),
                            getString(R.string.crypto_folder_exists), getString(R.string.ok_label), false);
                } catch (DBException e) {
                    SLog.d(TAG, "Crypto Folder not initialized");
                    // Fields are emptied before handing over, so the passphrase no longer sits in
                    // the inputs; the host must be a CryptoIntroActivity or the cast throws.
                    clearFields();
                    ((CryptoIntroActivity) getActivity()).showCryptoActivationFragment(passphrase, hint);
                }
            }
        }
    }

    /**
     * Emptying the passphrase first fires its watcher, which sets the meter to 0 and clears the
     * repeat field before the explicit clears that follow.
     */
    public void clearFields() {
        SLog.d(TAG, "clearFields...");
        setupFailed = true;
        setupOverlay.setVisibility(View.GONE);
        etPassphrase.setText("");
        etRepeatPass.setText("");
        etPassphraseHint.setText("");
    }

    /**
     * Closes the soft keyboard for the window the given view belongs to.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
