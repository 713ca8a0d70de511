/*
 * Joins the auto-upload and rating settings into one public type.
 */
package com.jallevo.library.settings;

public interface UserSettings extends AutoUploadSettings, RatingSettings {
}
