/*
 * Process-wide singleton that holds switches for turning off payment options (wallet, saved cards,
 * net banking, third-party wallets, EMI) and the user's first name, last name and address. Callers
 * get it through getInstance, set flags or details, and read them back through the getters. All
 * flags start false, so every option counts as enabled until its setter is called, and values last
 * as long as the class stays loaded.
 */
package com.payumoney.sdkui.ui.utils;

import android.support.annotation.Keep;

import com.payumoney.core.entity.CitrusUser;

@Keep
public class PPConfig {
    private static PPConfig ppConfigInstance = null;
    private boolean disableWallet = false;
    private boolean disableSavedCards = false;
    private boolean disableNetBanking = false;
    private boolean disableThirdPartyWallets = false;
    private boolean disableEmi = false;

    private String firstName;
    private String lastName;
    private CitrusUser.Address address;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private PPConfig() {
    }

    /**
     * Builds the instance lazily on the first call; the second null check inside the lock stops
     * two threads that both saw null from each creating one.
     */
    public static PPConfig getInstance() {
        if (ppConfigInstance == null) {
            synchronized (PPConfig.class) {
                if (ppConfigInstance == null) {
                    ppConfigInstance = new PPConfig();
                }
            }
        }

        return ppConfigInstance;
    }

    public boolean isDisableThirdPartyWallets() {
        return disableThirdPartyWallets;
    }

    /**
     * A value stays in force until the setter is called again, for example with false to re-enable
     * the option.
     */
    public void disableThirdPartyWallets(boolean disableThirdPartyWallets) {
        this.disableThirdPartyWallets = disableThirdPartyWallets;
    }

    public boolean isDisableWallet() {
        return disableWallet;
    }

    public void disableWallet(boolean disableWallet) {
        this.disableWallet = disableWallet;
    }

    public boolean isDisableSavedCards() {
        return disableSavedCards;
    }

    public void disableSavedCards(boolean disableSavedCards) {
        this.disableSavedCards = disableSavedCards;
    }

    public boolean isDisableNetBanking() {
        return disableNetBanking;
    }

    public void disableNetBanking(boolean disableNetBanking) {
        this.disableNetBanking = disableNetBanking;
    }

    public boolean isDisableEmi() {
        return disableEmi;
    }

    public void disableEmi(boolean disableEmi) {
        this.disableEmi = disableEmi;
    }

    /**
     * All three details are replaced together, so a null argument leaves that field null instead
     * of keeping the earlier value.
     */
    public void setUserDetails(String firstName, String lastName, CitrusUser.Address address) {
        resetUserDetails();
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;

    }

    private void resetUserDetails() {
        this.firstName = null;
        this.lastName = null;
        this.address = null;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public CitrusUser.Address getAddress() {
        return address;
    }
}
