/*
 * Screen-switching callbacks a host implements to move between crypto setup, folder, purchase and
 * activation views.
 */
package com.jallevo.crypto;

public interface CryptoSetupFlowActionsListener {
    void showInitialScreen(PCCryptoSetupPresenter.SubscriptionType subscriptionType);
    void showCryptoSetupSteps();
    void showCryptoFolder();
    void showBuyScreens();
    void showCryptoActivationFragment(String passphrase, String hint);
}
