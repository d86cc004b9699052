/*
 * Stand-in for the core SDK's Amount (com.payumoney.core is not part of this repository), named
 * by a view interface that nothing calls.
 */
package com.payumoney.core.entity;

public class Amount {
}
