/*
 * Adapts the folder settings screen to encrypted folders. Rename is offered only when the parent
 * crypto folder exists and allows changes, favourites and sharing are hidden, and a new name is
 * encoded before use.
 */
package com.jallevo;

import android.view.View;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.crypto.Crypto;
import com.jallevo.library.crypto.CryptoException;
import com.jallevo.library.crypto.CryptoNameEncoder;

import java.io.IOException;

public class CryptoFolderSettingsActivity extends FolderSettingsActivity {
	
	@Override
	public void initUI() {
		super.initUI();
		
		// The null check comes first so that canModify is never read from a missing parent folder.
		if((DB_link.getCryptoFolderById(currentfolder.parentfolder_id)!=null)
				&&(DB_link.getCryptoFolderById(currentfolder.parentfolder_id).canModify)){
			imvRename.setVisibility(View.VISIBLE);
		}
		favs.setVisibility(View.GONE);
		
		shareOptions.setVisibility(View.GONE);
	}
	

	public String getNewName(CharSequence text) throws IOException {
		Crypto crypto = BaseApplication.getInstance().getCryptoManager().getCrypto();
		CryptoNameEncoder nameEncoder = null;
		// The encoder is built from the app's crypto instance, the access token and the parent
		// folder id. A CryptoException from building or encoding becomes an IOException. The
		// finally block destroys the encoder on both success and failure whenever construction
		// succeeded.
		try {
			nameEncoder = new CryptoNameEncoder(crypto, DB_link.getAccessToken(), currentfolder.parentfolder_id);
			return nameEncoder.encodeName(text.toString());
		} catch (CryptoException e) {
			throw new IOException("Failed to get new name.", e);
		} finally {
			if (nameEncoder != null) {
				nameEncoder.destroy(); 
			}
		}
		
	}
	

	
}
