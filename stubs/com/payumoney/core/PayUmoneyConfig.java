/*
 * Stand-in for the core SDK's PayUmoneyConfig (com.payumoney.core is not part of this
 * repository): the merchant's checkout settings.
 */
package com.payumoney.core;

public class PayUmoneyConfig {
    private static PayUmoneyConfig instance;
    private boolean dontRequestSmsPermission;

    public static synchronized PayUmoneyConfig getInstance() {
        if (instance == null) {
            instance = new PayUmoneyConfig();
        }
        return instance;
    }

    public boolean isDontRequestSmsPermission() {
        return dontRequestSmsPermission;
    }
}
