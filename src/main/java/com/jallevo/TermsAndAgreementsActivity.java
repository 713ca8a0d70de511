/*
 * Shows the terms of service in a WebViewFragment, with the terms URI and title taken from string
 * resources.
 */
package com.jallevo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class TermsAndAgreementsActivity extends AppCompatActivity{
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_container);

        // After recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on first creation.
        if(savedInstanceState == null){
            Fragment fragment = WebViewFragment.getInstance(getString(R.string.terms_uri), getString(R.string.label_terms_of_service));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, "WebViewFragment")
                    .commit();
        }
    }
}
