/*
 * Empty marker event; its class alone carries the meaning.
 */
package com.jallevo.library.events;

public class RemoveDialogInstanceEvent {
}
