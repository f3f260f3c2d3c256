/*
 * Keeps the running Application in a static field so the static toast helpers can show toasts
 * without being handed a Context. They read that field, so they rely on onCreate having run first.
 */
package com.minenor.mobi;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;

public class App extends Application {

    private static App instance = null;

    public static int singleNotificationId = 100;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Starts SMS user-consent listening with a null sender argument; both listeners only log
        // the outcome.
        SmsRetriever.getClient(this).startSmsUserConsent(null).
                addOnSuccessListener(aVoid -> Log.e("Success","SMS User Consent Success"))
                .addOnFailureListener(e -> Log.e("Failure","SMS User Consent Failure"));

    }

    public static synchronized void showToast(int inString) {
        Toast.makeText(instance, inString, Toast.LENGTH_SHORT).show();
    }

    public static synchronized void showToast(String inString, int duration) {
        Toast.makeText(instance, inString, duration).show();
    }

    public static App getInstance() {
        return instance;
    }
}
