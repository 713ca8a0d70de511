/*
 * Stores and reads each user's auto-upload flag through SettingsUtils, using the user's numeric id
 * converted to a string as the key.
 */
package com.jallevo.library

import com.jallevo.library.model.PCUser
import com.jallevo.library.utils.SettingsUtils

class SharedPrefsUserSettings : UserSettings {
    override fun setAutoUploadEnabled(user: PCUser, isAutoUploadEnabled: Boolean) {
        SettingsUtils.setAutoUploadEnabled(user.userid.toString(), isAutoUploadEnabled)
    }

    override fun isAutoUploadEnabled(user: PCUser): Boolean {
        return SettingsUtils.isAutoUploadEnabled(user.userid.toString())
    }
}
