/*
 * Turns a numeric result and an entry name into a deletion message using the default locale; codes
 * other than 404 and 300 give an empty string.
 */
package com.jallevo.file.delete;

import java.util.Locale;

public class DeleteActionErrorMessageAdapter {
	private static final String FILE_NOT_FOUND = " %s was not found.";
	private static final String NOT_ENOUGH_PERMISSIONS = "You don't have permission to delete %s";


	public static String adapt(int result, String name) {
		String message = "";
		switch (result) {
			case 404:
				// The template begins with a space, so the name a.txt gives " a.txt was not
				// found."
				message = String.format(Locale.getDefault(), FILE_NOT_FOUND, name);
				break;
			case 300:
				message = String.format(Locale.getDefault(), NOT_ENOUGH_PERMISSIONS, name);
				break;
			default:
				break;
		}
		return message;
	}
}
