/*
 * Extends the library's subscribe result handler with two hooks. When client data arrives, it runs
 * the base handling first, then extracts the auto-upload root folder id and the per-device folder
 * map and stores both in AutoUploadFolderStore. Before the initial sync is finished, it loads
 * account info and teams synchronously for business accounts. PCloudSubscriptionManager creates it
 * in onCreateSubscriptionListener.
 */
package com.jallevo.abstraction.networking.subscribe;

import com.jallevo.autoupload.folderidentification.AutoUploadClientDataConverter;
import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.library.clients.user.AccountManager;
import com.jallevo.library.networking.subscribe.SubscribeResponse;
import com.jallevo.library.networking.subscribe.SubscribeResultHandler;
import com.jallevo.library.networking.subscribe.SubscriptionManager;
import com.jallevo.library.utils.SettingsUtils;

import java.util.Map;

public class PCloudSubscribeResultHandler extends SubscribeResultHandler {

	private static final String TAG = PCloudSubscribeResultHandler.class.getSimpleName();
	private AccountManager accountManager;
	private AutoUploadFolderStore autoUploadFolderStore;

	public PCloudSubscribeResultHandler(SubscriptionManager subscriptionManager, AccountManager accountManager, AutoUploadFolderStore autoUploadFolderStore){
		super(subscriptionManager);
		this.accountManager=accountManager;
		this.autoUploadFolderStore = autoUploadFolderStore;
	}

	@Override
	public void onClientData(SubscribeResponse response) {
		super.onClientData(response);

		// setData runs only after both conversions succeed. A NoSuchFieldException from either
		// conversion therefore skips the update entirely and only prints the stack trace.
		try {
			AutoUploadClientDataConverter converter = new AutoUploadClientDataConverter();
			long autoUploadFolderRootId = converter.convertAutoUploadRoot(response.getClientData());
			Map<String, Long> deviceFolders = converter.convertDeviceFolders(response.getClientData());
			autoUploadFolderStore.setData(autoUploadFolderRootId, deviceFolders);
		} catch (NoSuchFieldException exc){
			exc.printStackTrace();
		}
	}

	@Override
	public void finishInitialSync() {
		// The blocking account load completes before the base class finishes the initial sync.
		if(SettingsUtils.isBusinessAccount()){
			accountManager.getAccountInfoAndLoadTeamsSync();
		}
		super.finishInitialSync();
	}
}
