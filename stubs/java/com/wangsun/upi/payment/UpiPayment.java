/*
 * Stand-in for the UPI payment library (com.wangsun.upi.payment), which no registry here serves. UPI apps are a
 * payment service, so nothing here pays: it names the installed apps that answer a upi://pay link, opens the chosen
 * one with the link made from the PaymentDetail and hands its answer to the listener. With no UPI app installed
 * (as on this machine) the payment ends in onError.
 */
package com.wangsun.upi.payment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.wangsun.upi.payment.model.PaymentDetail;
import com.wangsun.upi.payment.model.TransactionDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UpiPayment {
    private static final String UPI_PAY = "upi://pay";
    private static final int REQUEST_CODE = 4400;
    private static final String[] APP_NAMES = {"gpay", "phonepe", "bhim"};
    private static final String[] APP_PACKAGES = {"com.google.android.apps.nbu.paisa.user", "com.phonepe.app", "in.org.npci.upiapp"};

    private final Activity activity;
    private PaymentDetail paymentDetail;
    private ArrayList<String> upiApps = new ArrayList<>();
    private OnUpiPaymentListener listener;

    public interface OnUpiPaymentListener {
        void onSubmitted(TransactionDetails transactionDetails);

        void onError(String error);

        void onSuccess(TransactionDetails transactionDetails);
    }

    public UpiPayment(Activity activity) {
        this.activity = activity;
    }

    /**
     * The installed apps that answer a upi://pay link: "gpay", "phonepe", "bhim", or else the package name.
     */
    public static ArrayList<String> getExistingUpiApps(Context context) {
        ArrayList<String> apps = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(UPI_PAY)), 0)) {
            int index = Arrays.asList(APP_PACKAGES).indexOf(info.activityInfo.packageName);
            apps.add(index < 0 ? info.activityInfo.packageName : APP_NAMES[index]);
        }
        return apps;
    }

    public UpiPayment setPaymentDetail(PaymentDetail paymentDetail) {
        this.paymentDetail = paymentDetail;
        return this;
    }

    public UpiPayment setUpiApps(ArrayList<String> upiApps) {
        this.upiApps = upiApps;
        return this;
    }

    public UpiPayment setCallBackListener(OnUpiPaymentListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Opens the first of the chosen apps that is installed; its answer goes to a fragment of its own, not to the
     * activity's onActivityResult.
     */
    public void pay() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UPI_PAY).buildUpon()
                .appendQueryParameter("pa", paymentDetail.getVpa())
                .appendQueryParameter("pn", paymentDetail.getName())
                .appendQueryParameter("mc", paymentDetail.getPayeeMerchantCode())
                .appendQueryParameter("tid", paymentDetail.getTxnId())
                .appendQueryParameter("tr", paymentDetail.getTxnId())
                .appendQueryParameter("tn", paymentDetail.getDescription())
                .appendQueryParameter("am", paymentDetail.getAmount())
                .appendQueryParameter("cu", "INR").build());
        for (String app : upiApps) {
            int index = Arrays.asList(APP_NAMES).indexOf(app);
            intent.setPackage(index < 0 ? app : APP_PACKAGES[index]);
            if (!activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                AnswerFragment fragment = new AnswerFragment();
                fragment.listener = listener;
                fragment.appName = app;
                activity.getFragmentManager().beginTransaction().add(fragment, "upi_payment").commitNow();
                fragment.startActivityForResult(intent, REQUEST_CODE);
                return;
            }
        }
        listener.onError("No UPI app found");
    }

    /**
     * Receives the UPI app's answer, "key=value" pairs joined by '&' in the extra "response".
     */
    public static class AnswerFragment extends Fragment {
        OnUpiPaymentListener listener;
        String appName;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commit();
            String response = data == null ? null : data.getStringExtra("response");
            if (response == null) {
                listener.onError("Payment cancelled");
                return;
            }
            Map<String, String> values = new HashMap<>();
            for (String pair : response.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(keyValue[0].toLowerCase(), keyValue.length > 1 ? Uri.decode(keyValue[1]) : "");
            }
            String status = String.valueOf(values.get("status")).toUpperCase();
            TransactionDetails details = new TransactionDetails(values.get("txnid"), values.get("responsecode"),
                    values.get("approvalrefno"), status, values.get("txnref"), appName);
            if (status.equals("SUCCESS")) listener.onSuccess(details);
            else if (status.equals("SUBMITTED")) listener.onSubmitted(details);
            else listener.onError(status);
        }
    }
}
