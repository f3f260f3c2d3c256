/*
 * Stand-in for the KAlert dialog library, which no registry here serves: only the members that the app calls.
 * A plain AlertDialog with the title, the text and one confirm button; the type picks the icon.
 */
package com.developer.kalert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class KAlertDialog extends AlertDialog {
    public static final int SUCCESS_TYPE = 2;
    public static final int ERROR_TYPE = 1;
    private KAlertClickListener confirmClickListener;

    public interface KAlertClickListener {
        void onClick(KAlertDialog dialog);
    }

    public KAlertDialog(Context context, int alertType) {
        super(context);
        setIcon(alertType == ERROR_TYPE ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info);
        setCancelable(false);
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, (dialog, which) -> {
            if (confirmClickListener != null) confirmClickListener.onClick(this);
            else dismiss();
        });
        return this;
    }

    public KAlertDialog setConfirmClickListener(KAlertClickListener listener) {
        confirmClickListener = listener;
        return this;
    }
}
