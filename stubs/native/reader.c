/*
 * Stand-in for the native library "AndroidCrypto": reading a file's content from the server.
 * getfilelink gives a host and a path; the content comes over HTTP (TLS when the endpoint is
 * TLS) from the plain offset on, and is decrypted chunk by chunk when the file is encrypted (the
 * file key from crypto_getfilekey, unwrapped with the master key).
 */
#include "ac.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#include <openssl/crypto.h>

#define HEADER_MAX 16384

struct reader {
    conn_t *conn;
    int encrypted;
    unsigned char key[KEY_LEN];
    uint64_t chunk_index;
    size_t skip;                        /* plain bytes to drop from the first chunk */
    int64_t remaining;                  /* body bytes still to come, -1 when unknown */
    unsigned char *early;               /* body bytes read along with the header */
    size_t early_pos, early_len;
    unsigned char enc[CHUNK_ENC];
    unsigned char plain[CHUNK_PLAIN];
    size_t pos, len;
};

static long raw_read(reader_t *r, unsigned char *out, size_t len) {
    if (r->remaining == 0) {
        return 0;
    }
    if (r->remaining > 0 && (int64_t) len > r->remaining) {
        len = (size_t) r->remaining;
    }
    long n;
    if (r->early_pos < r->early_len) {
        n = (long) (r->early_len - r->early_pos < len ? r->early_len - r->early_pos : len);
        memcpy(out, r->early + r->early_pos, (size_t) n);
        r->early_pos += (size_t) n;
    } else {
        n = conn_read(r->conn, out, len);
        if (n == 0 && r->remaining > 0) {
            return -1;          /* the body ended early */
        }
    }
    if (n > 0 && r->remaining > 0) {
        r->remaining -= n;
    }
    return n;
}

static int discard(reader_t *r, uint64_t count) {
    unsigned char sink[4096];
    while (count > 0) {
        long n = raw_read(r, sink, count > sizeof(sink) ? sizeof(sink) : (size_t) count);
        if (n <= 0) {
            return n;
        }
        count -= (uint64_t) n;
    }
    return 1;
}

/* Sends the GET and reads the answer's header. 0, or an error code. */
static int http_get(reader_t *r, const endpoint_t *ep, handle_t *owner, const char *host_port, const char *path,
                    uint64_t start) {
    char host[256];
    snprintf(host, sizeof(host), "%s", host_port);
    int port = ep->tls ? 443 : 80;
    char *colon = strrchr(host, ':');
    if (colon != NULL) {
        *colon = 0;
        port = atoi(colon + 1);
    }
    int error;
    r->conn = conn_open(host, port, ep->tls, owner, &error);
    if (r->conn == NULL) {
        return error;
    }
    char request[2048];
    int n = snprintf(request, sizeof(request), "GET %s HTTP/1.1\r\nHost: %s\r\nConnection: close\r\n", path, host_port);
    if (start > 0) {
        n += snprintf(request + n, sizeof(request) - (size_t) n, "Range: bytes=%llu-\r\n", (unsigned long long) start);
    }
    n += snprintf(request + n, sizeof(request) - (size_t) n, "\r\n");
    if (n >= (int) sizeof(request) || conn_write(r->conn, request, (size_t) n) != 0) {
        return PM_ERR_NET;
    }
    char *header = malloc(HEADER_MAX + 1);
    size_t have = 0;
    char *end = NULL;
    while (header != NULL && end == NULL && have < HEADER_MAX) {
        long got = conn_read(r->conn, header + have, HEADER_MAX - have);
        if (got <= 0) {
            break;
        }
        have += (size_t) got;
        header[have] = 0;
        end = strstr(header, "\r\n\r\n");
    }
    if (end == NULL) {
        free(header);
        return PM_ERR_NET;
    }
    size_t header_len = (size_t) (end - header) + 4;
    int status = 0;
    sscanf(header, "HTTP/%*s %d", &status);
    r->remaining = -1;
    for (char *line = strstr(header, "\r\n"); line != NULL && line < end; line = strstr(line + 2, "\r\n")) {
        if (strncasecmp(line + 2, "Content-Length:", 15) == 0) {
            r->remaining = strtoll(line + 17, NULL, 10);
        }
    }
    r->early_len = have - header_len;
    r->early = malloc(r->early_len ? r->early_len : 1);
    if (r->early != NULL) {
        memcpy(r->early, header + header_len, r->early_len);
    }
    free(header);
    if (r->early == NULL) {
        return PM_ERR_NO_MEMORY;
    }
    if (status == 416) {
        r->remaining = 0;           /* the offset is at the end */
        return 0;
    }
    if (status == 404 || status == 410) {
        return PM_ERR_NOT_FOUND;
    }
    if (status == 200 && start > 0) {
        return discard(r, start) > 0 ? 0 : PM_ERR_NET;
    }
    return status == 200 || status == 206 ? 0 : PM_ERR_NET;
}

