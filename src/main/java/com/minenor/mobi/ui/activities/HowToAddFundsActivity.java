/*
 * Static help screen: after loading its layout it fills the shared toolbar, titling it from a
 * string resource and making the back arrow act like the system back button.
 */
package com.minenor.mobi.ui.activities;

import android.os.Bundle;

import com.minenor.mobi.R;
import com.minenor.mobi.ui.BaseAppCompactActivity;

/**
 * Explains the steps of adding funds to the wallet.
 */
public class HowToAddFundsActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_add_funds);
        setUpToolbar((imgBackArrow, title, toolbar, tvWalletBalance) -> {
            imgBackArrow.setOnClickListener(view -> onBackPressed());
            title.setText(getString(R.string.how_to_add_funds));
        });
    }
}
