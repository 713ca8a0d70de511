/*
 * Stand-in for the native library "AndroidCrypto": SHA-1 checksums of files
 * (utils.checksum.NativeChecksumCalculator) and the MIME type of an extension (CryptoMimeType).
 */
#include "ac.h"

#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>

JNIEXPORT jstring JNICALL Java_com_jallevo_library_utils_checksum_NativeChecksumCalculator_sha1(
        JNIEnv *env, jclass cls, jstring path) {
    (void) cls;
    char *file = jstring_to_utf8(env, path);
    int fd = file != NULL ? open(file, O_RDONLY) : -1;
    free(file);
    if (fd < 0) {
        throw_crypto_exception(env, PM_ERR_NOT_FOUND);
        return NULL;
    }
    char hex[41];
    int status = sha1_descriptor(fd, hex);
    close(fd);
    if (status != 0) {
        throw_crypto_exception(env, status);
        return NULL;
    }
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_jallevo_library_utils_checksum_NativeChecksumCalculator_sha1FileDescriptor(
        JNIEnv *env, jclass cls, jint fd) {
    (void) cls;
    char hex[41];
    int status = sha1_descriptor(fd, hex);
    if (status != 0) {
        throw_crypto_exception(env, status);
        return NULL;
    }
    return (*env)->NewStringUTF(env, hex);
}

/* Categories as library.constants.Constants names them; icons are FileIconUtils' file types. */
enum { OTHER = 0, IMAGES = 1, VIDEO = 2, AUDIO = 3, DOCUMENTS = 4, ARCHIVES = 5 };

static const struct {
    const char *content_type;
    const char *extensions;
    int category;
    int icon;
} MIME_TYPES[] = {
    {"image/jpeg", "jpg jpeg jpe", IMAGES, 1},
    {"image/png", "png", IMAGES, 1},
    {"image/gif", "gif", IMAGES, 1},
    {"image/bmp", "bmp", IMAGES, 1},
    {"image/webp", "webp", IMAGES, 1},
    {"image/tiff", "tif tiff", IMAGES, 1},
    {"image/heic", "heic heif", IMAGES, 1},
    {"image/svg+xml", "svg", IMAGES, 1},
    {"image/x-icon", "ico", IMAGES, 1},
    {"video/mp4", "mp4 m4v", VIDEO, 2},
    {"video/quicktime", "mov qt", VIDEO, 2},
    {"video/x-msvideo", "avi", VIDEO, 2},
    {"video/x-matroska", "mkv", VIDEO, 2},
    {"video/webm", "webm", VIDEO, 2},
    {"video/3gpp", "3gp 3gpp", VIDEO, 2},
    {"video/mpeg", "mpg mpeg", VIDEO, 2},
    {"video/x-ms-wmv", "wmv", VIDEO, 2},
    {"video/x-flv", "flv", VIDEO, 2},
    {"audio/mpeg", "mp3", AUDIO, 3},
    {"audio/mp4", "m4a", AUDIO, 3},
    {"audio/aac", "aac", AUDIO, 3},
    {"audio/ogg", "ogg oga opus", AUDIO, 3},
    {"audio/flac", "flac", AUDIO, 3},
    {"audio/wav", "wav", AUDIO, 3},
    {"audio/x-ms-wma", "wma", AUDIO, 3},
    {"audio/midi", "mid midi", AUDIO, 3},
    {"audio/amr", "amr", AUDIO, 3},
    {"text/plain", "txt text log", DOCUMENTS, 4},
    {"text/csv", "csv", DOCUMENTS, 4},
    {"application/rtf", "rtf", DOCUMENTS, 4},
    {"application/json", "json", DOCUMENTS, 4},
    {"application/xml", "xml", DOCUMENTS, 4},
    {"application/msword", "doc dot", DOCUMENTS, 6},
    {"application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx", DOCUMENTS, 6},
    {"application/vnd.ms-powerpoint", "ppt pps", DOCUMENTS, 7},
    {"application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx", DOCUMENTS, 7},
    {"application/vnd.ms-excel", "xls", DOCUMENTS, 8},
    {"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx", DOCUMENTS, 8},
    {"application/vnd.apple.pages", "pages", DOCUMENTS, 10},
    {"application/vnd.apple.keynote", "key", DOCUMENTS, 11},
    {"application/vnd.apple.numbers", "numbers", DOCUMENTS, 12},
    {"application/vnd.oasis.opendocument.text", "odt", DOCUMENTS, 13},
    {"application/vnd.oasis.opendocument.spreadsheet", "ods", DOCUMENTS, 14},
    {"application/vnd.oasis.opendocument.presentation", "odp", DOCUMENTS, 15},
    {"application/pdf", "pdf", DOCUMENTS, 17},
    {"text/html", "html htm", DOCUMENTS, 18},
    {"application/epub+zip", "epub", DOCUMENTS, 21},
    {"application/x-mobipocket-ebook", "mobi", DOCUMENTS, 21},
    {"application/zip", "zip", ARCHIVES, 5},
    {"application/x-rar-compressed", "rar", ARCHIVES, 5},
    {"application/x-7z-compressed", "7z", ARCHIVES, 5},
    {"application/x-tar", "tar", ARCHIVES, 5},
    {"application/gzip", "gz tgz", ARCHIVES, 5},
    {"application/x-bzip2", "bz2", ARCHIVES, 5},
    {"application/x-msdownload", "exe msi", OTHER, 16},
    {"application/x-apple-diskimage", "dmg", OTHER, 23},
    {"application/x-apple-application", "app", OTHER, 22},
    {"application/vnd.android.package-archive", "apk", OTHER, 0},
};

static int has_extension(const char *list, const char *extension) {
    size_t len = strlen(extension);
    for (const char *p = list; *p;) {
        size_t word = strcspn(p, " ");
        if (word == len && strncasecmp(p, extension, len) == 0) {
            return 1;
        }
        p += word;
        p += strspn(p, " ");
    }
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_jallevo_library_crypto_CryptoMimeType_getMimeType(JNIEnv *env, jclass cls,
                                                                                    jstring extension) {
    char *ext = jstring_to_utf8(env, extension);
    if (ext == NULL || *ext == 0) {
        free(ext);
        return NULL;
    }
    jobject result = NULL;
    for (size_t i = 0; i < sizeof(MIME_TYPES) / sizeof(MIME_TYPES[0]); i++) {
        if (has_extension(MIME_TYPES[i].extensions, ext)) {
            jmethodID factory = (*env)->GetStaticMethodID(env, cls, "newInstance",
                    "(Ljava/lang/String;Ljava/lang/String;III)Lcom/jallevo/library/crypto/CryptoMimeType;");
            if (factory != NULL) {
                jstring type = (*env)->NewStringUTF(env, MIME_TYPES[i].content_type);
                jstring extensions = (*env)->NewStringUTF(env, MIME_TYPES[i].extensions);
                result = (*env)->CallStaticObjectMethod(env, cls, factory, type, extensions, (jint) (i + 1),
                                                        (jint) MIME_TYPES[i].category, (jint) MIME_TYPES[i].icon);
            }
            break;
        }
    }
    free(ext);
    return result;
}
