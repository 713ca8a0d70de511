/*
 * Returns a new SettingsFragment on every call, with nothing cached or configured.
 */
package com.jallevo;

public class SettingsFragmentFactory {
	public static SettingsFragment createSettingsFragment() {
		return new SettingsFragment();
	}
}
