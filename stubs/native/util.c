/*
 * Stand-in for the native library "AndroidCrypto": handles, JNI helpers and the endpoint setting.
 */
#include "ac.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>

/* ---- handles ---- */

static pthread_mutex_t registry_lock = PTHREAD_MUTEX_INITIALIZER;
static handle_t **registry;
static size_t registry_size, registry_cap;
static jlong next_id = 0x1000;

jlong handle_register(handle_t *h, int kind, void (*destroy)(handle_t *)) {
    pthread_mutex_lock(&registry_lock);
    if (registry_size == registry_cap) {
        size_t cap = registry_cap ? registry_cap * 2 : 16;
        handle_t **grown = realloc(registry, cap * sizeof(*grown));
        if (grown == NULL) {
            pthread_mutex_unlock(&registry_lock);
            return 0;
        }
        registry = grown;
        registry_cap = cap;
    }
    h->id = next_id++;
    h->kind = kind;
    h->refs = 0;
    h->closed = 0;
    h->cancelled = 0;
    h->sock = -1;
    h->destroy = destroy;
    registry[registry_size++] = h;
    pthread_mutex_unlock(&registry_lock);
    return h->id;
}

/* Call with registry_lock held. */
static handle_t *find(jlong id, int kind, size_t *index) {
    for (size_t i = 0; i < registry_size; i++) {
        if (registry[i]->id == id && registry[i]->kind == kind) {
            if (index != NULL) {
                *index = i;
            }
            return registry[i];
        }
    }
    return NULL;
}

handle_t *handle_acquire(jlong id, int kind) {
    pthread_mutex_lock(&registry_lock);
    handle_t *h = find(id, kind, NULL);
    if (h != NULL) {
        h->refs++;
    }
    pthread_mutex_unlock(&registry_lock);
    return h;
}

void handle_release(handle_t *h) {
    if (h == NULL) {
        return;
    }
    pthread_mutex_lock(&registry_lock);
    int destroy = --h->refs == 0 && h->closed;
    pthread_mutex_unlock(&registry_lock);
    if (destroy) {
        h->destroy(h);
    }
}

/* The id stops working at once; the object goes when its last user releases it. */
void handle_close(jlong id, int kind) {
    size_t index;
    pthread_mutex_lock(&registry_lock);
    handle_t *h = find(id, kind, &index);
    int destroy = 0;
    if (h != NULL) {
        registry[index] = registry[--registry_size];
        h->closed = 1;
        h->cancelled = 1;
        if (h->sock >= 0) {
            shutdown(h->sock, SHUT_RDWR);
        }
        destroy = h->refs == 0;
    }
    pthread_mutex_unlock(&registry_lock);
    if (destroy) {
        h->destroy(h);
    }
}

void handle_cancel(jlong id, int kind) {
    pthread_mutex_lock(&registry_lock);
    handle_t *h = find(id, kind, NULL);
    if (h != NULL) {
        h->cancelled = 1;
        if (h->sock >= 0) {
            shutdown(h->sock, SHUT_RDWR);
        }
    }
    pthread_mutex_unlock(&registry_lock);
}

void handle_set_sock(handle_t *h, int sock) {
    if (h == NULL) {
        return;
    }
    pthread_mutex_lock(&registry_lock);
    h->sock = sock;
    if (sock >= 0 && h->cancelled) {
        shutdown(sock, SHUT_RDWR);
    }
    pthread_mutex_unlock(&registry_lock);
}

/* ---- JNI helpers ---- */

/* Java strings travel as UTF-16; the wire and the file system want real UTF-8 (not JNI's
 * modified UTF-8), so both directions are converted here. */
char *jstring_to_utf8(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return NULL;
    }
    jsize n = (*env)->GetStringLength(env, s);
    const jchar *chars = (*env)->GetStringChars(env, s, NULL);
    if (chars == NULL) {
        return NULL;
    }
    char *out = malloc((size_t) n * 3 + 1);
    size_t o = 0;
    for (jsize i = 0; out != NULL && i < n; i++) {
        uint32_t c = chars[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < n && chars[i + 1] >= 0xDC00 && chars[i + 1] < 0xE000) {
            c = 0x10000 + ((c - 0xD800) << 10) + (chars[i + 1] - 0xDC00);
            i++;
        }
        if (c < 0x80) {
            out[o++] = (char) c;
        } else if (c < 0x800) {
            out[o++] = (char) (0xC0 | (c >> 6));
            out[o++] = (char) (0x80 | (c & 0x3F));
        } else if (c < 0x10000) {
            out[o++] = (char) (0xE0 | (c >> 12));
            out[o++] = (char) (0x80 | ((c >> 6) & 0x3F));
            out[o++] = (char) (0x80 | (c & 0x3F));
        } else {
            out[o++] = (char) (0xF0 | (c >> 18));
            out[o++] = (char) (0x80 | ((c >> 12) & 0x3F));
            out[o++] = (char) (0x80 | ((c >> 6) & 0x3F));
            out[o++] = (char) (0x80 | (c & 0x3F));
        }
    }
    (*env)->ReleaseStringChars(env, s, chars);
    if (out != NULL) {
        out[o] = 0;
    }
    return out;
}

