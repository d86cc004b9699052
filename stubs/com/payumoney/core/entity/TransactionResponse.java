/*
 * Stand-in for the core SDK's TransactionResponse (com.payumoney.core is not part of this
 * repository), named by view interfaces that nothing calls.
 */
package com.payumoney.core.entity;

public class TransactionResponse {
}
