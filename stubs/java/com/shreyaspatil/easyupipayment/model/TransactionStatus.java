/*
 * Stand-in for EasyUpiPayment's transaction status, which no registry here serves.
 */
package com.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS, FAILURE, SUBMITTED
}