jstring utf8_to_jstring(JNIEnv *env, const char *s, size_t len) {
    if (s == NULL) {
        return NULL;
    }
    jchar *chars = malloc((len + 1) * sizeof(jchar));
    if (chars == NULL) {
        return NULL;
    }
    const unsigned char *p = (const unsigned char *) s;
    size_t i = 0, n = 0;
    while (i < len) {
        uint32_t c = p[i];
        int extra = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        if (c >= 0x80 && c < 0xC0) {
            c = 0xFFFD;
        } else if (extra > 0) {
            c &= 0x3F >> extra;
            for (int k = 1; k <= extra; k++) {
                c = i + k < len ? (c << 6) | (p[i + k] & 0x3F) : 0xFFFD;
            }
        }
        i += 1 + extra;
        if (c >= 0x10000) {
            chars[n++] = (jchar) (0xD800 + ((c - 0x10000) >> 10));
            chars[n++] = (jchar) (0xDC00 + ((c - 0x10000) & 0x3FF));
        } else {
            chars[n++] = (jchar) c;
        }
    }
    jstring result = (*env)->NewString(env, chars, (jsize) n);
    free(chars);
    return result;
}

void throw_crypto_exception(JNIEnv *env, int code) {
    jclass cls = (*env)->FindClass(env, "com/jallevo/library/crypto/CryptoException");
    if (cls == NULL) {
        return;
    }
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(I)V");
    if (init == NULL) {
        return;
    }
    jobject e = (*env)->NewObject(env, cls, init, (jint) code);
    if (e != NULL) {
        (*env)->Throw(env, (jthrowable) e);
    }
}

void throw_crypto_io_exception(JNIEnv *env, const char *message, int code) {
    jclass cls = (*env)->FindClass(env, "com/jallevo/library/crypto/CryptoIOException");
    if (cls == NULL) {
        return;
    }
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;I)V");
    if (init == NULL) {
        return;
    }
    jstring text = (*env)->NewStringUTF(env, message);
    jobject e = (*env)->NewObject(env, cls, init, text, (jint) code);
    if (e != NULL) {
        (*env)->Throw(env, (jthrowable) e);
    }
}

/* ---- the session ---- */

int session_snapshot(jlong session_id, int need_key, unsigned char master[KEY_LEN], char *host, size_t host_size) {
    session_t *s = (session_t *) handle_acquire(session_id, K_SESSION);
    if (s == NULL) {
        /* A destroyed session still lets plain transfers run; only the key is gone. */
        if (host != NULL && host_size > 0) {
            *host = 0;
        }
        return need_key ? PM_ERR_NOT_STARTED : 0;
    }
    pthread_mutex_lock(&s->lock);
    int status = 0;
    if (need_key && !s->logged_in) {
        status = PM_ERR_NOT_STARTED;
    } else if (master != NULL && s->logged_in) {
        memcpy(master, s->master, KEY_LEN);
    }
    if (host != NULL) {
        snprintf(host, host_size, "%s", s->best_host);
    }
    pthread_mutex_unlock(&s->lock);
    handle_release(&s->h);
    return status;
}

/* ---- the endpoint setting ---- */

#define SETTING_PROPERTY "jallevo.api.endpoint"
#define SETTING_ENVIRONMENT "JALLEVO_API_ENDPOINT"
#define DEFAULT_HOST "binapi.storage.example"

static char *read_setting(JNIEnv *env) {
    char *value = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system != NULL) {
        jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
        jstring name = (*env)->NewStringUTF(env, SETTING_PROPERTY);
        jstring property = get != NULL && name != NULL
                ? (jstring) (*env)->CallStaticObjectMethod(env, system, get, name) : NULL;
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
        } else if (property != NULL) {
            value = jstring_to_utf8(env, property);
        }
    }
    if (value == NULL && getenv(SETTING_ENVIRONMENT) != NULL) {
        value = strdup(getenv(SETTING_ENVIRONMENT));
    }
    return value;
}

void endpoint_resolve(JNIEnv *env, const char *host_hint, endpoint_t *ep) {
    snprintf(ep->host, sizeof(ep->host), "%s", host_hint != NULL && *host_hint ? host_hint : DEFAULT_HOST);
    ep->port = 443;
    ep->tls = 1;
    char *setting = read_setting(env);
    if (setting == NULL) {
        return;
    }
    const char *rest = NULL;
    if (strncmp(setting, "plain://", 8) == 0) {
        rest = setting + 8;
        ep->tls = 0;
    } else if (strncmp(setting, "tls://", 6) == 0) {
        rest = setting + 6;
    }
    if (rest != NULL && *rest) {
        const char *colon = strrchr(rest, ':');
        size_t host_len = colon != NULL ? (size_t) (colon - rest) : strlen(rest);
        if (host_len >= sizeof(ep->host)) {
            host_len = sizeof(ep->host) - 1;
        }
        memcpy(ep->host, rest, host_len);
        ep->host[host_len] = 0;
        if (colon != NULL) {
            ep->port = atoi(colon + 1);
        }
    }
    free(setting);
}
