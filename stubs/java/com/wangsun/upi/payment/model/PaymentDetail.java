/*
 * Stand-in for the UPI payment library's payment detail, which no registry here serves: the six values of a
 * upi://pay link.
 */
package com.wangsun.upi.payment.model;

public class PaymentDetail {
    private final String vpa, name, payeeMerchantCode, txnId, description, amount;

    public PaymentDetail(String vpa, String name, String payeeMerchantCode, String txnId, String description, String amount) {
        this.vpa = vpa;
        this.name = name;
        this.payeeMerchantCode = payeeMerchantCode;
        this.txnId = txnId;
        this.description = description;
        this.amount = amount;
    }

    public String getVpa() {
        return vpa;
    }

    public String getName() {
        return name;
    }

    public String getPayeeMerchantCode() {
        return payeeMerchantCode;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }
}
