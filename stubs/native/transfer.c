/*
 * Stand-in for the native library "AndroidCrypto": the transfers.
 * Uploads (PMobileOutputStream, CryptoUploadStream, CryptoUpload): upload_create, then the written
 * bytes (encrypted chunk by chunk under a new file key when asked) go out with upload_write, and
 * upload_save stores them as the named file in the folder (with the file key wrapped by the master
 * key) and answers its id.
 * Downloads (PMobileInputStream, NativeCryptoDownload): see reader.c.
 */
#include "ac.h"

#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#include <openssl/crypto.h>

#define SEND_SIZE (256 * 1024)
#define COPY_SIZE (64 * 1024)

/* ---- uploads ---- */

typedef struct {
    handle_t h;
    pthread_mutex_t lock;
    endpoint_t ep;
    char *token;
    int encrypted;
    unsigned char master[KEY_LEN];
    unsigned char file_key[KEY_LEN];
    value_t *created;                   /* upload_create's answer, holding "uploadid" */
    conn_t *conn;
    unsigned char chunk[CHUNK_PLAIN];
    size_t chunk_len;
    uint64_t chunk_index;
    buf_t pending;                      /* bytes not sent yet */
    uint64_t sent;
    int error;                          /* set once a step failed; later steps fail with it */
} upload_t;

static void upload_destroy(handle_t *h) {
    upload_t *u = (upload_t *) h;
    conn_close(u->conn);
    value_free(u->created);
    buf_free(&u->pending);
    free(u->token);
    OPENSSL_cleanse(u->master, KEY_LEN);
    OPENSSL_cleanse(u->file_key, KEY_LEN);
    pthread_mutex_destroy(&u->lock);
    free(u);
}

/* Registers a new upload; when the server can't be asked, the upload carries the error. */
static upload_t *upload_new(JNIEnv *env, jlong session, jstring token, int encrypted, jstring host, jlong *id) {
    upload_t *u = calloc(1, sizeof(*u));
    *id = 0;
    if (u == NULL) {
        return NULL;
    }
    pthread_mutex_init(&u->lock, NULL);
    u->token = jstring_to_utf8(env, token);
    u->encrypted = encrypted;
    *id = handle_register(&u->h, K_UPLOAD, upload_destroy);
    if (*id == 0) {
        upload_destroy(&u->h);
        return NULL;
    }
    char session_host[256] = "";
    char *host_hint = jstring_to_utf8(env, host);
    u->error = session_snapshot(session, encrypted, u->master, session_host, sizeof(session_host));
    endpoint_resolve(env, host_hint != NULL ? host_hint : session_host, &u->ep);
    free(host_hint);
    if (u->error == 0 && encrypted && random_bytes(u->file_key, KEY_LEN) != 0) {
        u->error = PM_ERR_NO_MEMORY;
    }
    if (u->error == 0) {
        request_t r;
        req_begin(&r, "upload_create", u->token);
        u->error = api_call_result(&u->ep, &u->h, &u->conn, &r, NULL, 0, &u->created);
        buf_free(&r.params);
        if (u->error == 0 && value_get(u->created, "uploadid") == NULL) {
            u->error = PM_ERR_NET;
        }
    }
    return u;
}

/* Call with u->lock held. */
static int upload_flush(upload_t *u) {
    if (u->error == 0 && u->h.cancelled) {
        u->error = PM_ERR_CANCELLED;
    }
    if (u->error != 0 || u->pending.len == 0) {
        return u->error;
    }
    request_t r;
    req_begin(&r, "upload_write", u->token);
    req_value(&r, "uploadid", value_get(u->created, "uploadid"));
    req_num(&r, "uploadoffset", (int64_t) u->sent);
    value_t *response = NULL;
    u->error = api_call_result(&u->ep, &u->h, &u->conn, &r, u->pending.data, u->pending.len, &response);
    buf_free(&r.params);
    value_free(response);
    if (u->error == 0) {
        u->sent += u->pending.len;
        u->pending.len = 0;
    }
    return u->error;
}

