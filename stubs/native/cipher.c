/*
 * Stand-in for the native library "AndroidCrypto": the cipher of the encrypted folder, built on
 * OpenSSL's libcrypto.
 * - The user's master key (32 random bytes) is kept on the server wrapped with a key derived from
 *   the passphrase (PBKDF2-HMAC-SHA256, random salt) under AES-256-GCM: "k1:" + base64.
 * - Folder keys and file keys (32 random bytes each) are wrapped with the master key: "w1:" + base64.
 * - File content: chunks of CHUNK_PLAIN bytes, each sealed with AES-256-GCM under the file key, the
 *   nonce being the chunk's index.
 * - Names: deterministic, so that equal names give equal codes: a 16-byte HMAC-SHA256 of the name
 *   is the IV of AES-256-CTR; the code is base32 of IV and ciphertext.
 */
#include "ac.h"

#include <errno.h>
#include <fcntl.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/rand.h>
#include <unistd.h>

#define KDF_ITERATIONS 20000
#define SALT_LEN 16
#define NONCE_LEN 12

int random_bytes(unsigned char *out, size_t len) {
    return RAND_bytes(out, (int) len) == 1 ? 0 : -1;
}

static int gcm(int seal, const unsigned char key[KEY_LEN], const unsigned char nonce[NONCE_LEN],
               const unsigned char *in, size_t len, unsigned char *out, unsigned char tag[TAG_LEN]) {
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n, ok = ctx != NULL
            && EVP_CipherInit_ex(ctx, EVP_aes_256_gcm(), NULL, key, nonce, seal) == 1
            && (len == 0 || EVP_CipherUpdate(ctx, out, &n, in, (int) len) == 1)
            && (seal || EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, TAG_LEN, tag) == 1)
            && EVP_CipherFinal_ex(ctx, out + len, &n) == 1
            && (!seal || EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, TAG_LEN, tag) == 1);
    EVP_CIPHER_CTX_free(ctx);
    return ok ? 0 : -1;
}

int gcm_seal(const unsigned char key[KEY_LEN], const unsigned char nonce[NONCE_LEN], const unsigned char *in,
             size_t len, unsigned char *out, unsigned char tag[TAG_LEN]) {
    return gcm(1, key, nonce, in, len, out, tag);
}

int gcm_open(const unsigned char key[KEY_LEN], const unsigned char nonce[NONCE_LEN], const unsigned char *in,
             size_t len, const unsigned char tag[TAG_LEN], unsigned char *out) {
    unsigned char t[TAG_LEN];
    memcpy(t, tag, TAG_LEN);
    return gcm(0, key, nonce, in, len, out, t);
}

void chunk_nonce(uint64_t index, unsigned char nonce[NONCE_LEN]) {
    memset(nonce, 0, NONCE_LEN);
    for (int i = 0; i < 8; i++) {
        nonce[NONCE_LEN - 1 - i] = (unsigned char) (index >> (8 * i));
    }
}

int64_t encrypted_size(int64_t plain_size) {
    if (plain_size <= 0) {
        return 0;
    }
    return plain_size + TAG_LEN * ((plain_size + CHUNK_PLAIN - 1) / CHUNK_PLAIN);
}

int64_t decrypted_size(int64_t encrypted) {
    if (encrypted <= 0) {
        return 0;
    }
    int64_t chunks = (encrypted + CHUNK_ENC - 1) / CHUNK_ENC;
    int64_t plain = encrypted - TAG_LEN * chunks;
    return plain > 0 ? plain : 0;
}

/* ---- base64 ---- */

static char *base64_with_prefix(const char *prefix, const unsigned char *data, size_t len) {
    size_t prefix_len = strlen(prefix);
    char *out = malloc(prefix_len + 4 * ((len + 2) / 3) + 1);
    if (out != NULL) {
        memcpy(out, prefix, prefix_len);
        EVP_EncodeBlock((unsigned char *) out + prefix_len, data, (int) len);
    }
    return out;
}

