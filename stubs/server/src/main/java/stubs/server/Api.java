// Stand-in API server (stubs): the method table. Each request (method name, parameters, optional data part) is
// answered from State by one handler; answers are maps with "result" (0 = ok) and, on failure, "error".
package stubs.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Api {

    interface Handler {
        Map<String, Object> handle(Call call) throws ApiError;
    }

    /** A failed call: answered as {result: code, error: message}. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as read from the wire. */
    static final class Call {
        final String method;
        final Map<String, Object> params;
        final byte[] data;
        final State state;
        final StubServer server;

        Call(StubServer server, State state, String method, Map<String, Object> params, byte[] data) {
            this.server = server;
            this.state = state;
            this.method = method;
            this.params = params;
            this.data = data;
        }

        boolean has(String name) {
            Object value = params.get(name);
            return value != null && !"".equals(value);
        }

        String str(String name) throws ApiError {
            String value = optStr(name);
            if (value == null) {
                throw new ApiError(1000 + missingCode(name), "Please provide '" + name + "'.");
            }
            return value;
        }

        String optStr(String name) {
            Object value = params.get(name);
            if (value == null) {
                return null;
            }
            if (value instanceof byte[]) {
                return new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8);
            }
            return String.valueOf(value);
        }

        long lng(String name) throws ApiError {
            if (!has(name)) {
                throw new ApiError(1000 + missingCode(name), "Please provide '" + name + "'.");
            }
            return optLng(name, 0);
        }

        long optLng(String name, long fallback) throws ApiError {
            Object value = params.get(name);
            if (value == null || "".equals(value)) {
                return fallback;
            }
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            if (value instanceof Boolean) {
                return (Boolean) value ? 1 : 0;
            }
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(invalidCode(name), "Invalid '" + name + "' provided.");
            }
        }

        boolean bool(String name) {
            Object value = params.get(name);
            if (value == null) {
                return false;
            }
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof Number) {
                return ((Number) value).longValue() != 0;
            }
            String text = String.valueOf(value).trim().toLowerCase();
            return !(text.isEmpty() || text.equals("0") || text.equals("false") || text.equals("no"));
        }

        /** The signed-in account, from "auth". 1000 when none is given, 2000 when the token is unknown. */
        State.Account account() throws ApiError {
            String token = optStr("auth");
            if (token == null || token.isEmpty()) {
                throw new ApiError(1000, "Log in required.");
            }
            State.Session session = state.sessions.get(token);
            State.Account account = session == null ? null : state.accounts.get(session.userId);
            if (account == null) {
                throw new ApiError(2000, "Log in failed.");
            }
            return account;
        }
    }

    /** Codes for a missing parameter (1000 itself means "log in required", so it is never used here). */
    private static int missingCode(String name) {
        switch (name) {
            case "fileid":
                return 4;
            case "folderid":
                return 5;
            default:
                return 1;
        }
    }

    /** Codes for a parameter that is not a number where one is needed. */
    private static int invalidCode(String name) {
        switch (name) {
            case "fileid":
                return 2009;
            case "folderid":
                return 2005;
            default:
                return 1001;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    /** Methods that change nothing: the state is not saved after them. */
    private final java.util.Set<String> readOnly = new java.util.HashSet<>();

    Api() {
        AccountMethods.register(this);
        FileMethods.register(this);
        LinkMethods.register(this);
        ShareMethods.register(this);
        MiscMethods.register(this);
    }

    void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    void onRead(String method, Handler handler) {
        handlers.put(method, handler);
        readOnly.add(method);
    }

    Map<String, Object> answer(StubServer server, State state, String method, Map<String, Object> params, byte[] data) {
        Handler handler = handlers.get(method);
        if (handler == null) {
            return error(1001, "Invalid API method: " + method);
        }
        Map<String, Object> answer;
        synchronized (state) {
            try {
                answer = handler.handle(new Call(server, state, method, params, data));
                if (answer == null) {
                    answer = ok();
                }
            } catch (ApiError e) {
                answer = error(e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = error(5000, "Internal error. Try again later.");
            }
            // Requests sent together (sendCommands) carry an "id" that their answers echo.
            if (params.containsKey("id") && !answer.containsKey("id")) {
                answer.put("id", params.get("id"));
            }
            if (!readOnly.contains(method)) {
                state.save();
                state.notifyAll();
            }
        }
        return answer;
    }

    static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 0L);
        return answer;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", (long) code);
        answer.put("error", message);
        return answer;
    }
}
