/*
 * Stand-in for EasyUpiPayment's listener, which no registry here serves: the two callbacks that the app implements.
 */
package com.shreyaspatil.easyupipayment.listener;

import com.shreyaspatil.easyupipayment.model.TransactionDetails;

public interface PaymentStatusListener {
    void onTransactionCompleted(TransactionDetails transactionDetails);

    void onTransactionCancelled();
}
