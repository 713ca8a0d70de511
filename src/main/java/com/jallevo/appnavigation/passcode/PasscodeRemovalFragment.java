/*
 * Screen for turning off the screen lock. The entered password goes to the manager's
 * disableScreenLock, and the screen then pops itself off the back stack. The reset action opens
 * the forgotten-passcode hint dialog.
 */
package com.jallevo.appnavigation.passcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.widget.GuardedOnClickListener;

import javax.inject.Inject;

public class PasscodeRemovalFragment extends Fragment {

    @Inject
    ApplicationLockManager applicationLockManager;

    public static PasscodeRemovalFragment newInstance() {
        return new PasscodeRemovalFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so applicationLockManager is set by the time
        // onCreateView wires the listeners.
        MainUserSessionComponent component = new ComponentDelegate<>(getContext(), MainUserSessionComponent.class).component();
        component.inject(this);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        UnlockProtectionView view = new UnlockProtectionView(getContext());
        view.setOnUnlockClickListener((password -> {
            applicationLockManager.disableScreenLock(password);
            // The pop follows the disable call whatever that call does with the password.
            getFragmentManager().popBackStack();
        }));
        // The dialog goes into the child fragment manager, so it belongs to this fragment; it is
        // shown with no tag.
        view.setOnResetClickListener(GuardedOnClickListener.wrap(view1 -> PasscodeResetHintDialogFragment.newInstance().show(getChildFragmentManager(), null)));
        return view;
    }
}
