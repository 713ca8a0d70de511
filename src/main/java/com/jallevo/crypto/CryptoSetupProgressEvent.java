/*
 * Carries one CryptoSetupState to EventDriver listeners. The state is fixed in the constructor and
 * only read afterward.
 */
package com.jallevo.crypto;

import com.jallevo.library.clients.EventDriver;

public class CryptoSetupProgressEvent {
	
	private CryptoSetupState currentState;
	
	public CryptoSetupProgressEvent(CryptoSetupState newState) {
		currentState = newState;
	}
	
	public CryptoSetupState getCurrentState() {
		return currentState;
	}

	public static enum CryptoSetupState {
		SETUP, LOGGEDIN, FOLDERCREATED;
	}
	
	public static interface Listener extends EventDriver.EventMainThreadListener<CryptoSetupProgressEvent> {
		
	}
	
}
