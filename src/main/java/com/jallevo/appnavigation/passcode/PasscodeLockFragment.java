/*
 * Shows an unlock view and asks the injected lock manager to check the entered password. On
 * success it notifies the parent listener and removes itself; on failure it shows an error. A
 * reset control opens a hint dialog. The lock manager comes from the user session component and is
 * injected in onCreate.
 */
package com.jallevo.appnavigation.passcode;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.library.R;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.widget.GuardedOnClickListener;

import javax.inject.Inject;

public class PasscodeLockFragment extends Fragment {

    @Inject
    ApplicationLockManager applicationLockManager;

    private UnlockProtectionView unlockProtectionView;
    private Listener listener;

    public static PasscodeLockFragment newInstance() {
        return new PasscodeLockFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent may not implement Listener, so the listener can be null, which the unlock
        // handler checks.
        this.listener = AttachHelper.tryParentAsListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to its former host.
        this.listener = null;
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens here, so applicationLockManager is null until onCreate has run.
        new ComponentDelegate<UserSessionComponent>(getContext(), UserSessionComponent.class)
                .component().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code with no layout, and onViewCreated casts it back to
        // UnlockProtectionView.
        return new UnlockProtectionView(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        unlockProtectionView = (UnlockProtectionView) view;
        // The hint dialog uses the child fragment manager, so it belongs to this fragment.
        unlockProtectionView.setOnResetClickListener(GuardedOnClickListener.wrap(v -> {
            PasscodeResetHintDialogFragment.newInstance().show(getChildFragmentManager(), null);
        }));
        unlockProtectionView.setOnUnlockClickListener(password -> {
            // Empty input is rejected before unlock(), which would otherwise throw
            // IllegalArgumentException for an empty or null password.
            if (!TextUtils.isEmpty(password) && applicationLockManager.unlock(password)) {
                if (listener != null) {
                    listener.onUnlocked();
                }
                // The listener is told before the removal; commit only schedules the transaction,
                // which runs later.
                getFragmentManager().beginTransaction().remove(this).commit();
            } else {
                unlockProtectionView.setError(getString(R.string.error_wrong_unlock));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view is not kept alive by this fragment.
        unlockProtectionView = null;
    }

    public interface Listener {

        void onUnlocked();
    }
}
