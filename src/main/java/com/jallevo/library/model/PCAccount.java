/*
 * Serializable holder for an account's company and modified values, both kept as strings.
 */
package com.jallevo.library.model;

import java.io.Serializable;

public class PCAccount implements Serializable {
	public String company;
	public String modified;
}
