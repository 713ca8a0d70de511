/*
 * Names the command strings and map keys used when building request parameter maps and reading
 * response maps. Keys are matched as exact strings, so several constants that share a value name
 * the same map entry.
 */
package com.jallevo.library.networking.api;

/**
 * This class is used for holding all API Custom / Binary commands and keys
 */

@SuppressWarnings("SpellCheckingInspection")
public class ApiConstants {

    public static final String KEY_DATA = "data";

    // *************************************************************************************
    // Request COMMANDS
    // *************************************************************************************

    public static final String COMMAND_LOGOUT = "logout";
    /**
     * The command strings are passed as the method name of a request, as sendCommand does with its
     * command argument.
     */
    public static final String COMMAND_USERINFO = "userinfo";
    public static final String COMMAND_GET_API_SERVER = "getapiserver";
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_LOST_PASSWORD = "lostpassword";
    public static final String COMMAND_CHANGE_PASSWORD = "changepassword";
    public static final String COMMAND_SEND_VERIFICATION_EMAIL = "sendverificationemail";
    public static final String COMMAND_DELETE_FILE = "deletefile";
    public static final String COMMAND_DELETE_FOLDER_RECURSIVE = "deletefolderrecursive";
    public static final String COMMAND_SEND_PUBLIC_LINK = "sendpublink";
    public static final String COMMAND_GET_THUMB_LINKS = "getthumbslinks";
    public static final String COMMAND_GET_EXTENSIONS = "getpreviewext";
    public static final String COMMAND_PHOTO = "photo";
    /**
     * This command and fb_login use underscores where most commands are single words; lookups are
     * exact, so the spelling must stay as is.
     */
    public static final String COMMAND_PHOTO_TOPMOST = "photo_topmost";
    public static final String COMMAND_FB_LOGIN = "fb_login";
    public static final String COMMAND_SUBSCRIBE = "subscribe";

    // *************************************************************************************
    // Request & Response parameters
    // *************************************************************************************

    //request parameters
    public static final String PARAM_YES = "yes";
    /**
     * Same string as KEY_ID, so an id read from a response can be sent back under this key
     * unchanged.
     */
    public static final String PARAM_ID = "id";
    public static final String PARAM_TIMESTAMP = "timestamp";

    //response parameters
    public static final String KEY_SIZE = "size";
    public static final String KEY_ID = "id";
    public static final String KEY_CREATED = "created";
    public static final String KEY_APISERVER = "apiserver";
    public static final String KEY_BINAPI = "binapi";
    public static final String KEY_HASH = "hash";
    public static final String KEY_FOLDER_ID = "folderid";
    public static final String KEY_FILE_ID = "fileid";
    public static final String KEY_TO_FOLDER_ID = "tofolderid";
    /**
     * Same string as KEY_DEEPLINK_CODE, so both read the same entry of a map.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_LABEL = "label";
    public static final String KEY_ICONFORMAT = "iconformat";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_TIMEFORMAT = "timeformat";
    public static final String KEY_PASSWORD = "password";
    /**
     * The key is "ext", while the related command name is "getpreviewext".
     */
    public static final String KEY_EXTENSIONS = "ext";
    public static final String KEY_OS = "os";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_TERMS_ACCEPTED = "termsaccepted";
    public static final String KEY_QUERY = "query";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TOTAL = "total";
    /**
     * ApiException.fromBinapiResponse reads this key as a Long result code and the error key below
     * as the message.
     */
    public static final String KEY_RESULT = "result";
    public static final String KEY_ERROR = "error";
    /**
     * The value is the generic word "from", so it only has this meaning in subscribe data.
     */
    public static final String KEY_SUBSCRIBE_FROM = "from";

    //response parameter keys
    public static final String KEY_AUTH = "auth";
    /**
     * Differs from KEY_RESULT by one letter and names a separate entry.
     */
    public static final String KEY_RESULTS = "results";
    public static final String KEY_MAILS = "mails";
    public static final String KEY_MAIL = "mail";
    public static final String KEY_FB_ACCESS_TOKEN = "fb_access_token";
    public static final String KEY_MODIFIED = "modified";
    /**
     * Same string as KEY_LOCATION, so both constants read one entry.
     */
    public static final String KEY_LOCATIONS = "location";
    public static final String KEY_PEOPLE = "people";
    public static final String KEY_ITEMS = "items";
    public static final String KEY_GROUPS = "groups";
    public static final String KEY_GROUPS_COUNT = "groupscount";
    public static final String KEY_GET_AUTH = "getauth";
    /**
     * The name reads "time taken" but the key string is "ctime".
     */
    public static final String KEY_TIME_TAKEN = "ctime";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_LOCATION = "location";
    /**
     * Unlike the shorter keys around it, this key is the full word "imagedescription".
     */
    public static final String KEY_DESCRIPTION = "imagedescription";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_EXIF = "exif";
    public static final String KEY_EXIF_VERBOSE = "exifverbose";
    /**
     * "gpslocation" is a separate entry from the plain "location" key.
     */
    public static final String KEY_GPS_COORDINATES = "gpslocation";
    public static final String KEY_GPS_ALTITUDE = "gpsaltitude";
    public static final String KEY_GPS_SPEED = "gpsspeed";
    public static final String KEY_DEVICE_INFO = "device";
    public static final String KEY_AGGREGATION = "aggregation";
    public static final String KEY_METADATA = "metadata";
    public static final String KEY_ALTERNATIVE_LOCATIONS = "altlocation";
    public static final String KEY_LOCATION_REGION = "locationhierarchy";
    /**
     * The manufacturer is stored under "make".
     */
    public static final String KEY_MANUFACTURER = "make";
    public static final String KEY_MODEL = "model";
    public static final String KEY_FLASH = "flash";
    public static final String KEY_EXPOSURE = "exposuretime";

    //grouping by date
    public static final String KEY_YEAR = "year";
    public static final String KEY_MONTH = "month";
    public static final String KEY_DAY = "day";

    //deep link data keys
    public static final String KEY_DEEPLINK_CODE = "code";
}
