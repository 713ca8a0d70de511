/*
 * Serializable download link holder that adds traffic and download counters and a short link.
 */
package com.jallevo.holders;

import java.io.Serializable;

public class PCDownloadLink extends PCLink implements Serializable {

    public long traffic = 0;
    public long downloads = 0;


    public String shortlink = null;

}
