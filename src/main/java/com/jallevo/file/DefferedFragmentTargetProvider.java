/*
 * Forwards requests for action targets to whichever ActionTargetProvider
 * AttachHelper.parentAsListener finds for the stored fragment. The lookup runs again on each
 * getActionTargets call, not at construction.
 */
package com.jallevo.file;

import android.support.v4.app.Fragment;

import com.jallevo.library.utils.AttachHelper;

import java.util.Collection;

public class DefferedFragmentTargetProvider implements ActionTargetProvider {

    private Fragment fragment;

    public DefferedFragmentTargetProvider(Fragment fragment){
        this.fragment = fragment;
    }

    @Override
    public Collection<? extends CloudEntry> getActionTargets() {
        ActionTargetProvider provider = AttachHelper.parentAsListener(fragment, ActionTargetProvider.class);
        return provider.getActionTargets();
    }
}
