/*
 * Stand-in for the native library "AndroidCrypto": connections to the API server (plain TCP or
 * TLS through OpenSSL) and the server's binary wire format: request frame
 *   u32 N | 'S' method | '{' params '}' | u64 D | D bytes of data
 * and response frame
 *   u32 N | '{' result object '}' | u64 D | D bytes of data
 * with little-endian integers and values tagged 'S' string (u32 length), 'N' i64, 'T'/'F',
 * '{'...'}' object of key/value pairs, '['...']' array.
 */
#include "ac.h"

#include <errno.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#include <openssl/ssl.h>

#define IO_TIMEOUT_SECONDS 60
#define MAX_RESPONSE (64u << 20)
#define MAX_DEPTH 64

struct conn {
    int fd;
    SSL *ssl;
    handle_t *owner;
};

static SSL_CTX *tls_context;
static pthread_once_t tls_once = PTHREAD_ONCE_INIT;

static void tls_init(void) {
    tls_context = SSL_CTX_new(TLS_client_method());
    if (tls_context != NULL) {
        SSL_CTX_set_default_verify_paths(tls_context);
        SSL_CTX_set_verify(tls_context, SSL_VERIFY_PEER, NULL);
    }
}

conn_t *conn_open(const char *host, int port, int tls, handle_t *owner, int *error) {
    *error = PM_ERR_NET;
    if (owner != NULL && owner->cancelled) {
        *error = PM_ERR_CANCELLED;
        return NULL;
    }
    char service[16];
    snprintf(service, sizeof(service), "%d", port);
    struct addrinfo hints = {0}, *addresses = NULL;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, service, &hints, &addresses) != 0) {
        return NULL;
    }
    int fd = -1;
    for (struct addrinfo *a = addresses; a != NULL && fd < 0; a = a->ai_next) {
        fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
        if (fd < 0) {
            continue;
        }
        struct timeval timeout = {IO_TIMEOUT_SECONDS, 0};
        setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof(timeout));
        setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &timeout, sizeof(timeout));
        handle_set_sock(owner, fd);
        if (connect(fd, a->ai_addr, a->ai_addrlen) != 0) {
            handle_set_sock(owner, -1);
            close(fd);
            fd = -1;
        }
    }
    freeaddrinfo(addresses);
    if (fd < 0) {
        if (owner != NULL && owner->cancelled) {
            *error = PM_ERR_CANCELLED;
        }
        return NULL;
    }
    conn_t *c = calloc(1, sizeof(*c));
    if (c == NULL) {
        handle_set_sock(owner, -1);
        close(fd);
        *error = PM_ERR_NO_MEMORY;
        return NULL;
    }
    c->fd = fd;
    c->owner = owner;
    if (tls) {
        pthread_once(&tls_once, tls_init);
        c->ssl = tls_context != NULL ? SSL_new(tls_context) : NULL;
        if (c->ssl == NULL || !SSL_set_fd(c->ssl, fd) || !SSL_set_tlsext_host_name(c->ssl, host)
                || !SSL_set1_host(c->ssl, host) || SSL_connect(c->ssl) != 1) {
            conn_close(c);
            return NULL;
        }
    }
    *error = 0;
    return c;
}

int conn_write(conn_t *c, const void *data, size_t len) {
    const unsigned char *p = data;
    while (len > 0) {
        long n;
        if (c->ssl != NULL) {
            n = SSL_write(c->ssl, p, len > (1u << 30) ? (1 << 30) : (int) len);
        } else {
            n = send(c->fd, p, len, MSG_NOSIGNAL);
            if (n < 0 && errno == EINTR) {
                continue;
            }
        }
        if (n <= 0) {
            return -1;
        }
        p += n;
        len -= (size_t) n;
    }
    return 0;
}

long conn_read(conn_t *c, void *data, size_t len) {
    if (len > (1u << 30)) {
        len = 1u << 30;
    }
    for (;;) {
        if (c->ssl != NULL) {
            int n = SSL_read(c->ssl, data, (int) len);
            if (n > 0) {
                return n;
            }
            return SSL_get_error(c->ssl, n) == SSL_ERROR_ZERO_RETURN ? 0 : -1;
        }
        long n = recv(c->fd, data, len, 0);
        if (n < 0 && errno == EINTR) {
            continue;
        }
        return n;
    }
}

int conn_read_full(conn_t *c, void *data, size_t len) {
    unsigned char *p = data;
    while (len > 0) {
        long n = conn_read(c, p, len);
        if (n <= 0) {
            return -1;
        }
        p += n;
        len -= (size_t) n;
    }
    return 0;
}

void conn_close(conn_t *c) {
    if (c == NULL) {
        return;
    }
    if (c->ssl != NULL) {
        SSL_free(c->ssl);
    }
    handle_set_sock(c->owner, -1);
    close(c->fd);
    free(c);
}

