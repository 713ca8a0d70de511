/*
 * Contract for a file link that exposes its URLs, preferred URL and expiry.
 */
package com.jallevo.library.model;

import java.util.Date;
import java.util.List;

public interface FileLink {
    String bestUrl();

    Date expirationDate();

    List<String> urls();
}
