/*
 * Helpers for inspecting a Throwable's cause: getRootCause returns the innermost cause, and
 * hasCause compares classes with equals, so a subclass of targetCause does not count.
 */
package com.jallevo.library.utils;

public class ExceptionUtils {

    public static Throwable getRootCause(Throwable e) {
        Throwable result = e;
        Throwable cause = result.getCause();
        // Stops at a null cause or at a throwable that names itself as its cause. For example, A
        // caused by B caused by C returns C, and a throwable with no cause returns itself.
        while (cause != null && result != cause) {
            result = cause;
            cause = result.getCause();
        }
        return result;
    }

    public static boolean hasCause(Throwable t, Class<? extends Throwable> targetCause) {
        if (t.getClass().equals(targetCause))
            return true;

        Throwable cause = null;
        while (cause != t.getCause()) {
            if ((cause = t.getCause()) == null)
                return false;
            if (cause.getClass().equals(targetCause))
                return true;
        }

        return false;
    }

}
