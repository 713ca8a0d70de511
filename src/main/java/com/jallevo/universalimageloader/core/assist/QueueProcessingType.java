/*
 * Order in which queued work is taken: first-in first, or last-in first.
 */
package com.jallevo.universalimageloader.core.assist;

public enum QueueProcessingType {
	FIFO, LIFO
}
