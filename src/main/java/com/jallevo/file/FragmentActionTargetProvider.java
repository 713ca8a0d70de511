/*
 * Supplies the entries an action works on, either fixed at creation or deferred. The create
 * overloads all lead to the collection constructor, which requires entry types that are both
 * CloudEntry and Serializable, so the provider itself can be serialized. createDeffered leaves the
 * entries unset.
 */
package com.jallevo.file;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class FragmentActionTargetProvider implements ActionTargetProvider, java.io.Serializable {

    private static final String KEY_SERIALIZABLE_LIST = "FragmentActionTargetProvider.KEY_SERIALIZABLE_LIST";
    /**
     * Fixes the serialization stream version, so stored instances keep matching this class.
     */
    private static final long serialVersionUID = 3727904825766487128L;

    private Collection<? extends CloudEntry> entries;
    private boolean deffered;

    /**
     * Entries stay null here, so getActionTargets returns null for a deferred provider.
     */
    private FragmentActionTargetProvider() {
        this.deffered = true;
    }

    private <T extends CloudEntry & java.io.Serializable> FragmentActionTargetProvider(Collection<T> items) {
        this.deffered = false;

        if (items == null) {
            throw new IllegalArgumentException("Items cannot be null for direct target provider.");
        }

        // A Serializable collection is kept by reference, so later changes by the caller show
        // through. Any other collection is copied into an ArrayList, which is Serializable.
        if (items instanceof java.io.Serializable) {
            this.entries = items;
        } else {
            this.entries = new ArrayList<>(items);
        }
    }

    public static FragmentActionTargetProvider createDeffered() {
        return new FragmentActionTargetProvider();
    }

    public static <T extends CloudEntry & java.io.Serializable> FragmentActionTargetProvider create(T item) {
        // Collections.singletonList and Arrays.asList both return Serializable lists, so these
        // overloads store their list without copying it.
        return create(Collections.singletonList(item));
    }

    @SafeVarargs
    public static <T extends CloudEntry & java.io.Serializable> FragmentActionTargetProvider create(T... items) {
        return create(Arrays.asList(items));
    }

    public static <T extends CloudEntry & java.io.Serializable> FragmentActionTargetProvider create(Collection<T> items) {
        return new FragmentActionTargetProvider(items);
    }

    @Override
    public Collection<? extends CloudEntry> getActionTargets() {
        return this.entries;
    }
}
