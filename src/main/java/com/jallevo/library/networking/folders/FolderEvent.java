/*
 * A marker interface with no members, implemented by folder events such as CreateFolderEvent.
 */
package com.jallevo.library.networking.folders;

public interface FolderEvent {
}
