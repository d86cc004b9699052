/*
 * Stand-in for the core SDK's OnPaymentStatusReceivedListener (com.payumoney.core is not part of
 * this repository): the host app's payment listener, handed on to PayUmoneySDK.makePayment.
 */
package com.payumoney.core.listener;

public interface OnPaymentStatusReceivedListener {
}
