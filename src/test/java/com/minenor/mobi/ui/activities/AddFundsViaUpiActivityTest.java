/*
 * Robolectric tests of the add-funds screen against the shared test server. Before each test, the
 * server settings and recorded calls are reset and the user's preferences are seeded. A test
 * changes how the server answers by appending settings, then opens a new activity. It then checks
 * views, dialogs, started intents and the request bodies the server recorded. The cases cover
 * amount checks and shortcuts, which payment modes are offered, the gateway page and its result
 * codes, paying through a UPI app, the status callbacks, and the contact dialog.
 */
package com.minenor.mobi.ui.activities;

import static com.minenor.mobi.TestSupport.SERVER;
import static com.minenor.mobi.TestSupport.idleUntil;
import static com.minenor.mobi.TestSupport.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.minenor.mobi.R;
import com.minenor.mobi.TestSupport;
import com.minenor.mobi.utils.PrefManager;
import com.shreyaspatil.easyupipayment.model.TransactionDetails;
import com.shreyaspatil.easyupipayment.model.TransactionStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AddFundsViaUpiActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // The server and its settings file last for the whole run, so settings appended by an
        // earlier test would otherwise carry over.
        TestSupport.resetSettings();
        SERVER.calls.clear();
        // commit writes synchronously, so the activity sees user_id 7 and these contact values;
        // later assertions expect exactly them.
        app.getSharedPreferences(PrefManager.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("user_id", "7").putString("whatsapp_number", "+91 98765 11111").putString("call_number", "9876522222")
                .putString("whatsapp_url", "https://wa.example/919876511111").commit();
    }

    private AddFundsViaUpiActivity open() {
        AddFundsViaUpiActivity activity = Robolectric.buildActivity(AddFundsViaUpiActivity.class).setup().get();
        // Checks of balance, limits and the form depend on data the screen loads after setup, so
        // every test first waits for this message to be filled.
        idleUntil(() -> activity.tvMinAmountMessage.getText().length() > 0);
        return activity;
    }

    private static void click(View view) {
        // performClick returns false when no listener is attached, so the assert catches an
        // unwired view; idling then runs whatever the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the amount, taps Add Funds and returns the payment options dialog. */
    private static Dialog paymentOptions(AddFundsViaUpiActivity activity, String amount) {
        activity.etAddFunds.setText(amount);
        click(activity.findViewById(R.id.btn_add_funds));
        // Returns the latest dialog whether or not this click opened one, so callers compare
        // dialog counts or contents to see what the click did.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String message(Dialog dialog) {
        return text(dialog.findViewById(android.R.id.message));
    }

    private static String lastCall(String path) {
        // reduce keeps the last match, so this returns the most recent recorded request containing
        // path, or an empty string when none does.
        return SERVER.calls.stream().filter(call -> call.contains(path)).reduce((a, b) -> b).orElse("");
    }

    @Test
    public void screenShowsBalanceLimitsContactAndVersion() {
        AddFundsViaUpiActivity activity = open();
        assertEquals("Add Funds", text(activity.findViewById(R.id.tv_toolbar_title)));
        assertTrue(lastCall("profile_details.php").contains("userid=7"));
        // Only the two-decimal form of the balance is checked, since its value comes from the
        // server.
        assertTrue(text(activity.findViewById(R.id.tv_wallet_balance)).matches("\\d+\\.\\d\\d"));
        assertEquals("*Please enter minimum 100 Rs", text(activity.tvMinAmountMessage));
        assertEquals("+91 98765 11111", text(activity.tvUserMobileNo));
        assertEquals("App Version : 1.0.5", text(activity.tvAppVersion));
        assertEquals(View.VISIBLE, activity.btnAddFunds.getVisibility());

        // isFinishing is true without idling the looper, so the back arrow finishes the activity
        // within the click itself.
        activity.findViewById(R.id.img_back_arrow).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addFundZeroHidesTheFormAndOfflineShowsNoInternetDialog() throws IOException {
        // With add_fund set to 0, the form views become INVISIBLE rather than GONE, as the loop
        // below checks.
        setting("add_fund", "0");
        AddFundsViaUpiActivity activity = open();
        for (View view : new View[]{activity.etAddFunds, activity.btnAddFunds, activity.tvMinAmountMessage,
                activity.llAddFundsSuggestions, activity.llAddFundsSuggestions_}) {
            assertEquals(View.INVISIBLE, view.getVisibility());
        }

        // Cleared so that the empty check below covers only the offline activity.
        SERVER.calls.clear();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes CommonUtils.isConnected return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AddFundsViaUpiActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("internet"));
        // No request reaches the server while the device is offline.
        assertTrue(SERVER.calls.isEmpty());
    }

    @Test
    public void shortcutsFillTheAmount() {
        AddFundsViaUpiActivity activity = open();
        // Parallel arrays: each shortcut row id pairs with the amount it writes into the field.
        int[] ids = {R.id.ll_add_funds_500, R.id.ll_add_funds_1000, R.id.ll_add_funds_2000, R.id.ll_add_funds_5000, R.id.ll_add_funds_10000};
        String[] amounts = {"500", "1000", "2000", "5000", "10000"};
        for (int i = 0; i < ids.length; i++) {
            click(activity.findViewById(ids[i]));
            assertEquals(amounts[i], text(activity.etAddFunds));
        }
    }

    @Test
    public void howToAddFundsOpensItsScreen() {
        AddFundsViaUpiActivity activity = open();
        click(activity.findViewById(R.id.ll_how_to_add_funds));
        // The started intent is only recorded, not run, so the help screen is built from it
        // separately to check its title.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowToAddFundsActivity.class.getName(), intent.getComponent().getClassName());
        Activity howTo = Robolectric.buildActivity(HowToAddFundsActivity.class, intent).setup().get();
        assertEquals("How to add funds", text(howTo.findViewById(R.id.tv_toolbar_title)));
    }

    @Test
    public void addFundsChecksTheAmountAndOffersTheEnabledPaymentModes() throws IOException {
        AddFundsViaUpiActivity activity = open();
        // The dialog count is taken first, to show that an empty amount opens no dialog and only
        // sets an error on the field.
        int shown = ShadowDialog.getShownDialogs().size();
        paymentOptions(activity, "");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("Invalid amount", activity.etAddFunds.getError().toString());

        // 99 and 50001 each raise a toast; just inside them, 100 opens the options below and 50000
        // is accepted later, so both limits are inclusive.
        for (String amount : new String[]{"99", "50001"}) {
            // The toast shadow is reset so that each amount must raise its own toast.
            ShadowToast.reset();
            paymentOptions(activity, amount);
            assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        }

        Dialog options = paymentOptions(activity, "100");
        assertEquals(View.VISIBLE, options.findViewById(R.id.ll_snapay_payment_gateway).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.ll_upi_payment).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.ll_other_payment).getVisibility());
        assertEquals("Other Gateway", text(options.findViewById(R.id.tv_other_upi_name)));
        click(options.findViewById(R.id.ll_other_payment));
        // The other-gateway option opens its link by starting an activity whose data is the
        // configured url.
        assertEquals("https://gateway.example/pay", shadowOf(activity).getNextStartedActivity().getDataString());
        click(options.findViewById(R.id.btn_close_upi_payment));
        assertFalse(options.isShowing());

        // Appended settings are picked up by a newly opened screen, so a fresh activity follows
        // each change.
        setting("snappay_payment_gateway", "0");
        setting("mb_payment_gateway", "0");
        activity = open();
        options = paymentOptions(activity, "50000");
        assertEquals(View.GONE, options.findViewById(R.id.ll_snapay_payment_gateway).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(R.id.ll_upi_payment).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.ll_other_payment).getVisibility());

        setting("upi_payment_gateway", "0");
        activity = open();
        // With every payment mode disabled, tapping Add Funds shows an error dialog instead of the
        // options.
        Dialog error = paymentOptions(activity, "500");
        assertEquals("Payment mode has issues, Please try later..", message(error));
    }

    @Test
    public void gatewayPaymentOpensThePaymentPageAndShowsItsAnswer() {
        AddFundsViaUpiActivity activity = open();
        click(paymentOptions(activity, "500").findViewById(R.id.ll_snapay_payment_gateway));
        ShadowActivity shadow = shadowOf(activity);
        // Starting the gateway takes two server requests first, so the test idles until the
        // activity asks for a result.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The amount is sent with two decimals, and the payment-url request carries a hash field.
        assertTrue(lastCall("hash_calulate.php").contains("\"amount\":\"500.00\""));
        assertTrue(lastCall("getpaymentrequesturl").contains("\"hash\":\""));
        assertEquals(PaymentProcessActivity.class.getName(), started.intent.getComponent().getClassName());

        String url = started.intent.getStringExtra("POST_PARAMS");
        PaymentProcessActivity process = Robolectric.buildActivity(PaymentProcessActivity.class, started.intent).setup().get();
        // PaymentProcessActivity sets a bare WebView as its content, so the WebView is the first
        // child of the content frame.
        WebView webView = (WebView) ((ViewGroup) process.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Calling onPageStarted directly with a payment_success.php url makes the page finish and
        // return that url's paymentResponse, here 2.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://funds.example/api/payment_success.php?paymentResponse=2", null);
        assertTrue(process.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(process).getResultCode());
        Intent answer = shadowOf(process).getResultIntent();
        assertEquals("2", answer.getStringExtra("paymentResponse"));

        // The results are fed back one at a time: 2 shows Failed, 3 shows Cancelled and 1 shows
        // the success dialog.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, answer);
        assertEquals("Failed", message(ShadowDialog.getLatestDialog()));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("paymentResponse", "3"));
        assertEquals("Cancelled", message(ShadowDialog.getLatestDialog()));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("paymentResponse", "1"));
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Transaction successful", message(success));
        // Cleared so the checks below see only the requests made after the success dialog is
        // confirmed.
        SERVER.calls.clear();
        click(success.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(success.isShowing());
        // Confirming success clears the amount and then reloads the payment details and the
        // profile.
        assertEquals("", text(activity.etAddFunds));
        idleUntil(() -> !lastCall("upi_details.php").isEmpty());
        assertFalse(lastCall("profile_details.php?userid=7").isEmpty());
    }

    @Test
    public void upiAppPaymentCreditsTheWalletOrRecordsTheFailure() {
        AddFundsViaUpiActivity activity = open();
        click(paymentOptions(activity, "500").findViewById(R.id.ll_upi_payment));
        // With no app installed that can open a upi link, no activity starts; the payment is
        // recorded as Cancelled and the field is cleared.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleUntil(() -> activity.etAddFunds.getText().length() == 0);
        assertTrue(lastCall("upi_payments.php").contains("\"amount\":\"500.00\",\"status\":\"Cancelled\""));
        assertEquals("Cancelled", message(ShadowDialog.getLatestDialog()));

        // A UPI app on the device, answering a upi://pay link.
        ComponentName upiApp = new ComponentName("com.phonepe.app", "com.phonepe.app.PayActivity");
        // The filter matches ACTION_VIEW with the upi scheme, so the package manager can now
        // resolve the payment link to the registered app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("upi");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(upiApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(upiApp, filter);
        AddFundsViaUpiActivity paying = open();

        click(paymentOptions(paying, "500").findViewById(R.id.ll_upi_payment));
        ShadowActivity.IntentForResult started = shadowOf(paying).getNextStartedActivityForResult();
        Uri link = started.intent.getData();
        // The payment intent is pinned to that app's package, and its link carries the payee as pa
        // and the two-decimal amount as am.
        assertEquals("com.phonepe.app", started.intent.getPackage());
        assertEquals("minenor@upi", link.getQueryParameter("pa"));
        assertEquals("500.00", link.getQueryParameter("am"));

        // Paid in the UPI app: its answer goes to the payment, not to the activity's onActivityResult.
        shadowOf(paying).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=R1&ApprovalRefNo=A1"));
        // A SUCCESS answer credits the wallet, and its txnId becomes the remark in the
        // add_money_to_wallet request.
        idleUntil(() -> !lastCall("add_money_to_wallet.php").isEmpty());
        assertTrue(lastCall("add_money_to_wallet.php").contains("\"amount\":\"500.00\",\"remark\":\"T1\",\"status\":\"SUCCESS\""));
        // A progress dialog shows while the request runs, so the test waits until the latest
        // dialog is the result dialog.
        idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Transaction successful", message(ShadowDialog.getLatestDialog()));

        SERVER.calls.clear();
        // Any status other than success, here SUBMITTED, is recorded through upi_payments.php with
        // a source field instead of crediting the wallet; the status text becomes the dialog
        // message.
        click(paymentOptions(paying, "600").findViewById(R.id.ll_upi_payment));
        started = shadowOf(paying).getNextStartedActivityForResult();
        shadowOf(paying).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T2&responseCode=01&Status=SUBMITTED&txnRef=R2&ApprovalRefNo=A2"));
        idleUntil(() -> !lastCall("upi_payments.php").isEmpty());
        assertTrue(lastCall("upi_payments.php").contains("\"status\":\"SUBMITTED\",\"remark\":\"T2\",\"source\":\"phonepe\""));
        idleUntil(() -> paying.etAddFunds.getText().length() == 0);
        assertEquals("SUBMITTED", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void paymentStatusCallbacksReportToTheServer() {
        AddFundsViaUpiActivity activity = open();
        activity.etAddFunds.setText("700");
        // The payment callbacks are called directly, with no UPI app involved: SUCCESS credits the
        // wallet and FAILURE records the payment with its status.
        activity.onTransactionCompleted(new TransactionDetails("T3", "00", "A3", TransactionStatus.SUCCESS, "R3", "700.00"));
        idleUntil(() -> !lastCall("add_money_to_wallet.php").isEmpty());
        assertTrue(lastCall("add_money_to_wallet.php").contains("\"amount\":\"700.00\",\"remark\":\"T3\""));

        activity.onTransactionCompleted(new TransactionDetails("T4", "ZD", "A4", TransactionStatus.FAILURE, "R4", "700.00"));
        idleUntil(() -> !lastCall("upi_payments.php").isEmpty());
        assertTrue(lastCall("upi_payments.php").contains("\"status\":\"FAILURE\",\"remark\":\"T4\""));

        // Cleared so the wait below matches the cancellation request, not the earlier FAILURE
        // request.
        SERVER.calls.clear();
        activity.onTransactionCancelled();
        idleUntil(() -> !lastCall("upi_payments.php").isEmpty());
        // A cancellation has no transaction id, so the literal text NULL is sent as the remark.
        assertTrue(lastCall("upi_payments.php").contains("\"status\":\"Cancelled\",\"remark\":\"NULL\""));
    }

    @Test
    public void contactDialogCallsOnlyWithPermissionAndOpensWhatsApp() {
        AddFundsViaUpiActivity activity = open();
        click(activity.tvUserMobileNo);
        Dialog contact = ShadowDialog.getLatestDialog();
        click(contact.findViewById(R.id.btn_call));
        // Without CALL_PHONE, the call button requests the permission instead of calling, and the
        // contact dialog stays open.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(contact.isShowing());

        // Once the permission is granted, the same button starts ACTION_CALL to the stored
        // call_number and closes the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(contact.findViewById(R.id.btn_call));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876522222", call.getDataString());
        assertFalse(contact.isShowing());

        click(activity.tvUserMobileNo);
        // The second contact button opens the stored whatsapp_url value.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_whatsapp));
        assertEquals("https://wa.example/919876511111", shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity.tvUserMobileNo);
        contact = ShadowDialog.getLatestDialog();
        // The close button dismisses the contact dialog.
        click(contact.findViewById(R.id.btn_close_call_or_whatsapp));
        assertFalse(contact.isShowing());
    }
}