/* ---- values ---- */

void buf_put(buf_t *b, const void *data, size_t len) {
    if (b->failed) {
        return;
    }
    if (b->len + len > b->cap) {
        size_t cap = b->cap ? b->cap : 256;
        while (cap < b->len + len) {
            cap *= 2;
        }
        unsigned char *grown = realloc(b->data, cap);
        if (grown == NULL) {
            b->failed = 1;
            return;
        }
        b->data = grown;
        b->cap = cap;
    }
    memcpy(b->data + b->len, data, len);
    b->len += len;
}

void buf_free(buf_t *b) {
    free(b->data);
    memset(b, 0, sizeof(*b));
}

static void put_le(buf_t *b, uint64_t v, int bytes) {
    unsigned char le[8];
    for (int i = 0; i < bytes; i++) {
        le[i] = (unsigned char) (v >> (8 * i));
    }
    buf_put(b, le, (size_t) bytes);
}

static uint64_t get_le(const unsigned char *p, int bytes) {
    uint64_t v = 0;
    for (int i = bytes - 1; i >= 0; i--) {
        v = (v << 8) | p[i];
    }
    return v;
}

static void put_string(buf_t *b, const char *s) {
    size_t len = strlen(s);
    buf_put(b, "S", 1);
    put_le(b, len, 4);
    buf_put(b, s, len);
}

void req_begin(request_t *r, const char *method, const char *auth) {
    memset(r, 0, sizeof(*r));
    snprintf(r->method, sizeof(r->method), "%s", method);
    buf_put(&r->params, "{", 1);
    if (auth != NULL) {
        req_str(r, "auth", auth);
    }
}

void req_str(request_t *r, const char *key, const char *value) {
    put_string(&r->params, key);
    put_string(&r->params, value != NULL ? value : "");
}

void req_num(request_t *r, const char *key, int64_t value) {
    put_string(&r->params, key);
    buf_put(&r->params, "N", 1);
    put_le(&r->params, (uint64_t) value, 8);
}

void req_value(request_t *r, const char *key, const value_t *value) {
    if (value != NULL && value->type == V_STR) {
        req_str(r, key, value->str);
    } else {
        req_num(r, key, value != NULL ? value->num : 0);
    }
}

const value_t *value_get(const value_t *hash, const char *key) {
    if (hash == NULL || hash->type != V_HASH) {
        return NULL;
    }
    for (size_t i = 0; i < hash->len; i++) {
        if (strcmp(hash->keys[i], key) == 0) {
            return hash->items[i];
        }
    }
    return NULL;
}

int64_t value_num(const value_t *hash, const char *key, int64_t fallback) {
    const value_t *v = value_get(hash, key);
    if (v == NULL) {
        return fallback;
    }
    if (v->type == V_STR) {
        return strtoll(v->str, NULL, 10);
    }
    return v->type == V_NUM || v->type == V_BOOL ? v->num : fallback;
}

const char *value_str(const value_t *hash, const char *key) {
    const value_t *v = value_get(hash, key);
    return v != NULL && v->type == V_STR ? v->str : NULL;
}

void value_free(value_t *v) {
    if (v == NULL) {
        return;
    }
    for (size_t i = 0; (v->type == V_ARRAY || v->type == V_HASH) && i < v->len; i++) {
        value_free(v->items[i]);
        if (v->keys != NULL) {
            free(v->keys[i]);
        }
    }
    free(v->items);
    free(v->keys);
    free(v->str);
    free(v);
}

typedef struct {
    const unsigned char *p, *end;
} cursor_t;

static value_t *parse_value(cursor_t *c, int depth);

static char *parse_string_payload(cursor_t *c, size_t *out_len) {
    if (c->end - c->p < 4) {
        return NULL;
    }
    size_t len = (size_t) get_le(c->p, 4);
    c->p += 4;
    if ((size_t) (c->end - c->p) < len) {
        return NULL;
    }
    char *s = malloc(len + 1);
    if (s != NULL) {
        memcpy(s, c->p, len);
        s[len] = 0;
        *out_len = len;
    }
    c->p += len;
    return s;
}

static int append_item(value_t *v, char *key, value_t *item) {
    value_t **items = realloc(v->items, (v->len + 1) * sizeof(*items));
    if (items == NULL) {
        return -1;
    }
    v->items = items;
    if (v->type == V_HASH) {
        char **keys = realloc(v->keys, (v->len + 1) * sizeof(*keys));
        if (keys == NULL) {
            return -1;
        }
        v->keys = keys;
        v->keys[v->len] = key;
    }
    v->items[v->len++] = item;
    return 0;
}

