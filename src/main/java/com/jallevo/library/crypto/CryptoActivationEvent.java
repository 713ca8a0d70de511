/*
 * Carries one step of crypto activation from the activation service to its listeners. The
 * constructor fixes the state. Step text, progress, an error message, and a flag telling whether
 * setup itself already succeeded are all optional. Fields without a setter call keep the Java
 * defaults of null, 0 and false.
 */
package com.jallevo.library.crypto;

public class CryptoActivationEvent {

    private CryptoSetupState currentState;

    private String text;

    private String errorMessage;

    private int progress;

    /**
     * Set to true on failures that happen after setup succeeded, such as unlock or folder
     * creation, and to false when setup itself failed.
     */
    private boolean isCryptoSetUp;

    public enum CryptoSetupState{
        STARTED,
        PROGRESS,
        NEXT_STEP,
        FAILED,
        SUCCESS
    }

    public CryptoActivationEvent(CryptoSetupState state) {
        currentState = state;
    }

    public CryptoSetupState getCurrentState() {
        return currentState;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStep(String step) {
        this.text = step;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getText() {
        return text;
    }

    public String getError() {
        return errorMessage;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isCryptoSetUp() {
        return isCryptoSetUp;
    }

    public void setIsCryptoSetUp(boolean cryptoSetUp) {
        isCryptoSetUp = cryptoSetUp;
    }
}