/* Call with u->lock held. */
static int upload_seal_chunk(upload_t *u) {
    unsigned char nonce[12], sealed[CHUNK_ENC];
    chunk_nonce(u->chunk_index++, nonce);
    if (gcm_seal(u->file_key, nonce, u->chunk, u->chunk_len, sealed, sealed + u->chunk_len) != 0) {
        return PM_ERR_NO_MEMORY;
    }
    buf_put(&u->pending, sealed, u->chunk_len + TAG_LEN);
    u->chunk_len = 0;
    return u->pending.failed ? PM_ERR_NO_MEMORY : 0;
}

static int upload_write(upload_t *u, const unsigned char *data, size_t len) {
    pthread_mutex_lock(&u->lock);
    if (u->error == 0 && u->h.cancelled) {
        u->error = PM_ERR_CANCELLED;
    }
    while (u->error == 0 && len > 0) {
        size_t n = len;
        if (u->encrypted) {
            n = CHUNK_PLAIN - u->chunk_len < len ? CHUNK_PLAIN - u->chunk_len : len;
            memcpy(u->chunk + u->chunk_len, data, n);
            u->chunk_len += n;
            if (u->chunk_len == CHUNK_PLAIN) {
                u->error = upload_seal_chunk(u);
            }
        } else {
            buf_put(&u->pending, data, n);
            if (u->pending.failed) {
                u->error = PM_ERR_NO_MEMORY;
            }
        }
        data += n;
        len -= n;
        if (u->pending.len >= SEND_SIZE) {
            upload_flush(u);
        }
    }
    int status = u->error;
    pthread_mutex_unlock(&u->lock);
    return status;
}

/* Sends what is left and stores the upload as name in folder_id; mtime <= 0 leaves it out. */
static int upload_save(upload_t *u, int64_t folder_id, const char *name, int64_t mtime, int64_t *file_id) {
    pthread_mutex_lock(&u->lock);
    if (u->error == 0 && u->encrypted && u->chunk_len > 0) {
        u->error = upload_seal_chunk(u);
    }
    upload_flush(u);
    char *wrapped = NULL;
    if (u->error == 0 && u->encrypted && (wrapped = wrap_key(u->master, u->file_key)) == NULL) {
        u->error = PM_ERR_NO_MEMORY;
    }
    if (u->error == 0) {
        request_t r;
        req_begin(&r, "upload_save", u->token);
        req_value(&r, "uploadid", value_get(u->created, "uploadid"));
        req_num(&r, "folderid", folder_id);
        req_str(&r, "name", name);
        if (mtime > 0) {
            req_num(&r, "mtime", mtime);
        }
        req_num(&r, "encrypted", u->encrypted);
        if (wrapped != NULL) {
            req_str(&r, "key", wrapped);
        }
        value_t *response = NULL;
        u->error = api_call_result(&u->ep, &u->h, &u->conn, &r, NULL, 0, &response);
        buf_free(&r.params);
        *file_id = value_num(response, "fileid", value_num(value_get(response, "metadata"), "fileid", -1));
        value_free(response);
        if (u->error == 0 && *file_id < 0) {
            u->error = PM_ERR_NET;
        }
        if (u->error == 0) {
            u->error = PM_ERR_BAD_SEQUENCE;     /* saved: the upload is used up */
            pthread_mutex_unlock(&u->lock);
            free(wrapped);
            return 0;
        }
    }
    int status = u->error;
    pthread_mutex_unlock(&u->lock);
    free(wrapped);
    return status;
}

static int check_range(JNIEnv *env, jbyteArray array, jint offset, jint count) {
    jsize size = array != NULL ? (*env)->GetArrayLength(env, array) : 0;
    if (array == NULL || offset < 0 || count < 0 || offset > size - count) {
        jclass cls = (*env)->FindClass(env, "java/lang/IndexOutOfBoundsException");
        if (cls != NULL) {
            (*env)->ThrowNew(env, cls, "offset/count out of the array");
        }
        return -1;
    }
    return 0;
}

