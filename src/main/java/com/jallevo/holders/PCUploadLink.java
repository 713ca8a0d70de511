/*
 * Serializable upload link holder that adds a comment, space and file limits defaulting to -1, and
 * usage counters starting at zero.
 */
package com.jallevo.holders;

import java.io.Serializable;

public class PCUploadLink extends PCLink implements Serializable {

    public String comment = null;

    public long maxspace = -1;
    public long maxfiles = -1;

    public long files = 0;
    public long space = 0;

}