/* Returns the decoded length, or -1. */
static long base64_decode(const char *text, unsigned char *out, size_t out_size) {
    size_t len = strlen(text);
    if (len % 4 != 0 || len / 4 * 3 > out_size) {
        return -1;
    }
    int n = EVP_DecodeBlock(out, (const unsigned char *) text, (int) len);
    if (n < 0) {
        return -1;
    }
    for (size_t i = len; i > 0 && text[i - 1] == '='; i--) {
        n--;
    }
    return n;
}

/* ---- key wrapping ---- */

char *wrap_key(const unsigned char master[KEY_LEN], const unsigned char key[KEY_LEN]) {
    unsigned char blob[NONCE_LEN + KEY_LEN + TAG_LEN];
    if (random_bytes(blob, NONCE_LEN) != 0
            || gcm_seal(master, blob, key, KEY_LEN, blob + NONCE_LEN, blob + NONCE_LEN + KEY_LEN) != 0) {
        return NULL;
    }
    return base64_with_prefix("w1:", blob, sizeof(blob));
}

int unwrap_key(const unsigned char master[KEY_LEN], const char *wrapped, unsigned char key[KEY_LEN]) {
    unsigned char blob[NONCE_LEN + KEY_LEN + TAG_LEN + 3];
    if (wrapped == NULL || strncmp(wrapped, "w1:", 3) != 0
            || base64_decode(wrapped + 3, blob, sizeof(blob)) != NONCE_LEN + KEY_LEN + TAG_LEN) {
        return PM_ERR_BAD_DATA;
    }
    return gcm_open(master, blob, blob + NONCE_LEN, KEY_LEN, blob + NONCE_LEN + KEY_LEN, key) == 0
            ? 0 : PM_ERR_BAD_KEY;
}

static int passphrase_key(const char *passphrase, const unsigned char *salt, uint32_t iterations,
                          unsigned char out[KEY_LEN]) {
    return PKCS5_PBKDF2_HMAC(passphrase, (int) strlen(passphrase), salt, SALT_LEN, (int) iterations,
                             EVP_sha256(), KEY_LEN, out) == 1 ? 0 : -1;
}

char *seal_master_key(const char *passphrase, const unsigned char master[KEY_LEN]) {
    unsigned char blob[SALT_LEN + 4 + NONCE_LEN + KEY_LEN + TAG_LEN], kek[KEY_LEN];
    unsigned char *salt = blob, *iterations = blob + SALT_LEN, *nonce = iterations + 4, *sealed = nonce + NONCE_LEN;
    for (int i = 0; i < 4; i++) {
        iterations[i] = (unsigned char) (KDF_ITERATIONS >> (8 * (3 - i)));
    }
    if (random_bytes(salt, SALT_LEN) != 0 || random_bytes(nonce, NONCE_LEN) != 0
            || passphrase_key(passphrase, salt, KDF_ITERATIONS, kek) != 0
            || gcm_seal(kek, nonce, master, KEY_LEN, sealed, sealed + KEY_LEN) != 0) {
        return NULL;
    }
    return base64_with_prefix("k1:", blob, sizeof(blob));
}

/* 0, PM_ERR_BAD_PASSPHRASE or PM_ERR_BAD_DATA. */
int open_master_key(const char *passphrase, const char *sealed_text, unsigned char master[KEY_LEN]) {
    unsigned char blob[SALT_LEN + 4 + NONCE_LEN + KEY_LEN + TAG_LEN + 3], kek[KEY_LEN];
    const long expected = SALT_LEN + 4 + NONCE_LEN + KEY_LEN + TAG_LEN;
    if (sealed_text == NULL || strncmp(sealed_text, "k1:", 3) != 0
            || base64_decode(sealed_text + 3, blob, sizeof(blob)) != expected) {
        return PM_ERR_BAD_DATA;
    }
    uint32_t iterations = ((uint32_t) blob[SALT_LEN] << 24) | ((uint32_t) blob[SALT_LEN + 1] << 16)
            | ((uint32_t) blob[SALT_LEN + 2] << 8) | blob[SALT_LEN + 3];
    const unsigned char *nonce = blob + SALT_LEN + 4, *sealed = nonce + NONCE_LEN;
    if (iterations == 0 || iterations > 10000000 || passphrase_key(passphrase, blob, iterations, kek) != 0) {
        return PM_ERR_BAD_DATA;
    }
    return gcm_open(kek, nonce, sealed, KEY_LEN, sealed + KEY_LEN, master) == 0 ? 0 : PM_ERR_BAD_PASSPHRASE;
}

