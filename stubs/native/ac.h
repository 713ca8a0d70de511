/*
 * Stand-in for the native library "AndroidCrypto" (libAndroidCrypto.so), which the program loads
 * and which can't be had. Shared declarations of its parts: handles, JNI helpers, the wire format
 * of the API server (see the README), the cipher (OpenSSL libcrypto) and the transfers.
 */
#ifndef ANDROID_CRYPTO_STAND_IN_H
#define ANDROID_CRYPTO_STAND_IN_H

#include <jni.h>
#include <pthread.h>
#include <stddef.h>
#include <stdint.h>

/* Status and error codes, as com.jallevo.library.constants.CryptoConstants names them. */
#define PM_SUCCESS 512
#define PM_ERR_NO_MEMORY 1
#define PM_ERR_BAD_PASSPHRASE 4
#define PM_ERR_NET 6
#define PM_ERR_NOT_STARTED 7
#define PM_ERR_BAD_KEY 8
#define PM_ERR_ALREADY_LOGGED 9
#define PM_ERR_BAD_DATA 11
#define PM_ERR_IO 12
#define PM_ERR_BAD_SEQUENCE 14
#define PM_ERR_NOT_FOUND 15
#define PM_ERR_CANCELLED 16
#define PM_TASK_PAUSED 20

#define KEY_LEN 32
/* Encrypted content: chunks of CHUNK_PLAIN bytes, each AES-256-GCM with a TAG_LEN tag. */
#define CHUNK_PLAIN 16384
#define TAG_LEN 16
#define CHUNK_ENC (CHUNK_PLAIN + TAG_LEN)

/* ---- handles: what Java holds as a "pointer" is an id that is never reused ---- */
enum { K_SESSION = 1, K_UPLOAD, K_READER, K_DOWNLOAD, K_ENCODER, K_TUNNEL };

typedef struct handle handle_t;
struct handle {
    jlong id;
    int kind;
    int refs;
    int closed;
    volatile int cancelled;
    int sock;                       /* socket in use, shut down by a cancel; -1 when none */
    void (*destroy)(handle_t *);
};

jlong handle_register(handle_t *h, int kind, void (*destroy)(handle_t *));
handle_t *handle_acquire(jlong id, int kind);
void handle_release(handle_t *h);
void handle_close(jlong id, int kind);
void handle_cancel(jlong id, int kind);
void handle_set_sock(handle_t *h, int sock);

/* ---- JNI helpers ---- */
char *jstring_to_utf8(JNIEnv *env, jstring s);         /* malloc'd, NULL for null */
jstring utf8_to_jstring(JNIEnv *env, const char *s, size_t len);
void throw_crypto_exception(JNIEnv *env, int code);
void throw_crypto_io_exception(JNIEnv *env, const char *message, int code);

/* ---- the encrypted folder's session (Crypto's pmobile_t) ---- */
typedef struct {
    handle_t h;
    pthread_mutex_t lock;
    int logged_in;
    unsigned char master[KEY_LEN];
    char best_host[256];
} session_t;

/* Copies the session's state out: returns 0, or PM_ERR_NOT_STARTED when need_key and locked. */
int session_snapshot(jlong session_id, int need_key, unsigned char master[KEY_LEN], char *host, size_t host_size);

/* ---- where to connect ---- */
typedef struct {
    char host[256];
    int port;
    int tls;
} endpoint_t;

/* The setting of the program (system property jallevo.api.endpoint, else environment variable
 * JALLEVO_API_ENDPOINT: plain://HOST:PORT or tls://HOST:PORT) wins; else host_hint, else the host
 * the code names, over TLS on 443. */
void endpoint_resolve(JNIEnv *env, const char *host_hint, endpoint_t *ep);

/* ---- connections (plain or TLS) ---- */
typedef struct conn conn_t;
conn_t *conn_open(const char *host, int port, int tls, handle_t *owner, int *error);
int conn_write(conn_t *c, const void *data, size_t len);          /* 0 or -1 */
long conn_read(conn_t *c, void *data, size_t len);                /* >0, 0 at end, -1 */
int conn_read_full(conn_t *c, void *data, size_t len);            /* 0, or -1 (error or early end) */
void conn_close(conn_t *c);