static void write_array(JNIEnv *env, jlong id, jbyteArray array, jint offset, jint count) {
    if (check_range(env, array, offset, count) != 0) {
        return;
    }
    upload_t *u = (upload_t *) handle_acquire(id, K_UPLOAD);
    if (u == NULL) {
        throw_crypto_io_exception(env, "The stream has been closed.", PM_ERR_CANCELLED);
        return;
    }
    unsigned char *copy = malloc(COPY_SIZE);
    int status = copy != NULL ? 0 : PM_ERR_NO_MEMORY;
    while (status == 0 && count > 0) {
        jint n = count > COPY_SIZE ? COPY_SIZE : count;
        (*env)->GetByteArrayRegion(env, array, offset, n, (jbyte *) copy);
        status = upload_write(u, copy, (size_t) n);
        offset += n;
        count -= n;
    }
    free(copy);
    handle_release(&u->h);
    if (status != 0) {
        throw_crypto_io_exception(env, status == PM_ERR_CANCELLED ? "Upload cancelled" : "Upload failed", status);
    }
}

static jlong save_upload(JNIEnv *env, jlong id, jlong folder_id, jstring name, jlong mtime) {
    upload_t *u = (upload_t *) handle_acquire(id, K_UPLOAD);
    char *text = jstring_to_utf8(env, name);
    int64_t file_id = -1;
    int status = u == NULL ? PM_ERR_CANCELLED : text == NULL ? PM_ERR_BAD_DATA
            : upload_save(u, folder_id, text, mtime, &file_id);
    free(text);
    handle_release(u != NULL ? &u->h : NULL);
    if (status != 0) {
        throw_crypto_exception(env, status);
    }
    return file_id;
}

static jlong bytes_uploaded(jlong id) {
    upload_t *u = (upload_t *) handle_acquire(id, K_UPLOAD);
    jlong sent = 0;
    if (u != NULL) {
        pthread_mutex_lock(&u->lock);
        sent = (jlong) u->sent;
        pthread_mutex_unlock(&u->lock);
        handle_release(&u->h);
    }
    return sent;
}

static jlong create_upload(JNIEnv *env, jlong session, jstring token, int encrypted, jstring host) {
    jlong id;
    upload_t *u = upload_new(env, session, token, encrypted, host, &id);
    if (u == NULL) {
        throw_crypto_exception(env, PM_ERR_NO_MEMORY);
        return 0;
    }
    if (u->error != 0) {
        int status = u->error;
        handle_close(id, K_UPLOAD);
        throw_crypto_exception(env, status);
        return 0;
    }
    return id;
}