char *key_fingerprint(const unsigned char master[KEY_LEN]) {
    unsigned char digest[32];
    char *out = malloc(3 + 64 + 1);
    if (out == NULL || EVP_Digest(master, KEY_LEN, digest, NULL, EVP_sha256(), NULL) != 1) {
        free(out);
        return NULL;
    }
    strcpy(out, "f1:");
    for (int i = 0; i < 32; i++) {
        sprintf(out + 3 + 2 * i, "%02x", digest[i]);
    }
    return out;
}

/* A password derived from the e-mail and the passphrase: hex of PBKDF2-HMAC-SHA256. */
char *derive_password(const char *email, const char *passphrase) {
    unsigned char key[KEY_LEN];
    if (PKCS5_PBKDF2_HMAC(passphrase, (int) strlen(passphrase), (const unsigned char *) email,
                          (int) strlen(email), KDF_ITERATIONS, EVP_sha256(), KEY_LEN, key) != 1) {
        return NULL;
    }
    char *out = malloc(2 * KEY_LEN + 1);
    for (int i = 0; out != NULL && i < KEY_LEN; i++) {
        sprintf(out + 2 * i, "%02x", key[i]);
    }
    return out;
}

/* 0 (nothing) to 30000 (strong): about 250 a bit of guessing entropy, less for repeats. */
int passphrase_strength(const char *passphrase) {
    int lower = 0, upper = 0, digit = 0, other = 0;
    size_t len = strlen(passphrase), distinct = 0;
    unsigned char seen[256] = {0};
    for (size_t i = 0; i < len; i++) {
        unsigned char c = (unsigned char) passphrase[i];
        if (!seen[c]++) {
            distinct++;
        }
        if (c >= 'a' && c <= 'z') {
            lower = 26;
        } else if (c >= 'A' && c <= 'Z') {
            upper = 26;
        } else if (c >= '0' && c <= '9') {
            digit = 10;
        } else {
            other = 33;
        }
    }
    int pool = lower + upper + digit + other;
    if (len == 0 || pool < 2) {
        return 0;
    }
    double bits = (double) len * log2((double) pool);
    if (distinct * 2 < len) {
        bits *= (double) distinct * 2 / (double) len;
    }
    double strength = bits * 250;
    return strength > 30000 ? 30000 : (int) strength;
}

/* ---- names ---- */

