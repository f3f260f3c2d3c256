/*
 * Stand-in for EasyUpiPayment's transaction details, which no registry here serves: the values that a UPI app
 * answers, with the getters that the app calls.
 */
package com.shreyaspatil.easyupipayment.model;

public class TransactionDetails {
    private final String transactionId, responseCode, approvalRefNo, transactionRefId, amount;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String responseCode, String approvalRefNo,
                              TransactionStatus transactionStatus, String transactionRefId, String amount) {
        this.transactionId = transactionId;
        this.responseCode = responseCode;
        this.approvalRefNo = approvalRefNo;
        this.transactionStatus = transactionStatus;
        this.transactionRefId = transactionRefId;
        this.amount = amount;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getApprovalRefNo() {
        return approvalRefNo;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        // This stub prints the values without their names, inside braces, whereas the library's
        // Kotlin data class prints TransactionDetails(transactionId=..., responseCode=..., ...)
        // with each property named.
        return "TransactionDetails{" + transactionId + ", " + responseCode + ", " + approvalRefNo + ", "
                + transactionStatus + ", " + transactionRefId + ", " + amount + "}";
    }
}
