/*
 * Receives broadcasts with the action "menuChange" and routes them to subclass hooks by the
 * menu_action_type extra. Type 1 passes menu_action_data to handleFileDiffChanges, type 2 calls
 * handleUserinfoChange, and other types are ignored.
 */
package com.jallevo.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MenuRelevantChangesListener extends BroadcastReceiver {
	public MenuRelevantChangesListener() {
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("menuChange")){
			long actionType = intent.getLongExtra("menu_action_type", -1);
			// 1: quota change, 2: user info change
			if(actionType == 1L){
				// Defaults to 0 when the extra is absent.
				long data = intent.getLongExtra("menu_action_data", 0);
				handleFileDiffChanges(data);
			} else if(actionType == 2L){
				handleUserinfoChange();
			}
		}
	}
	public abstract void handleFileDiffChanges(long data);
	public abstract void handleUserinfoChange();
}