static const char BASE32[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

static void name_keys(const unsigned char folder_key[KEY_LEN], unsigned char enc[KEY_LEN], unsigned char mac[KEY_LEN]) {
    unsigned int n;
    HMAC(EVP_sha256(), folder_key, KEY_LEN, (const unsigned char *) "name-enc", 8, enc, &n);
    HMAC(EVP_sha256(), folder_key, KEY_LEN, (const unsigned char *) "name-mac", 8, mac, &n);
}

static int ctr(const unsigned char key[KEY_LEN], const unsigned char iv[16], const unsigned char *in, size_t len,
               unsigned char *out) {
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n, ok = ctx != NULL && EVP_EncryptInit_ex(ctx, EVP_aes_256_ctr(), NULL, key, iv) == 1
            && (len == 0 || EVP_EncryptUpdate(ctx, out, &n, in, (int) len) == 1);
    EVP_CIPHER_CTX_free(ctx);
    return ok ? 0 : -1;
}

char *encode_name(const unsigned char folder_key[KEY_LEN], const char *name) {
    unsigned char enc[KEY_LEN], mac[KEY_LEN], digest[32];
    unsigned int n;
    size_t len = strlen(name), total = 16 + len;
    unsigned char *raw = malloc(total);
    char *out = malloc((total * 8 + 4) / 5 + 1);
    if (raw == NULL || out == NULL) {
        free(raw);
        free(out);
        return NULL;
    }
    name_keys(folder_key, enc, mac);
    HMAC(EVP_sha256(), mac, KEY_LEN, (const unsigned char *) name, len, digest, &n);
    memcpy(raw, digest, 16);
    if (ctr(enc, raw, (const unsigned char *) name, len, raw + 16) != 0) {
        free(raw);
        free(out);
        return NULL;
    }
    size_t o = 0;
    uint32_t bits = 0;
    int count = 0;
    for (size_t i = 0; i < total; i++) {
        bits = (bits << 8) | raw[i];
        count += 8;
        while (count >= 5) {
            out[o++] = BASE32[(bits >> (count - 5)) & 31];
            count -= 5;
        }
    }
    if (count > 0) {
        out[o++] = BASE32[(bits << (5 - count)) & 31];
    }
    out[o] = 0;
    free(raw);
    return out;
}

/* NULL when code is not a name encoded with this folder's key. */
char *decode_name(const unsigned char folder_key[KEY_LEN], const char *code) {
    size_t len = strlen(code), o = 0;
    unsigned char *raw = malloc(len * 5 / 8 + 1);
    if (raw == NULL) {
        return NULL;
    }
    uint32_t bits = 0;
    int count = 0;
    for (size_t i = 0; i < len; i++) {
        const char *p = code[i] ? strchr(BASE32, code[i]) : NULL;
        if (p == NULL) {
            free(raw);
            return NULL;
        }
        bits = (bits << 5) | (uint32_t) (p - BASE32);
        count += 5;
        if (count >= 8) {
            raw[o++] = (unsigned char) (bits >> (count - 8));
            count -= 8;
        }
    }
    if (o < 16) {
        free(raw);
        return NULL;
    }
    unsigned char enc[KEY_LEN], mac[KEY_LEN], digest[32];
    unsigned int n;
    char *name = malloc(o - 16 + 1);
    name_keys(folder_key, enc, mac);
    if (name == NULL || ctr(enc, raw, raw + 16, o - 16, (unsigned char *) name) != 0) {
        free(raw);
        free(name);
        return NULL;
    }
    name[o - 16] = 0;
    HMAC(EVP_sha256(), mac, KEY_LEN, (const unsigned char *) name, o - 16, digest, &n);
    int valid = CRYPTO_memcmp(digest, raw, 16) == 0 && strlen(name) == o - 16;
    free(raw);
    if (!valid) {
        free(name);
        return NULL;
    }
    return name;
}

/* ---- SHA-1 of a file ---- */

/* Lower-case hex into out[41]; reads the whole descriptor from its start. 0 or PM_ERR_IO. */
int sha1_descriptor(int fd, char out[41]) {
    EVP_MD_CTX *ctx = EVP_MD_CTX_new();
    unsigned char buffer[65536], digest[20];
    off_t offset = 0;
    int ok = ctx != NULL && EVP_DigestInit_ex(ctx, EVP_sha1(), NULL) == 1, stream = 0;
    while (ok) {
        ssize_t n = stream ? read(fd, buffer, sizeof(buffer)) : pread(fd, buffer, sizeof(buffer), offset);
        if (n < 0 && errno == ESPIPE && !stream) {
            stream = 1;     /* a pipe or socket: read it as it comes */
        } else if (n < 0 && errno == EINTR) {
            continue;
        } else if (n < 0) {
            ok = 0;
        } else if (n == 0) {
            break;
        } else {
            ok = EVP_DigestUpdate(ctx, buffer, (size_t) n) == 1;
            offset += n;
        }
    }
    ok = ok && EVP_DigestFinal_ex(ctx, digest, NULL) == 1;
    EVP_MD_CTX_free(ctx);
    for (int i = 0; ok && i < 20; i++) {
        sprintf(out + 2 * i, "%02x", digest[i]);
    }
    return ok ? 0 : PM_ERR_IO;
}