reader_t *reader_open(const endpoint_t *ep, handle_t *owner, const char *token, int64_t fileid, int encrypted,
                      const unsigned char master[KEY_LEN], int64_t offset, int *error) {
    reader_t *r = calloc(1, sizeof(*r));
    if (r == NULL) {
        *error = PM_ERR_NO_MEMORY;
        return NULL;
    }
    r->encrypted = encrypted;
    if (offset < 0) {
        offset = 0;
    }
    request_t q;
    req_begin(&q, "getfilelink", token);
    req_num(&q, "fileid", fileid);
    value_t *link = NULL;
    int status = api_call_result(ep, owner, NULL, &q, NULL, 0, &link);
    buf_free(&q.params);
    if (status == 0 && encrypted) {
        req_begin(&q, "crypto_getfilekey", token);
        req_num(&q, "fileid", fileid);
        value_t *key = NULL;
        status = api_call_result(ep, owner, NULL, &q, NULL, 0, &key);
        buf_free(&q.params);
        if (status == 0) {
            status = unwrap_key(master, value_str(key, "key"), r->key);
        }
        value_free(key);
    }
    if (status == 0) {
        const value_t *hosts = value_get(link, "hosts");
        const char *path = value_str(link, "path");
        if (hosts == NULL || hosts->type != V_ARRAY || hosts->len == 0 || hosts->items[0]->type != V_STR
                || path == NULL) {
            status = PM_ERR_NET;
        } else {
            uint64_t chunk = (uint64_t) offset / CHUNK_PLAIN;
            r->chunk_index = encrypted ? chunk : 0;
            r->skip = encrypted ? (size_t) ((uint64_t) offset % CHUNK_PLAIN) : 0;
            status = http_get(r, ep, owner, hosts->items[0]->str, path,
                              encrypted ? chunk * CHUNK_ENC : (uint64_t) offset);
        }
    }
    value_free(link);
    if (status != 0) {
        if (owner != NULL && owner->cancelled) {
            status = PM_ERR_CANCELLED;
        }
        reader_close(r);
        *error = status;
        return NULL;
    }
    return r;
}

long reader_read(reader_t *r, unsigned char *out, size_t len, int *error) {
    *error = 0;
    if (!r->encrypted) {
        long n = raw_read(r, out, len);
        if (n < 0) {
            *error = PM_ERR_NET;
        }
        return n;
    }
    while (r->pos >= r->len) {
        size_t got = 0;
        while (got < CHUNK_ENC) {
            long n = raw_read(r, r->enc + got, CHUNK_ENC - got);
            if (n < 0) {
                *error = PM_ERR_NET;
                return -1;
            }
            if (n == 0) {
                break;
            }
            got += (size_t) n;
        }
        if (got == 0) {
            return 0;
        }
        unsigned char nonce[12];
        chunk_nonce(r->chunk_index, nonce);
        if (got <= TAG_LEN || gcm_open(r->key, nonce, r->enc, got - TAG_LEN, r->enc + got - TAG_LEN, r->plain) != 0) {
            *error = PM_ERR_BAD_DATA;
            return -1;
        }
        r->chunk_index++;
        r->len = got - TAG_LEN;
        r->pos = r->skip;
        r->skip = 0;
    }
    size_t n = r->len - r->pos < len ? r->len - r->pos : len;
    memcpy(out, r->plain + r->pos, n);
    r->pos += n;
    return (long) n;
}

void reader_close(reader_t *r) {
    if (r == NULL) {
        return;
    }
    conn_close(r->conn);
    free(r->early);
    OPENSSL_cleanse(r->key, KEY_LEN);
    free(r);
}
