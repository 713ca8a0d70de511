/*
 * Runs a block while holding a lock, and releases the lock even when the block throws.
 */
package com.jallevo.library.utils

import java.util.concurrent.locks.Lock

inline fun <T> doLocked(lock: Lock, body: () -> T, interruptible: Boolean = false) : T {
    if(interruptible) {
        // If interrupted while waiting, this throws before the try, so no unlock is attempted.
        lock.lockInterruptibly()
    } else {
        lock.lock()
    }

    try {
        return body()
    } finally {
        lock.unlock()
    }
}