/* ---- wire format values ---- */
enum { V_NUM, V_STR, V_BOOL, V_ARRAY, V_HASH };
typedef struct value value_t;
struct value {
    int type;
    int64_t num;                    /* V_NUM, V_BOOL */
    char *str;                      /* V_STR, NUL-terminated */
    size_t len;                     /* V_STR bytes; V_ARRAY, V_HASH entries */
    char **keys;                    /* V_HASH */
    value_t **items;                /* V_ARRAY, V_HASH */
};
const value_t *value_get(const value_t *hash, const char *key);
int64_t value_num(const value_t *hash, const char *key, int64_t fallback);
const char *value_str(const value_t *hash, const char *key);
void value_free(value_t *v);

typedef struct {
    unsigned char *data;
    size_t len, cap;
    int failed;
} buf_t;
void buf_put(buf_t *b, const void *data, size_t len);
void buf_free(buf_t *b);

typedef struct {
    buf_t params;
    char method[64];
} request_t;
void req_begin(request_t *r, const char *method, const char *auth);
void req_str(request_t *r, const char *key, const char *value);
void req_num(request_t *r, const char *key, int64_t value);
void req_value(request_t *r, const char *key, const value_t *value);   /* 'N' or 'S' */

/* Sends the request (and data), reads the answer. Returns 0 with *response set, or PM_ERR_NET /
 * PM_ERR_CANCELLED / PM_ERR_NO_MEMORY. *connection, when given, is kept open for the next call. */
int api_call(const endpoint_t *ep, handle_t *owner, conn_t **connection, request_t *r,
             const void *data, size_t data_len, value_t **response);
/* api_call plus the answer's "result": returns 0, a transfer error, or the API's non-zero result. */
int api_call_result(const endpoint_t *ep, handle_t *owner, conn_t **connection, request_t *r,
                    const void *data, size_t data_len, value_t **response);

/* ---- cipher ---- */
int random_bytes(unsigned char *out, size_t len);
int gcm_seal(const unsigned char key[KEY_LEN], const unsigned char nonce[12], const unsigned char *in,
             size_t len, unsigned char *out, unsigned char tag[TAG_LEN]);
int gcm_open(const unsigned char key[KEY_LEN], const unsigned char nonce[12], const unsigned char *in,
             size_t len, const unsigned char tag[TAG_LEN], unsigned char *out);
void chunk_nonce(uint64_t index, unsigned char nonce[12]);
char *wrap_key(const unsigned char master[KEY_LEN], const unsigned char key[KEY_LEN]);
int unwrap_key(const unsigned char master[KEY_LEN], const char *wrapped, unsigned char key[KEY_LEN]);
int64_t encrypted_size(int64_t plain_size);
char *seal_master_key(const char *passphrase, const unsigned char master[KEY_LEN]);
int open_master_key(const char *passphrase, const char *sealed_text, unsigned char master[KEY_LEN]);
char *key_fingerprint(const unsigned char master[KEY_LEN]);
char *derive_password(const char *email, const char *passphrase);
int passphrase_strength(const char *passphrase);
char *encode_name(const unsigned char folder_key[KEY_LEN], const char *name);
char *decode_name(const unsigned char folder_key[KEY_LEN], const char *code);
int sha1_descriptor(int fd, char out[41]);
int64_t decrypted_size(int64_t encrypted_size);

/* ---- reading a file's content from the server ---- */
typedef struct reader reader_t;
/* Opens the content of fileid from plain offset on; decrypts when encrypted (master needed). */
reader_t *reader_open(const endpoint_t *ep, handle_t *owner, const char *token, int64_t fileid, int encrypted,
                      const unsigned char master[KEY_LEN], int64_t offset, int *error);
long reader_read(reader_t *r, unsigned char *out, size_t len, int *error);  /* >0, 0 at end, -1 */
void reader_close(reader_t *r);

#endif
