/*
 * Declares the per-user auto-upload preferences: the preference file and key names, two flag masks
 * packed into one stored int, and the integer codes for upload mode and file type. Every accessor
 * takes a user id, so each account keeps its own values.
 */
package com.jallevo.library.settings;

import android.support.annotation.IntDef;

public interface AutoUploadSettings {

  String AUTO_UPLOAD_SPLASH = "au_splash";
  String PREFERENCES_NAME = "PCloudSPref";
  String UPLOAD_MODE_LABEL = "upload_mode";
  String UPLOAD_MODE_TIMESTAMP = "upload_mode_timestamp";
  String FILE_TYPE_LABEL = "file_type";

  /**
   * Masks within the stored option word: auto upload is 1 (binary 01) and mobile data is 2 (binary
   * 10), so both fit in one int without overlapping.
   */
  public static final int BIT_AUTO_UPLOAD = 1;
  public static final int BIT_USE_MOBILE = BIT_AUTO_UPLOAD << 1;

  int UPLOAD_ALL = 1;
  int UPLOAD_NEW = 2;
  int ONLY_PHOTOS = 3;
  int ONLY_VIDEOS = 4;
  int PHOTOS_AND_VIDEOS = 5;

  void setAutoUploadEnabled(long userId, boolean isEnabled);

  boolean isAutoUploadEnabled(long userId);

  void setUploadMode(long userId, @UPLOAD_MODE int uploadMode);

  void setUploadFileType(long userId, @FILE_TYPE int fileType);

  int getUploadFileType(long userId);

  int getUploadMode(long userId);

  boolean useMobileData(long userId);

  void setUseMobileData(long userId, boolean isEnabled);

  boolean isSplashShown(long userId);

  void setSplashShown(long userId, boolean isShown);

  long getUploadTimestamp(long userId);

  void setUploadTimestamp(long userId, long timestamp);


  /**
   * Lint uses these annotations to check that callers pass 1 or 2 as a mode and 3, 4 or 5 as a
   * file type.
   */
  @IntDef({UPLOAD_ALL, UPLOAD_NEW})
  public @interface UPLOAD_MODE {}

    @IntDef({ONLY_PHOTOS, ONLY_VIDEOS, PHOTOS_AND_VIDEOS})
    public @interface FILE_TYPE {}
}
