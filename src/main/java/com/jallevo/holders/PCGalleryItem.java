/*
 * Plain mutable holder with public fields and no logic.
 */
package com.jallevo.holders;

public class PCGalleryItem {
	public String name;
	public long fileId;
	public byte type;
	public boolean isFavourite;
}
