/*
 * Stand-in for the tunnel part of the native library "AndroidCrypto" (Crypto.startTunnel /
 * stopTunnel): plain stand-in, no job of the program reaches it. It opens no tunnel; it hands out a
 * handle that stopTunnel releases, so Crypto's own bookkeeping runs.
 */
#include "ac.h"

#include <stdlib.h>

static void tunnel_destroy(handle_t *h) {
    free(h);
}

JNIEXPORT jlong JNICALL Java_com_jallevo_library_crypto_Crypto_startTunnel(JNIEnv *env, jobject self, jlong session,
                                                                           jstring tunnel, jint tunnel_ip,
                                                                           jstring host, jint port) {
    (void) env;
    (void) self;
    (void) session;
    (void) tunnel;
    (void) tunnel_ip;
    (void) host;
    (void) port;
    handle_t *h = calloc(1, sizeof(*h));
    jlong id = h != NULL ? handle_register(h, K_TUNNEL, tunnel_destroy) : 0;
    if (h != NULL && id == 0) {
        free(h);
    }
    return id;
}

JNIEXPORT void JNICALL Java_com_jallevo_library_crypto_Crypto_stopTunnel(JNIEnv *env, jobject self, jlong tunnel) {
    (void) env;
    (void) self;
    handle_close(tunnel, K_TUNNEL);
}
