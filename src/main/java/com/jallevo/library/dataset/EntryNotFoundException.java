/*
 * Unchecked exception type with no fields or message of its own, so it can be thrown without being
 * declared.
 */
package com.jallevo.library.dataset;

public class EntryNotFoundException extends RuntimeException {
}