/* PMobileOutputStream */

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_io_PMobileOutputStream_create(
        JNIEnv *env, jobject self, jlong session, jstring token, jboolean encrypted, jstring host) {
    (void) self;
    return create_upload(env, session, token, encrypted == JNI_TRUE, host);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_io_PMobileOutputStream_saveStreamContent(
        JNIEnv *env, jclass cls, jlong id, jlong folder_id, jstring name, jlong mtime) {
    (void) cls;
    return save_upload(env, id, folder_id, name, mtime);
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_io_PMobileOutputStream_write(
        JNIEnv *env, jclass cls, jlong id, jbyteArray data, jint offset, jint count) {
    (void) cls;
    write_array(env, id, data, offset, count);
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_io_PMobileOutputStream_cancel(JNIEnv *env, jclass cls, jlong id) {
    (void) env;
    (void) cls;
    handle_cancel(id, K_UPLOAD);
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_io_PMobileOutputStream_close(JNIEnv *env, jclass cls, jlong id) {
    (void) env;
    (void) cls;
    handle_close(id, K_UPLOAD);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_io_PMobileOutputStream_bytesUploaded(JNIEnv *env, jclass cls,
                                                                                             jlong id) {
    (void) env;
    (void) cls;
    return bytes_uploaded(id);
}

/* CryptoUploadStream */

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_CryptoUploadStream_create(
        JNIEnv *env, jobject self, jlong session, jstring token, jboolean encrypted, jstring endpoint) {
    (void) self;
    return create_upload(env, session, token, encrypted == JNI_TRUE, endpoint);
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_CryptoUploadStream_cancel(JNIEnv *env, jclass cls, jlong id) {
    (void) env;
    (void) cls;
    handle_cancel(id, K_UPLOAD);
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_CryptoUploadStream_close(JNIEnv *env, jclass cls, jlong id) {
    (void) env;
    (void) cls;
    handle_close(id, K_UPLOAD);
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_CryptoUploadStream_write(
        JNIEnv *env, jclass cls, jlong id, jbyteArray data, jint offset, jint count) {
    (void) cls;
    write_array(env, id, data, offset, count);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_CryptoUploadStream_saveStreamContent(
        JNIEnv *env, jclass cls, jlong id, jlong folder_id, jstring name) {
    (void) cls;
    return save_upload(env, id, folder_id, name, 0);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_CryptoUploadStream_bytesUploaded(JNIEnv *env, jclass cls,
                                                                                        jlong id) {
    (void) env;
    (void) cls;
    return bytes_uploaded(id);
}

/* CryptoUpload: the background task reads the local file itself, through the native side. */

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_CryptoUpload_createUploadStream(
        JNIEnv *env, jobject self, jlong session, jstring token, jlong folder_id, jint encrypted,
        jstring local_path, jstring remote_name) {
    (void) self;
    (void) folder_id;
    (void) local_path;
    (void) remote_name;
    jlong id;
    upload_new(env, session, token, encrypted != 0, NULL, &id);
    return id;      /* an error stays with the upload, and writeToStream throws it */
}

/* Reads local_path from offset on into the upload, calling onWrite and onProgress; stops with
 * TASK_PAUSED (20) when the task's isInterrupted is set, and saves at the end. */
JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_CryptoUpload_writeToStream(
        JNIEnv *env, jobject self, jlong id, jstring local_path, jstring remote_name, jlong folder_id, jlong offset) {
    upload_t *u = (upload_t *) handle_acquire(id, K_UPLOAD);
    if (u == NULL) {
        throw_crypto_exception(env, id == 0 ? PM_ERR_NO_MEMORY : PM_ERR_CANCELLED);
        return 0;
    }
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID on_write = (*env)->GetMethodID(env, cls, "onWrite", "(I)V");
    jmethodID on_progress = (*env)->GetMethodID(env, cls, "onProgress", "(J)V");
    jfieldID interrupted = (*env)->GetFieldID(env, cls, "isInterrupted", "Z");
    char *path = jstring_to_utf8(env, local_path);
    int status = on_write == NULL || on_progress == NULL || interrupted == NULL ? PM_ERR_BAD_SEQUENCE : 0;
    (*env)->ExceptionClear(env);
    int fd = status == 0 && path != NULL ? open(path, O_RDONLY) : -1;
    if (status == 0 && fd < 0) {
        status = PM_ERR_NOT_FOUND;
    }
    struct stat info = {0};
    if (fd >= 0) {
        fstat(fd, &info);
    }
    unsigned char *buffer = malloc(COPY_SIZE);
    if (status == 0 && buffer == NULL) {
        status = PM_ERR_NO_MEMORY;
    }
    while (status == 0) {
        if ((*env)->GetBooleanField(env, self, interrupted)) {
            status = PM_TASK_PAUSED;
            break;
        }
        ssize_t n = pread(fd, buffer, COPY_SIZE, offset);
        if (n < 0) {
            status = PM_ERR_IO;
        } else if (n == 0) {
            break;
        } else if ((status = upload_write(u, buffer, (size_t) n)) == 0) {
            offset += n;
            (*env)->CallVoidMethod(env, self, on_write, (jint) n);
            pthread_mutex_lock(&u->lock);
            jlong produced = (jlong) (u->sent + u->pending.len);
            pthread_mutex_unlock(&u->lock);
            (*env)->CallVoidMethod(env, self, on_progress, produced);
            if ((*env)->ExceptionCheck(env)) {
                break;
            }
        }
    }
    int64_t file_id = -1;
    char *name = jstring_to_utf8(env, remote_name);
    if (status == 0 && !(*env)->ExceptionCheck(env)) {
        status = name != NULL ? upload_save(u, folder_id, name, (int64_t) info.st_mtime, &file_id) : PM_ERR_BAD_DATA;
    }
    free(name);
    free(buffer);
    free(path);
    if (fd >= 0) {
        close(fd);
    }
    handle_release(&u->h);
    if (status != 0 && !(*env)->ExceptionCheck(env)) {
        throw_crypto_exception(env, status);
    }
    return file_id;
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_CryptoUpload_closeStream(JNIEnv *env, jobject self, jlong id) {
    (void) env;
    (void) self;
    handle_close(id, K_UPLOAD);
}

/* ---- PMobileInputStream ---- */

typedef struct {
    handle_t h;
    pthread_mutex_t lock;
    reader_t *reader;
} input_t;

static void input_destroy(handle_t *h) {
    input_t *in = (input_t *) h;
    reader_close(in->reader);
    pthread_mutex_destroy(&in->lock);
    free(in);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_io_PMobileInputStream_create(
        JNIEnv *env, jclass cls, jlong session, jstring token, jlong file_id, jlong hash, jlong offset,
        jboolean encrypted, jstring host) {
    (void) cls;
    (void) hash;
    unsigned char master[KEY_LEN];
    char session_host[256] = "";
    int status = session_snapshot(session, encrypted == JNI_TRUE, master, session_host, sizeof(session_host));
    input_t *in = status == 0 ? calloc(1, sizeof(*in)) : NULL;
    jlong id = 0;
    if (status == 0 && (in == NULL || (id = handle_register(&in->h, K_READER, input_destroy)) == 0)) {
        free(in);
        status = PM_ERR_NO_MEMORY;
    }
    if (status == 0) {
        pthread_mutex_init(&in->lock, NULL);
        char *auth = jstring_to_utf8(env, token), *host_hint = jstring_to_utf8(env, host);
        endpoint_t ep;
        endpoint_resolve(env, host_hint != NULL ? host_hint : session_host, &ep);
        in->reader = reader_open(&ep, &in->h, auth, file_id, encrypted == JNI_TRUE, master, offset, &status);
        free(auth);
        free(host_hint);
        if (status != 0) {
            handle_close(id, K_READER);
        }
    }
    OPENSSL_cleanse(master, KEY_LEN);
    if (status != 0) {
        throw_crypto_io_exception(env, "Could not open the file's content", status);
        return 0;
    }
    return id;
}

JNIEXPORT jint JNICALL Java_com_jallevo_library_crypto_io_PMobileInputStream_read(
        JNIEnv *env, jclass cls, jlong id, jbyteArray data, jint offset, jint count) {
    (void) cls;
    if (check_range(env, data, offset, count) != 0) {
        return -1;
    }
    if (count == 0) {
        return 0;
    }
    input_t *in = (input_t *) handle_acquire(id, K_READER);
    if (in == NULL) {
        throw_crypto_io_exception(env, "The stream has been closed.", PM_ERR_CANCELLED);
        return -1;
    }
    size_t len = count > COPY_SIZE ? COPY_SIZE : (size_t) count;
    unsigned char *buffer = malloc(len);
    int error = PM_ERR_NO_MEMORY;
    long n = -1;
    if (buffer != NULL) {
        pthread_mutex_lock(&in->lock);
        n = reader_read(in->reader, buffer, len, &error);
        pthread_mutex_unlock(&in->lock);
    }
    if (n > 0) {
        (*env)->SetByteArrayRegion(env, data, offset, (jsize) n, (jbyte *) buffer);
    }
    int cancelled = in->h.cancelled;
    free(buffer);
    handle_release(&in->h);
    if (n < 0) {
        throw_crypto_io_exception(env, "Reading the file's content failed", cancelled ? PM_ERR_CANCELLED : error);
        return -1;
    }
    return n == 0 ? -1 : (jint) n;
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_io_PMobileInputStream_close(JNIEnv *env, jclass cls, jlong id) {
    (void) env;
    (void) cls;
    handle_close(id, K_READER);
}

/* ---- NativeCryptoDownload ---- */

typedef struct {
    handle_t h;
    endpoint_t ep;
    char *token;
    int64_t file_id;
    int encrypted;
    unsigned char master[KEY_LEN];
    int error;
} download_t;

static void download_destroy(handle_t *h) {
    download_t *d = (download_t *) h;
    free(d->token);
    OPENSSL_cleanse(d->master, KEY_LEN);
    free(d);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_NativeCryptoDownload_createDownloadStream(
        JNIEnv *env, jobject self, jlong session, jstring token, jlong file_id, jlong hash, jint encrypted,
        jstring path, jstring endpoint) {
    (void) self;
    (void) hash;
    (void) path;
    download_t *d = calloc(1, sizeof(*d));
    if (d == NULL) {
        return 0;
    }
    char session_host[256] = "";
    d->error = session_snapshot(session, encrypted != 0, d->master, session_host, sizeof(session_host));
    char *host_hint = jstring_to_utf8(env, endpoint);
    endpoint_resolve(env, host_hint != NULL ? host_hint : session_host, &d->ep);
    free(host_hint);
    d->token = jstring_to_utf8(env, token);
    d->file_id = file_id;
    d->encrypted = encrypted != 0;
    jlong id = handle_register(&d->h, K_DOWNLOAD, download_destroy);
    if (id == 0) {
        download_destroy(&d->h);
    }
    return id;
}

/* Fetches the content into path, reporting onProgress, then nothing (Java finishes), or onError,
 * or onCancelled. */
JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_NativeCryptoDownload_readStream(
        JNIEnv *env, jobject self, jlong id, jint encrypted, jlong file_size, jstring path) {
    (void) encrypted;
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID on_progress = (*env)->GetMethodID(env, cls, "onProgress", "(IJJ)V");
    jmethodID on_error = (*env)->GetMethodID(env, cls, "onError", "(I)V");
    jmethodID on_cancelled = (*env)->GetMethodID(env, cls, "onCancelled", "()V");
    if (on_progress == NULL || on_error == NULL || on_cancelled == NULL) {
        return;
    }
    download_t *d = (download_t *) handle_acquire(id, K_DOWNLOAD);
    if (d == NULL) {
        (*env)->CallVoidMethod(env, self, on_error, (jint) PM_ERR_CANCELLED);
        return;
    }
    int status = d->error;
    reader_t *r = NULL;
    if (status == 0) {
        r = reader_open(&d->ep, &d->h, d->token, d->file_id, d->encrypted, d->master, 0, &status);
    }
    char *target = jstring_to_utf8(env, path);
    int fd = -1;
    if (status == 0 && (target == NULL || (fd = open(target, O_WRONLY | O_CREAT | O_TRUNC, 0644)) < 0)) {
        status = PM_ERR_IO;
    }
    unsigned char *buffer = status == 0 ? malloc(COPY_SIZE) : NULL;
    if (status == 0 && buffer == NULL) {
        status = PM_ERR_NO_MEMORY;
    }
    int64_t done = 0;
    int last_percent = -1;
    while (status == 0) {
        long n = reader_read(r, buffer, COPY_SIZE, &status);
        if (n <= 0) {
            break;
        }
        for (long written = 0; status == 0 && written < n;) {
            ssize_t w = write(fd, buffer + written, (size_t) (n - written));
            if (w < 0) {
                status = PM_ERR_IO;
            } else {
                written += w;
            }
        }
        done += n;
        int percent = file_size > 0 ? (int) (done * 100 / file_size) : 100;
        if (status == 0 && percent != last_percent) {
            last_percent = percent;
            (*env)->CallVoidMethod(env, self, on_progress, (jint) (percent > 100 ? 100 : percent), (jlong) done,
                                   (jlong) file_size);
            if ((*env)->ExceptionCheck(env)) {
                break;
            }
        }
    }
    if (fd >= 0 && close(fd) != 0 && status == 0) {
        status = PM_ERR_IO;
    }
    int cancelled = d->h.cancelled;
    free(buffer);
    free(target);
    reader_close(r);
    handle_release(&d->h);
    if (cancelled) {
        handle_close(id, K_DOWNLOAD);       /* Java does not close a cancelled download */
    }
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    if (cancelled) {
        (*env)->CallVoidMethod(env, self, on_cancelled);
    } else if (status != 0) {
        (*env)->CallVoidMethod(env, self, on_error, (jint) status);
    }
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_NativeCryptoDownload_cancelStream(JNIEnv *env, jobject self,
                                                                                        jlong id) {
    (void) env;
    (void) self;
    handle_cancel(id, K_DOWNLOAD);
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_NativeCryptoDownload_closeStream(JNIEnv *env, jobject self,
                                                                                       jlong id) {
    (void) env;
    (void) self;
    handle_close(id, K_DOWNLOAD);
}