static value_t *parse_value(cursor_t *c, int depth) {
    if (c->p >= c->end || depth > MAX_DEPTH) {
        return NULL;
    }
    value_t *v = calloc(1, sizeof(*v));
    if (v == NULL) {
        return NULL;
    }
    unsigned char tag = *c->p++;
    switch (tag) {
        case 'S':
            v->type = V_STR;
            v->str = parse_string_payload(c, &v->len);
            if (v->str == NULL) {
                goto fail;
            }
            return v;
        case 'N':
            if (c->end - c->p < 8) {
                goto fail;
            }
            v->type = V_NUM;
            v->num = (int64_t) get_le(c->p, 8);
            c->p += 8;
            return v;
        case 'T':
        case 'F':
            v->type = V_BOOL;
            v->num = tag == 'T';
            return v;
        case '[':
        case '{':
            v->type = tag == '[' ? V_ARRAY : V_HASH;
            for (;;) {
                if (c->p >= c->end) {
                    goto fail;
                }
                if (*c->p == (tag == '[' ? ']' : '}')) {
                    c->p++;
                    return v;
                }
                char *key = NULL;
                if (tag == '{') {
                    size_t key_len;
                    if (*c->p++ != 'S' || (key = parse_string_payload(c, &key_len)) == NULL) {
                        goto fail;
                    }
                }
                value_t *item = parse_value(c, depth + 1);
                if (item == NULL || append_item(v, key, item) != 0) {
                    free(key);
                    value_free(item);
                    goto fail;
                }
            }
        default:
            goto fail;
    }
fail:
    value_free(v);
    return NULL;
}

/* ---- calls ---- */

static int exchange(conn_t *c, request_t *r, const void *data, size_t data_len, value_t **response) {
    buf_t head = {0};
    buf_t method = {0};
    put_string(&method, r->method);
    buf_put(&r->params, "}", 1);
    put_le(&head, method.len + r->params.len, 4);
    buf_put(&head, method.data, method.len);
    buf_put(&head, r->params.data, r->params.len);
    put_le(&head, data_len, 8);
    int failed = head.failed || method.failed || r->params.failed;
    r->params.len--;    /* the request can be sent again */
    buf_free(&method);
    if (failed) {
        buf_free(&head);
        return PM_ERR_NO_MEMORY;
    }
    int status = conn_write(c, head.data, head.len) == 0 && (data_len == 0 || conn_write(c, data, data_len) == 0)
            ? 0 : PM_ERR_NET;
    buf_free(&head);
    if (status != 0) {
        return status;
    }
    unsigned char size[8];
    if (conn_read_full(c, size, 4) != 0) {
        return PM_ERR_NET;
    }
    size_t len = (size_t) get_le(size, 4);
    if (len > MAX_RESPONSE) {
        return PM_ERR_NET;
    }
    unsigned char *body = malloc(len ? len : 1);
    if (body == NULL) {
        return PM_ERR_NO_MEMORY;
    }
    if (conn_read_full(c, body, len) != 0 || conn_read_full(c, size, 8) != 0) {
        free(body);
        return PM_ERR_NET;
    }
    cursor_t cursor = {body, body + len};
    *response = parse_value(&cursor, 0);
    free(body);
    if (*response == NULL || (*response)->type != V_HASH) {
        value_free(*response);
        *response = NULL;
        return PM_ERR_NET;
    }
    /* A data part of the answer is not used by these calls: read past it. */
    uint64_t skip = get_le(size, 8);
    unsigned char sink[4096];
    while (skip > 0) {
        size_t n = skip > sizeof(sink) ? sizeof(sink) : (size_t) skip;
        if (conn_read_full(c, sink, n) != 0) {
            value_free(*response);
            *response = NULL;
            return PM_ERR_NET;
        }
        skip -= n;
    }
    return 0;
}

int api_call(const endpoint_t *ep, handle_t *owner, conn_t **connection, request_t *r,
             const void *data, size_t data_len, value_t **response) {
    *response = NULL;
    conn_t *c = connection != NULL ? *connection : NULL;
    if (c == NULL) {
        int error;
        c = conn_open(ep->host, ep->port, ep->tls, owner, &error);
        if (c == NULL) {
            return error;
        }
    }
    int status = exchange(c, r, data, data_len, response);
    if (status != 0 || connection == NULL) {
        conn_close(c);
        c = NULL;
    }
    if (connection != NULL) {
        *connection = c;
    }
    if (status == PM_ERR_NET && owner != NULL && owner->cancelled) {
        status = PM_ERR_CANCELLED;
    }
    return status;
}

int api_call_result(const endpoint_t *ep, handle_t *owner, conn_t **connection, request_t *r,
                    const void *data, size_t data_len, value_t **response) {
    int status = api_call(ep, owner, connection, r, data, data_len, response);
    if (status == 0) {
        int64_t result = value_num(*response, "result", -1);
        if (result != 0) {
            status = result > 0 && result < 0x7fffffff ? (int) result : PM_ERR_NET;
        }
    }
    return status;
}
