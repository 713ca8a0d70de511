/*
 * Shows the settings fragment inside the crypto intro layout, replacing whatever fills that
 * container and tagging the fragment with its simple class name.
 */
package com.jallevo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class DummySettingsActivity extends FragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crypto_intro);
		addSettingsFragment();
	}

	private void addSettingsFragment() {
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.activity_crypto_intro, new SettingsFragment(), SettingsFragment.class.getSimpleName())
			.commit();
	}
}
