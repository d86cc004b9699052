/*
 * Stand-in for the core SDK's CitrusUser (com.payumoney.core is not part of this repository):
 * PPConfig holds its Address.
 */
package com.payumoney.core.entity;

public class CitrusUser {
    public static class Address {
    }
}
