/*
 * Shared base for the app's screens. onCreate sets mActivity and a PrefManager for subclasses, so
 * a subclass must call super.onCreate before using them. setUpToolbar looks up the toolbar views
 * by id in the current content view and passes them to a callback, so it must run after
 * setContentView. The progress-dialog and navigation helpers act on this activity.
 */
package com.minenor.mobi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.minenor.mobi.R;
import com.minenor.mobi.utils.PrefManager;

/**
 * Base of the app's screens: the user's stored data, the toolbar of layout_toolbar, one progress dialog
 * and starting the next screen.
 */
public class BaseAppCompactActivity extends AppCompatActivity {
    protected Activity mActivity;
    protected PrefManager mPrefManager;
    /**
     * Created on the first showProgressDialog and reused afterwards, so repeated calls show one
     * dialog rather than stacking new ones.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mPrefManager = new PrefManager(this);
    }

    /**
     * Hands the toolbar's views to the screen once its layout is set.
     */
    protected void setUpToolbar(ToolbarCallback callback) {
        // Any id the current layout lacks reaches the callback as null.
        callback.onToolbar(findViewById(R.id.img_back_arrow), findViewById(R.id.tv_toolbar_title),
                findViewById(R.id.toolbar), findViewById(R.id.tv_wallet_balance));
    }

    public interface ToolbarCallback {
        void onToolbar(ImageView imgBackArrow, TextView title, Toolbar toolbar, TextView tvWalletBalance);
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void startActivityOnTop(Class<? extends Activity> activityClass, boolean finishThis) {
        startActivity(new Intent(this, activityClass));
        // finish runs after the new screen is requested, so this screen closes only once the next
        // one is on its way.
        if (finishThis) finish();
    }
}
