/*
 * Stand-in for the native library "AndroidCrypto": the encrypted folder's session
 * (com.jallevo.library.crypto.Crypto) and the name encoder (CryptoNameEncoder). Set-up, unlock,
 * hint and reset go to the API server's crypto state (crypto_setup, crypto_getuserkeys,
 * crypto_getuserhint, crypto_reset, crypto_getfolderkey); the server's answer codes reach Java as
 * they are, so its subscription check (2124) stays in force.
 */
#include "ac.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <openssl/crypto.h>

/* ---- Crypto ---- */

static void session_destroy(handle_t *h) {
    session_t *s = (session_t *) h;
    OPENSSL_cleanse(s->master, KEY_LEN);
    pthread_mutex_destroy(&s->lock);
    free(s);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_Crypto_init(JNIEnv *env, jobject self) {
    (void) env;
    (void) self;
    session_t *s = calloc(1, sizeof(*s));
    if (s == NULL) {
        return 0;
    }
    pthread_mutex_init(&s->lock, NULL);
    jlong id = handle_register(&s->h, K_SESSION, session_destroy);
    if (id == 0) {
        session_destroy(&s->h);
    }
    return id;
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_Crypto_checkStatus(JNIEnv *env, jobject self, jlong session) {
    (void) env;
    (void) self;
    handle_t *h = handle_acquire(session, K_SESSION);
    handle_release(h);
    return h != NULL ? PM_SUCCESS : PM_ERR_NOT_STARTED;
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_Crypto_getEncryptedSize(JNIEnv *env, jobject self, jlong size) {
    (void) env;
    (void) self;
    return encrypted_size(size);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_Crypto_getDecryptedFileSize(JNIEnv *env, jobject self,
                                                                                    jlong session, jlong size) {
    (void) env;
    (void) self;
    (void) session;
    return decrypted_size(size);
}

static void session_endpoint(JNIEnv *env, jlong session, endpoint_t *ep) {
    char host[256] = "";
    session_snapshot(session, 0, NULL, host, sizeof(host));
    endpoint_resolve(env, host, ep);
}

JNIEXPORT jint JNICALL Java_com_jallevo_library_crypto_Crypto_setup(JNIEnv *env, jobject self, jlong session,
                                                                    jstring token, jstring passphrase, jstring hint) {
    (void) self;
    char *auth = jstring_to_utf8(env, token), *pass = jstring_to_utf8(env, passphrase);
    char *hint_text = jstring_to_utf8(env, hint);
    unsigned char master[KEY_LEN];
    char *sealed = NULL, *fingerprint = NULL;
    int status;
    if (auth == NULL || pass == NULL || *pass == 0) {
        status = PM_ERR_BAD_PASSPHRASE;
    } else if (random_bytes(master, KEY_LEN) != 0 || (sealed = seal_master_key(pass, master)) == NULL
            || (fingerprint = key_fingerprint(master)) == NULL) {
        status = PM_ERR_NO_MEMORY;
    } else {
        endpoint_t ep;
        session_endpoint(env, session, &ep);
        request_t r;
        req_begin(&r, "crypto_setup", auth);
        req_str(&r, "privatekey", sealed);
        req_str(&r, "publickey", fingerprint);
        req_str(&r, "hint", hint_text != NULL ? hint_text : "");
        value_t *response = NULL;
        status = api_call_result(&ep, NULL, NULL, &r, NULL, 0, &response);
        value_free(response);
        buf_free(&r.params);
        if (status == 0) {
            status = PM_SUCCESS;
        }
    }
    OPENSSL_cleanse(master, KEY_LEN);
    free(auth);
    free(pass);
    free(hint_text);
    free(sealed);
    free(fingerprint);
    return status;
}

JNIEXPORT jint JNICALL Java_com_jallevo_library_crypto_Crypto_login(JNIEnv *env, jobject self, jlong session,
                                                                    jstring token, jstring passphrase) {
    (void) self;
    session_t *s = (session_t *) handle_acquire(session, K_SESSION);
    if (s == NULL) {
        return PM_ERR_NOT_STARTED;
    }
    pthread_mutex_lock(&s->lock);
    int logged_in = s->logged_in;
    pthread_mutex_unlock(&s->lock);
    if (logged_in) {
        handle_release(&s->h);
        return PM_ERR_ALREADY_LOGGED;
    }
    char *auth = jstring_to_utf8(env, token), *pass = jstring_to_utf8(env, passphrase);
    int status;
    if (auth == NULL || pass == NULL) {
        status = PM_ERR_BAD_PASSPHRASE;
    } else {
        endpoint_t ep;
        session_endpoint(env, session, &ep);
        request_t r;
        req_begin(&r, "crypto_getuserkeys", auth);
        value_t *response = NULL;
        status = api_call_result(&ep, NULL, NULL, &r, NULL, 0, &response);
        buf_free(&r.params);
        unsigned char master[KEY_LEN];
        if (status == 0) {
            status = open_master_key(pass, value_str(response, "privatekey"), master);
        }
        if (status == 0) {
            pthread_mutex_lock(&s->lock);
            memcpy(s->master, master, KEY_LEN);
            s->logged_in = 1;
            pthread_mutex_unlock(&s->lock);
            status = PM_SUCCESS;
        }
        OPENSSL_cleanse(master, KEY_LEN);
        value_free(response);
    }
    free(auth);
    free(pass);
    handle_release(&s->h);
    return status;
}

JNIEXPORT jint JNICALL Java_com_jallevo_library_crypto_Crypto_getLoginStatus(JNIEnv *env, jobject self,
                                                                             jlong session, jint from_login) {
    (void) env;
    (void) self;
    (void) from_login;
    return session_snapshot(session, 1, NULL, NULL, 0) == 0 ? PM_SUCCESS : PM_ERR_NOT_STARTED;
}

static int session_logout(jlong session) {
    session_t *s = (session_t *) handle_acquire(session, K_SESSION);
    if (s == NULL) {
        return PM_ERR_NOT_STARTED;
    }
    pthread_mutex_lock(&s->lock);
    int status = s->logged_in ? PM_SUCCESS : PM_ERR_NOT_STARTED;
    s->logged_in = 0;
    OPENSSL_cleanse(s->master, KEY_LEN);
    pthread_mutex_unlock(&s->lock);
    handle_release(&s->h);
    return status;
}

JNIEXPORT jint JNICALL Java_com_jallevo_library_crypto_Crypto_logout(JNIEnv *env, jobject self, jlong session) {
    (void) env;
    (void) self;
    return session_logout(session);
}

JNIEXPORT jint JNICALL Java_com_jallevo_library_crypto_Crypto_getPassphraseStrength(JNIEnv *env, jobject self,
                                                                                    jlong session, jstring passphrase) {
    (void) self;
    (void) session;
    char *pass = jstring_to_utf8(env, passphrase);
    int strength = pass != NULL ? passphrase_strength(pass) : 0;
    free(pass);
    return strength;
}

JNIEXPORT jstring JNICALL Java_com_jallevo_library_crypto_Crypto_generateFolderKey(JNIEnv *env, jobject self,
                                                                                  jlong session) {
    (void) self;
    unsigned char master[KEY_LEN], key[KEY_LEN];
    if (session_snapshot(session, 1, master, NULL, 0) != 0 || random_bytes(key, KEY_LEN) != 0) {
        return NULL;
    }
    char *wrapped = wrap_key(master, key);
    OPENSSL_cleanse(master, KEY_LEN);
    OPENSSL_cleanse(key, KEY_LEN);
    jstring result = wrapped != NULL ? (*env)->NewStringUTF(env, wrapped) : NULL;
    free(wrapped);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_jallevo_library_crypto_Crypto_getHint(JNIEnv *env, jobject self, jlong session,
                                                                        jstring token) {
    (void) self;
    char *auth = jstring_to_utf8(env, token);
    endpoint_t ep;
    session_endpoint(env, session, &ep);
    request_t r;
    req_begin(&r, "crypto_getuserhint", auth);
    value_t *response = NULL;
    int status = api_call_result(&ep, NULL, NULL, &r, NULL, 0, &response);
    buf_free(&r.params);
    free(auth);
    jstring hint = NULL;
    if (status == 0) {
        const char *text = value_str(response, "hint");
        hint = utf8_to_jstring(env, text != NULL ? text : "", text != NULL ? strlen(text) : 0);
    } else {
        throw_crypto_exception(env, status);
    }
    value_free(response);
    return hint;
}

JNIEXPORT jint JNICALL Java_com_jallevo_library_crypto_Crypto_reset(JNIEnv *env, jobject self, jlong session,
                                                                    jstring token) {
    (void) self;
    char *auth = jstring_to_utf8(env, token);
    endpoint_t ep;
    session_endpoint(env, session, &ep);
    request_t r;
    req_begin(&r, "crypto_reset", auth);
    value_t *response = NULL;
    int status = api_call_result(&ep, NULL, NULL, &r, NULL, 0, &response);
    buf_free(&r.params);
    value_free(response);
    free(auth);
    if (status == 0) {
        session_logout(session);
        status = PM_SUCCESS;
    }
    return status;
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_Crypto_destroyNative(JNIEnv *env, jobject self, jlong session) {
    (void) env;
    (void) self;
    handle_close(session, K_SESSION);
}

JNIEXPORT jstring JNICALL Java_com_jallevo_library_crypto_Crypto_generatePasswordFromPassphrase(
        JNIEnv *env, jobject self, jlong session, jstring email, jstring passphrase) {
    (void) self;
    (void) session;
    char *mail = jstring_to_utf8(env, email), *pass = jstring_to_utf8(env, passphrase);
    char *password = mail != NULL && pass != NULL ? derive_password(mail, pass) : NULL;
    jstring result = password != NULL ? (*env)->NewStringUTF(env, password) : NULL;
    free(mail);
    free(pass);
    free(password);
    return result;
}

/* Every call opens its own connection, so there is no cache to free. */
JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_Crypto_freeCachedConnections(JNIEnv *env, jobject self,
                                                                                    jlong session) {
    (void) env;
    (void) self;
    (void) session;
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_Crypto_setNativeBestEndpoint(JNIEnv *env, jobject self,
                                                                                    jlong session, jstring endpoint) {
    (void) self;
    session_t *s = (session_t *) handle_acquire(session, K_SESSION);
    char *host = jstring_to_utf8(env, endpoint);
    if (s != NULL) {
        pthread_mutex_lock(&s->lock);
        snprintf(s->best_host, sizeof(s->best_host), "%s", host != NULL ? host : "");
        pthread_mutex_unlock(&s->lock);
    }
    free(host);
    handle_release(s != NULL ? &s->h : NULL);
}

/* ---- CryptoNameEncoder ---- */

typedef struct {
    handle_t h;
    unsigned char folder_key[KEY_LEN];
} encoder_t;

static void encoder_destroy(handle_t *h) {
    OPENSSL_cleanse(((encoder_t *) h)->folder_key, KEY_LEN);
    free(h);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_CryptoNameEncoder_init(JNIEnv *env, jobject self,
                                                                              jlong session, jstring token,
                                                                              jlong folder_id) {
    (void) self;
    unsigned char master[KEY_LEN];
    char host[256] = "";
    int status = session_snapshot(session, 1, master, host, sizeof(host));
    encoder_t *e = NULL;
    if (status == 0) {
        char *auth = jstring_to_utf8(env, token);
        endpoint_t ep;
        endpoint_resolve(env, host, &ep);
        request_t r;
        req_begin(&r, "crypto_getfolderkey", auth);
        req_num(&r, "folderid", folder_id);
        value_t *response = NULL;
        status = api_call_result(&ep, NULL, NULL, &r, NULL, 0, &response);
        buf_free(&r.params);
        free(auth);
        if (status == 0 && (e = calloc(1, sizeof(*e))) == NULL) {
            status = PM_ERR_NO_MEMORY;
        }
        if (status == 0) {
            status = unwrap_key(master, value_str(response, "key"), e->folder_key);
        }
        value_free(response);
        OPENSSL_cleanse(master, KEY_LEN);
    }
    jlong id = status == 0 ? handle_register(&e->h, K_ENCODER, encoder_destroy) : 0;
    if (id == 0) {
        free(e);
        throw_crypto_exception(env, status != 0 ? status : PM_ERR_NO_MEMORY);
    }
    return id;
}

JNIEXPORT jint JNICALL Java_com_jallevo_library_crypto_CryptoNameEncoder_checkStatus(JNIEnv *env, jobject self,
                                                                                     jlong encoder, jint status) {
    (void) env;
    (void) self;
    (void) status;
    handle_t *h = handle_acquire(encoder, K_ENCODER);
    handle_release(h);
    return h != NULL ? PM_SUCCESS : PM_ERR_NOT_STARTED;
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_CryptoNameEncoder_destroyNative(JNIEnv *env, jobject self,
                                                                                       jlong encoder) {
    (void) env;
    (void) self;
    handle_close(encoder, K_ENCODER);
}

static jstring transform_name(JNIEnv *env, jlong encoder, jstring name, int encode) {
    encoder_t *e = (encoder_t *) handle_acquire(encoder, K_ENCODER);
    char *text = jstring_to_utf8(env, name);
    char *result = e != NULL && text != NULL
            ? (encode ? encode_name(e->folder_key, text) : decode_name(e->folder_key, text)) : NULL;
    handle_release(e != NULL ? &e->h : NULL);
    jstring out;
    if (result != NULL) {
        out = utf8_to_jstring(env, result, strlen(result));
    } else {
        /* A name this folder's key did not encode is shown as it is. */
        out = encode ? NULL : name;
    }
    free(text);
    free(result);
    return out;
}

JNIEXPORT jstring JNICALL Java_com_jallevo_library_crypto_CryptoNameEncoder_encodeName(JNIEnv *env, jobject self,
                                                                                      jlong encoder, jstring name) {
    (void) self;
    return transform_name(env, encoder, name, 1);
}

JNIEXPORT jstring JNICALL Java_com_jallevo_library_crypto_CryptoNameEncoder_decodeName(JNIEnv *env, jobject self,
                                                                                      jlong encoder, jstring name) {
    (void) self;
    return transform_name(env, encoder, name, 0);
}
