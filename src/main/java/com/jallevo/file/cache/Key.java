/*
 * Defines cache keys as comparable to one another and restates equals and hashCode as part of
 * their contract.
 */
package com.jallevo.file.cache;

public interface Key extends Comparable<Key> {

	boolean equals(Object o);

	int hashCode();
}
