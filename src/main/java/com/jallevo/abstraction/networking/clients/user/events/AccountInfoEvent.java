/*
 * Outcome of loading account information. It is built only through forSuccess with a PCAccount or
 * through forFailure, because the constructor is private.
 */
package com.jallevo.abstraction.networking.clients.user.events;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.holders.PCAccount;

public class AccountInfoEvent {

	public static AccountInfoEvent forSuccess(PCAccount account){
		return new AccountInfoEvent(account, true);
	}

	/**
	 * The account is null on failure, so isSuccessful is checked before getAccount is used.
	 */
	public static AccountInfoEvent forFailure(){
		return new AccountInfoEvent(null, false);
	}

	private PCAccount account;
	private boolean success;

	private AccountInfoEvent(PCAccount account, boolean success){
		this.account = account;
		this.success = success;
	}

	public PCAccount getAccount(){
		return account;
	}

	public boolean isSuccessful(){
		return success;
	}

	public interface Listener extends EventDriver.EventListener<AccountInfoEvent> {
		void onEvent(AccountInfoEvent event);
	}
}
