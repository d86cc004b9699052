/*
 * Stand-in for the core SDK's CardDetail (com.payumoney.core is not part of this repository):
 * a saved card; the stand-in server holds no card vault.
 */
package com.payumoney.core.entity;

public class CardDetail {
}
