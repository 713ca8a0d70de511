/*
 * Per-user read and write access to the auto-upload flag.
 */
package com.jallevo.library

import com.jallevo.library.model.PCUser

interface UserSettings {
    fun setAutoUploadEnabled(user: PCUser, isAutoUploadEnabled: Boolean)
    fun isAutoUploadEnabled(user: PCUser): Boolean
}
