/*
 * Holds request codes, mixing hex and decimal literals; all values differ, so a result handler can
 * tell which request returned.
 */
package com.jallevo.library.constants;

public class RequestCodes {
    /**
     * The four upload and picture codes are consecutive, 0x11FB through 0x11FE.
     */
    public static final int PC_TAKE_PICTURE_RESULT_CODE = 0x11FB;
    public static final int PC_IMPORT_UPLOAD_RESULT_CODE = 0x11FC;
    public static final int PC_IMAGE_UPLOAD_RESULT_CODE = 0x11FD;
    public static final int PC_FILE_UPLOAD_RESULT_CODE = 0x11FE;
    public static final int INFO = 13;
    public static final int CRYPTO_PAYMENT = 3;
    public static final int CHOOSE_DIRECTORY_CODE = 0x2CE;

    public static final int SETUP_CRYPTO_CODE = 0x219;

    public static final int PICK_FOLDER = 5;

    public static final int TRASH_FOLDER = 1332;

    public static final int MY_LINKS_SHARE = 1111;

    public static final int PICK_FOLDER_COPY = 0x2AA;
    /**
     * PICK_FOLDER_MOVE is one below PICK_FOLDER_COPY.
     */
    public static final int PICK_FOLDER_MOVE = 0x2A9;

    public static final int FOLDER_SETTINGS = 0xE0;

    public static final int INVITE_TO_FOLDER = 1337;
}
