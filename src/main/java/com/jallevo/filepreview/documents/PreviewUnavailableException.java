/*
 * Checked exception carrying no data. The non-PDF download reports it as error 8002.
 */
package com.jallevo.filepreview.documents;

public class PreviewUnavailableException extends Exception {

}
