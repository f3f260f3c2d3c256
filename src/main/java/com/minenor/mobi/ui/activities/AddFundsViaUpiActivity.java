/*
 * Lets the signed-in user top up a wallet through one of three payment routes and then reports
 * each outcome to the backend. On start it loads the profile balance and, only after that
 * succeeds, the UPI settings, which fill the fields the rest of the screen reads: the payee, the
 * amount limits, the key, and per-route and per-app on/off flags. Tapping the add button validates
 * the amount, then shows a chooser whose options are hidden by those flags. Each route ends in a
 * server call: a success credits the wallet and reloads the details, while a failure or
 * cancellation is logged to a separate endpoint and shown as an error.
 */
package com.minenor.mobi.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.developer.kalert.KAlertDialog;
import com.minenor.mobi.App;
import com.minenor.mobi.BuildConfig;
import com.minenor.mobi.R;
import com.minenor.mobi.ui.BaseAppCompactActivity;
import com.minenor.mobi.utils.CommonUtils;
import com.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import com.shreyaspatil.easyupipayment.model.TransactionDetails;
import com.shreyaspatil.easyupipayment.model.TransactionStatus;
import com.wangsun.upi.payment.UpiPayment;
import com.wangsun.upi.payment.model.PaymentDetail;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the payment-status listener, so onTransactionCompleted and onTransactionCancelled
 * receive results in that callback style, alongside the anonymous UpiPayment listener created per
 * payment.
 */
public class AddFundsViaUpiActivity extends BaseAppCompactActivity implements PaymentStatusListener {
    /**
     * Both endpoints can be overridden by a JVM system property and fall back to the built-in
     * default otherwise; every backend call appends a script name to BASE_URL with concat, so it
     * must end with a slash.
     */
    private static final String BASE_URL = System.getProperty("funds.base_url", "https://funds.example/api/");
    private static final String GATEWAY_URL = System.getProperty("funds.gateway_url", "https://pay.labelcm.com/v2/getpaymentrequesturl");
    @BindView(R.id.et_add_funds)
    EditText etAddFunds;
    @BindView(R.id.btn_add_funds)
    Button btnAddFunds;
    @BindView(R.id.tv_user_mobile_no)
    TextView tvUserMobileNo;
    @BindView(R.id.tv_min_amount_message)
    TextView tvMinAmountMessage;
    @BindView(R.id.ll_add_funds_suggestions)
    LinearLayout llAddFundsSuggestions;
    @BindView(R.id.ll_add_funds_suggestions_)
    LinearLayout llAddFundsSuggestions_;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    private RequestQueue mRequestQueue;
    /**
     * Tag for the chosen route, set when a chooser option is tapped and sent as "source" in every
     * later wallet or failure report.
     */
    String upiSource;
    TextView tvWalletBalance;
    /**
     * The fields from here to ORDER_ID stay null or zero until the UPI-details response arrives;
     * the add-funds handler and the payment builders read them without reloading.
     */
    private String upiId, upiName;
    private int minAmount, maxAmount;
    private String TAG = AddFundsViaUpiActivity.class.getSimpleName();
    private String API_KEY, ORDER_ID, googlePay, phonePay, bhim, mbPaymentGatewayName, mbPaymentGatewayUrl, mbPaymentGatewayStatus, upiPaymentGateway, snapayPaymentGateway;
    private AlertDialog selectUpiDialog;
    private AlertDialog callOrWhatsAppDialog;
    /**
     * Keys of the UPI apps found on the device, read once in onCreate; paymentApps is the subset
     * the server allows, rebuilt on each details load.
     */
    ArrayList<String> installedUpiApps;
    ArrayList<String> paymentApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds);
        ButterKnife.bind(this);
        mRequestQueue = Volley.newRequestQueue(mActivity);
        paymentApps = new ArrayList<String>();
        // Device scan happens before any network call so the app filter in getUpiDetails has a
        // list to work on.
        installedUpiApps = UpiPayment.getExistingUpiApps(mActivity);

        // The toolbar callback hands over its balance view, which the profile response later
        // writes into.
        setUpToolbar((imgBackArrow, title, toolbar, tvWalletBalance) -> {
            imgBackArrow.setOnClickListener(view -> onBackPressed());
            title.setText(getString(R.string.add_funds));
            this.tvWalletBalance = tvWalletBalance;
        });
        tvUserMobileNo.setText(mPrefManager.getWhatsAppNumber());
        tvAppVersion.setText("App Version : " + BuildConfig.VERSION_NAME);
        // Without a connection nothing is fetched, so the UPI settings stay unset and the add
        // button reports a payment-mode problem.
        if (CommonUtils.isConnected()) {
            getUserDetails();
        } else CommonUtils.showNoInternetDialog(mActivity);
    }

    /**
     * Each quick-pick tile only fills the amount field; validation still happens when the add
     * button is pressed.
     */
    @OnClick(R.id.ll_add_funds_500)
    void onFiveHundredClick() {
        etAddFunds.setText("500");
    }

    @OnClick(R.id.ll_add_funds_1000)
    void onOneThousandClick() {
        etAddFunds.setText("1000");
    }

    @OnClick(R.id.ll_add_funds_2000)
    void onTwoThousandClick() {
        etAddFunds.setText("2000");
    }

    @OnClick(R.id.ll_add_funds_5000)
    void onFiveThousandClick() {
        etAddFunds.setText("5000");
    }

    @OnClick(R.id.ll_add_funds_10000)
    void onTenThousandClick() {
        etAddFunds.setText("10000");
    }

    @OnClick(R.id.ll_how_to_add_funds)
    void onHowToAddFundsClick() {
        startActivityOnTop(HowToAddFundsActivity.class, false);
    }

    /**
     * Get user details
     */
    private void getUserDetails() {
        // Fetches the balance and, on success, chains into getUpiDetails; if this request fails,
        // the UPI settings are never loaded for this visit.
        showProgressDialog();
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, BASE_URL.concat("profile_details.php?userid=" + mPrefManager.getUserId()), null,
                        response -> {
                            dismissProgressDialog();
                            try {
                                // A missing "balance" key is only printed; the chain to
                                // getUpiDetails below still runs.
                                tvWalletBalance.setText(response.getString("balance"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getUpiDetails();
                        }, error -> {
                    dismissProgressDialog();
                    Log.i(TAG, error.toString());
                });
        mRequestQueue.add(jsonObjectRequest);
        // Each request in this screen uses a 15-second timeout with zero retries, so a slow or
        // failed call reaches the error listener once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Get upi id and name, min and max payment limit
     */
    private void getUpiDetails() {
        // Loads everything the payment flow depends on; a JSON error partway leaves the later
        // fields at their old values, null on the first load.
        showProgressDialog();
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, BASE_URL.concat("upi_details.php"), null,
                        response -> {
                            dismissProgressDialog();
                            try {
                                upiId = response.getString("upi_id");
                                upiName = response.getString("name");
                                minAmount = response.getInt("min_amount");
                                maxAmount = response.getInt("max_amount");
                                API_KEY = response.getString("payment_api_key");
                                googlePay = response.getString("google_pay");
                                phonePay = response.getString("phone_pay");
                                bhim = response.getString("bhim");
                                mbPaymentGatewayStatus = response.getString("mb_payment_gateway");
                                mbPaymentGatewayName = response.getString("mb_payment_gateway_name");
                                mbPaymentGatewayUrl = response.getString("mb_payment_gateway_url");
                                // Cleared before refilling so repeated loads, e.g. after a
                                // successful top-up, do not duplicate entries.
                                paymentApps.clear();

                                // Only the three known keys can pass, and each also needs its
                                // server flag equal to "1". For example, installed ["gpay",
                                // "phonepe", another key] with google_pay "1" and phone_pay "0"
                                // leaves paymentApps as ["gpay"].
                                for (int i = 0; i < installedUpiApps.size(); i++) {
                                    if (installedUpiApps.get(i).equals("gpay") || installedUpiApps.get(i).equals("phonepe") || installedUpiApps.get(i).equals("bhim")) {
                                        if (installedUpiApps.get(i).equals("gpay")
                                                && googlePay.equals("1")) {
                                            paymentApps.add(installedUpiApps.get(i));
                                        }
                                        if (installedUpiApps.get(i).equals("phonepe")
                                                && phonePay.equals("1")) {
                                            paymentApps.add(installedUpiApps.get(i));
                                        }
                                        if (installedUpiApps.get(i).equals("bhim")
                                                && bhim.equals("1")) {
                                            paymentApps.add(installedUpiApps.get(i));
                                        }
                                    }
                                }

                                // Route flags: the string "0" hides that option in the chooser,
                                // and any other value shows it.
                                upiPaymentGateway = response.getString("upi_payment_gateway");
                                snapayPaymentGateway = response.getString("snappay_payment_gateway");

                                // An add_fund value of 0 hides the amount entry, button, hint and
                                // quick picks, turning the screen off for top-ups; any other value
                                // shows them again.
                                if (response.getInt("add_fund") == 0) {
                                    etAddFunds.setVisibility(View.INVISIBLE);
                                    btnAddFunds.setVisibility(View.INVISIBLE);
                                    tvMinAmountMessage.setVisibility(View.INVISIBLE);
                                    llAddFundsSuggestions.setVisibility(View.INVISIBLE);
                                    llAddFundsSuggestions_.setVisibility(View.INVISIBLE);
                                } else {
                                    etAddFunds.setVisibility(View.VISIBLE);
                                    btnAddFunds.setVisibility(View.VISIBLE);
                                    tvMinAmountMessage.setVisibility(View.VISIBLE);
                                    llAddFundsSuggestions.setVisibility(View.VISIBLE);
                                    llAddFundsSuggestions_.setVisibility(View.VISIBLE);
                                }

                                // The hint reflects only the lower limit; the upper limit is
                                // enforced silently by validatePaymentAmount.
                                tvMinAmountMessage.setText("*Please enter minimum " + minAmount + " Rs");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }, error -> {
                    dismissProgressDialog();
                    Log.e(TAG, error.toString());
                });
        mRequestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Payment Method
     */
    @OnClick(R.id.btn_add_funds)
    void onAddFundsClick() {
        // Checks run in order: the field is non-empty, then the amount is within the limits, then
        // at least one route is usable.
        if (!etAddFunds.getText().toString().equals("")) {
            if (validatePaymentAmount()) {
                // With && binding tighter than ||, this reads as: details never loaded (null flag)
                // OR all three routes set to "0". Any single enabled route opens the chooser.
                if (snapayPaymentGateway == null || snapayPaymentGateway.equals("0") && upiPaymentGateway.equals("0") && mbPaymentGatewayStatus.equals("0")) {
                    showErrorDialog("Payment mode has issues, Please try later..");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = getLayoutInflater().inflate(R.layout.dialog_select_upi_payment, null);
                    builder.setView(view);
                    selectUpiDialog = builder.create();
                    selectUpiDialog.setCancelable(false);
                    // The transparent window background lets the custom layout's own shape show.
                    Objects.requireNonNull(selectUpiDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    selectUpiDialog.show();
                    view.findViewById(R.id.btn_close_upi_payment).setOnClickListener(v -> {
                        // Dismiss dialog
                        selectUpiDialog.dismiss();
                    });
                    LinearLayout llSnapayPayment = view.findViewById(R.id.ll_snapay_payment_gateway);
                    if (snapayPaymentGateway.equals("0")) {
                        llSnapayPayment.setVisibility(View.GONE);
                    }
                    // This listener is attached even when the option is hidden; only a visible
                    // option can be tapped. Amounts go out as whole rupees with ".00" appended, so
                    // "500" becomes "500.00".
                    llSnapayPayment.setOnClickListener(v -> {
                        upiSource = "SnapPayGateway";
                        generateHashKey(etAddFunds.getText().toString() + ".00");
                        selectUpiDialog.dismiss();
                    });

                    LinearLayout llUpiPayment = view.findViewById(R.id.ll_upi_payment);
                    if (upiPaymentGateway.equals("0")) {
                        llUpiPayment.setVisibility(View.GONE);
                    }
                    llUpiPayment.setOnClickListener(v -> {
                        upiSource = "UpiPayment";
                        // The transaction id is a fresh random number below 100,000,000, and the
                        // app chooser is limited to paymentApps.
                        PaymentDetail payment = new PaymentDetail(upiId, // Recipient VPA (Virtual Payment Address)
                                upiName, // Receiver Name
                                "",
                                String.valueOf(getRandomNumber()), // Transaction Id
                                "Add Funds",
                                etAddFunds.getText().toString() + ".00" // Amount
                        );

                        // Instantiate payment class
                        new UpiPayment(this).setPaymentDetail(payment)
                                .setUpiApps(paymentApps)
                                .setCallBackListener(new UpiPayment.OnUpiPaymentListener() {

                                    @Override
                                    public void onSubmitted(com.wangsun.upi.payment.model.TransactionDetails transactionDetails) {
                                        // A pipe-joined trace of user, route, status, ids,
                                        // response code, approval ref, amount and app version,
                                        // stored as api_response.
                                        String apiResponse = mPrefManager.getUserId() + " | " + upiSource + " | " + transactionDetails.getStatus() + " | " + transactionDetails.getTransactionRefId() + " | " + transactionDetails.getTransactionId() + " | " + transactionDetails.getResponseCode() + " | " + transactionDetails.getApprovalRefNo() + " | " + etAddFunds.getText().toString() + ".00" + " | " + BuildConfig.VERSION_NAME;
                                        // A submitted result that did not reach onSuccess is
                                        // reported through the failure endpoint using the SDK's
                                        // own status and code.
                                        onTransactionFailed(transactionDetails.getTransactionId(), transactionDetails.getAppName(), transactionDetails.getResponseCode(), transactionDetails.getStatus(), apiResponse);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        // SDK errors carry no transaction data, so the report uses
                                        // "NULL" placeholders and "Cancelled" as both code and
                                        // status.
                                        onTransactionFailed("NULL", "OtherSDK", "Cancelled", "Cancelled", "NULL");
                                    }

                                    @Override
                                    public void onSuccess(com.wangsun.upi.payment.model.TransactionDetails transactionDetails) {
                                        addMoneyIntoWallet(transactionDetails);
                                    }
                                }).pay();
                        // The chooser closes right after pay() starts; results arrive later in the
                        // listener above.
                        selectUpiDialog.dismiss();
                    });

                    LinearLayout llOtherPayment = view.findViewById(R.id.ll_other_payment);
                    TextView tvOtherUpiName = view.findViewById(R.id.tv_other_upi_name);
                    tvOtherUpiName.setText(mbPaymentGatewayName);
                    if (mbPaymentGatewayStatus.equals("0")) {
                        llOtherPayment.setVisibility(View.GONE);
                    }
                    // Opens the server-provided URL with ACTION_VIEW; no result comes back to this
                    // screen, and the chooser stays open.
                    llOtherPayment.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mbPaymentGatewayUrl))));
                }
            } else {
                App.showToast(getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT);
            }
        } else {
            etAddFunds.setError(getString(R.string.invalid_amount));
        }
    }

    /**
     * Generate Hash Value to call payment api
     */
    private void generateHashKey(String amount) {
        // The order id is kept in a field and forwarded unchanged to the gateway call, so the hash
        // and the gateway request describe the same order.
        ORDER_ID = String.valueOf(getRandomNumber());
        showProgressDialog();

        // Same fields as the gateway request, but wrapped under a "parameters" key for the hash
        // script.
        JSONObject postParam = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            postParam.put("api_key", API_KEY);
            postParam.put("order_id", ORDER_ID);
            postParam.put("mode", "LIVE");
            postParam.put("amount", amount);
            postParam.put("currency", "INR");
            postParam.put("description", "AddFund");
            postParam.put("name", mPrefManager.getUserName());
            postParam.put("email", "user@shop.example");
            postParam.put("phone", mPrefManager.getUserPhoneNo());
            postParam.put("city", "Punjab");
            postParam.put("country", "India");
            postParam.put("zip_code", "110458");
            postParam.put("udf1", mPrefManager.getUserId());
            postParam.put("udf2", BuildConfig.VERSION_NAME);
            postParam.put("return_url", "https://funds.example/api/payment_success.php");

            requestBody.put("parameters", postParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, BASE_URL.concat("hash_calulate.php"), requestBody, response -> {
            Log.d(TAG, response.toString());
            dismissProgressDialog();
            try {
                // Only status 200 continues to the gateway; any other status just closes the
                // progress dialog with no message.
                if (response.getInt("status") == 200) {
                    callPaymentGateWayApi(ORDER_ID, amount, response.getString("hash"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            dismissProgressDialog();
            Log.d(TAG, error.toString());
            dismissProgressDialog();
        });
        mRequestQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Api call to get the payment page url and open it to make payment
     */
    private void callPaymentGateWayApi(String orderId, String amount, String hash) {
        showProgressDialog();
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("api_key", API_KEY);
            postParam.put("order_id", orderId);
            postParam.put("mode", "LIVE");
            postParam.put("amount", amount);
            postParam.put("currency", "INR");
            postParam.put("description", "AddFund");
            postParam.put("name", mPrefManager.getUserName());
            postParam.put("email", "user@shop.example");
            postParam.put("phone", mPrefManager.getUserPhoneNo());
            postParam.put("city", "Punjab");
            postParam.put("country", "India");
            postParam.put("zip_code", "110458");
            postParam.put("udf1", mPrefManager.getUserId());
            postParam.put("udf2", BuildConfig.VERSION_NAME);
            postParam.put("return_url", "https://funds.example/api/payment_success.php");
            postParam.put("hash", hash);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The gateway takes the flat fields plus the hash and answers with data.url, the page that
        // PaymentProcessActivity loads.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, GATEWAY_URL, postParam, response -> {
            dismissProgressDialog();
            Log.e("PaymentGateway Response", response.toString());

            try {
                JSONObject object = response.getJSONObject("data");
                Intent intent = new Intent(mActivity, PaymentProcessActivity.class);
                intent.putExtra("POST_PARAMS", object.getString("url"));
                // The code 11111 is not checked in onActivityResult, which reads any OK result the
                // same way.
                startActivityForResult(intent, 11111);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            dismissProgressDialog();
            Log.e("PaymentGateway", error.toString());
        });
        mRequestQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment page reports back through the "paymentResponse" extra: "1" success, "2"
        // failed, "3" cancelled. Other values, or a non-OK result, show nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (data.getStringExtra("paymentResponse")) {
                case "1":
                    // Success
                    showSuccessDialog(getString(R.string.transaction_successful));
                    break;
                case "2":
                    // Failed
                    showErrorDialog("Failed");
                    break;
                case "3":
                    // Cancelled
                    showErrorDialog("Cancelled");
                    break;
            }
        }
    }

    /**
     * A new Random per call; the result ranges from 0 to 99,999,999 inclusive.
     */
    public int getRandomNumber() {
        Random random = new Random();
        return random.nextInt(100000000);
    }

    /**
     * Validate payment amount
     */
    private boolean validatePaymentAmount() {
        // Both bounds are inclusive and come from the server. With min 100 and max 10000, "100"
        // and "10000" pass, while "50" and "10001" fail.
        if (Integer.parseInt(etAddFunds.getText().toString()) >= minAmount && Integer.parseInt(etAddFunds.getText().toString()) <= maxAmount) {
            return true;
        } else return false;
    }

    /**
     * On Transaction completed
     */
    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        Log.d("TransactionDetails", transactionDetails.toString());
        // Only SUCCESS credits the wallet; every other status is logged to the failure endpoint
        // with a pipe-joined trace of the details.
        if (transactionDetails.getTransactionStatus() == TransactionStatus.SUCCESS) {
            addMoneyToWallet(transactionDetails);
        } else {
            String apiResponse = mPrefManager.getUserId() + " | " + upiSource + " | " + transactionDetails.getTransactionStatus() + " | " + transactionDetails.getTransactionRefId() + " | " + transactionDetails.getTransactionId() + "|  " + transactionDetails.getResponseCode() + " | " + transactionDetails.getApprovalRefNo() + " | " + transactionDetails.getAmount() + " | " + BuildConfig.VERSION_NAME;
            onTransactionFailed(transactionDetails.getTransactionId(), upiSource, transactionDetails.getResponseCode(), String.valueOf(transactionDetails.getTransactionStatus()), apiResponse);
        }
    }

    /**
     * On Transaction cancelled
     */
    @Override
    public void onTransactionCancelled() {
        // Cancellation has no transaction id, so "NULL" stands in for it and for the trace.
        onTransactionFailed("NULL", upiSource, "Cancelled", "Cancelled", "NULL");
    }

    /**
     * Add Money to wallet
     */
    private void addMoneyToWallet(TransactionDetails transactionDetails) {
        // Takes the amount from the transaction details, not the text field, and sends status,
        // response code and trace as the literal "NULL".
        showProgressDialog();
        JSONObject postParam = new JSONObject();

        try {
            postParam.put("userid", mPrefManager.getUserId());
            postParam.put("source", upiSource);
            postParam.put("amount", transactionDetails.getAmount());
            postParam.put("remark", transactionDetails.getTransactionId());
            postParam.put("status", "NULL");
            postParam.put("response_code", "NULL");
            postParam.put("api_response", "NULL");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest
                request = new JsonObjectRequest(Request.Method.POST, BASE_URL.concat("add_money_to_wallet.php"), postParam,
                response -> {
                    // Any response body counts as success here; only a network or HTTP error is
                    // treated differently, and it is just logged.
                    dismissProgressDialog();
                    showSuccessDialog(getString(R.string.transaction_successful));
                }, error -> {
            dismissProgressDialog();
            Log.e("Error ", error.toString());
        });
        mRequestQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Add money Into Wallet
     */
    final void addMoneyIntoWallet(com.wangsun.upi.payment.model.TransactionDetails transactionDetails) {
        // Used for UpiPayment successes: the amount comes from the text field plus ".00", and the
        // SDK's status, code and a pipe-joined trace are included.
        showProgressDialog();
        JSONObject postParam = new JSONObject();

        try {
            postParam.put("userid", mPrefManager.getUserId());
            postParam.put("source", upiSource);
            postParam.put("amount", etAddFunds.getText().toString() + ".00");
            postParam.put("remark", transactionDetails.getTransactionId());
            postParam.put("status", transactionDetails.getStatus());
            postParam.put("response_code", transactionDetails.getResponseCode());
            postParam.put("api_response", mPrefManager.getUserId() + " | " + transactionDetails.getAppName() + " | " + transactionDetails.getApprovalRefNo() + " | " + transactionDetails.getResponseCode() + " | " + transactionDetails.getStatus() + " | " + transactionDetails.getTransactionId() + " | " + transactionDetails.getTransactionRefId() + " | " + etAddFunds.getText().toString() + ".00" + " | " + BuildConfig.VERSION_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest
                request = new JsonObjectRequest(Request.Method.POST, BASE_URL.concat("add_money_to_wallet.php"), postParam,
                response -> {
                    dismissProgressDialog();
                    showSuccessDialog(getString(R.string.transaction_successful));
                }, error -> {
            dismissProgressDialog();
            Log.e("Error ", error.toString());
        });
        mRequestQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * If transaction failed then send details to server
     */
    final void onTransactionFailed(String remark, String source, String responseCode, String status,
                                   String apiResponse) {
        // All callers pass the details in a fixed order: remark (transaction id), source, response
        // code, status, trace. The amount is read from the field at the moment of the call.
        showProgressDialog();

        JSONObject postParam = new JSONObject();
        try {
            postParam.put("userid", mPrefManager.getUserId());
            postParam.put("amount", etAddFunds.getText().toString() + ".00");
            postParam.put("status", status);
            postParam.put("remark", remark);
            postParam.put("source", source);
            postParam.put("response_code", responseCode);
            postParam.put("api_response", apiResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest
                request = new JsonObjectRequest(Request.Method.POST, BASE_URL.concat("upi_payments.php"), postParam,
                response -> {
                    dismissProgressDialog();
                    Log.e("Response ", response.toString());
                    // The status string itself is shown as the error text, e.g. "Cancelled".
                    showErrorDialog(status);
                    // The field is cleared only after the server replies; on a network error it
                    // keeps its value so the user can retry.
                    etAddFunds.setText("");
                }, error -> {
            dismissProgressDialog();
            Log.e("Error ", error.toString());
        });
        mRequestQueue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Show error dialog with error message
     */
    public void showErrorDialog(String message) {
        KAlertDialog pDialog = new KAlertDialog(this, KAlertDialog.ERROR_TYPE);
        pDialog.setTitleText("Oops...");
        pDialog.setContentText(message);
        pDialog.setConfirmText(getString(R.string.ok));
        pDialog.show();
    }

    /**
     * show success dialog with success message
     */
    public void showSuccessDialog(String message) {
        KAlertDialog pDialog = new KAlertDialog(this, KAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Good job!");
        pDialog.setContentText(message);
        pDialog.setConfirmText("Ok");
        // Confirming clears the field and reruns getUserDetails, which refreshes the balance and
        // reloads the UPI settings and app list.
        pDialog.setConfirmClickListener(dialog -> {
            dialog.dismiss();
            etAddFunds.setText("");
            getUserDetails();
        });
        pDialog.show();
    }

    @OnClick(R.id.tv_user_mobile_no)
    void onUserMobileNoClick() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_call_or_whatsapp, null);
        builder.setView(view);
        callOrWhatsAppDialog = builder.create();
        callOrWhatsAppDialog.setCancelable(false);
        Objects.requireNonNull(callOrWhatsAppDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        callOrWhatsAppDialog.show();

        view.findViewById(R.id.btn_close_call_or_whatsapp).setOnClickListener(v -> {
            // Dismiss dialog
            callOrWhatsAppDialog.dismiss();
        });

        // Places the call directly with ACTION_CALL, which needs the CALL_PHONE permission at
        // runtime.
        view.findViewById(R.id.btn_call).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mPrefManager.getCallNumber()));

            // Without the permission it asks for it (request code 1) and returns, leaving the
            // dialog open. The user must tap again after granting it, since no permission callback
            // restarts the call.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            }

            startActivity(intent);
            callOrWhatsAppDialog.dismiss();
        });

        // Opens the URL stored in preferences and closes the dialog.
        view.findViewById(R.id.btn_whatsapp).setOnClickListener(v -> {
            openWhatsApp(mPrefManager.getWhatsAppUrl());
            callOrWhatsAppDialog.dismiss();
        });
    }

    /**
     * open whatsapp
     */
    private void openWhatsApp(String url) {
        // Any app that handles the URL with ACTION_VIEW can open it; the system picks the handler.
        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
        whatsappIntent.setData(Uri.parse(url));
        startActivity(whatsappIntent);
    }

}
