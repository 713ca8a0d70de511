/*
 * Mutable serializable playlist record; songsCount is a separate field, not derived from songs, so
 * the two can differ.
 */
package com.jallevo.library.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PCPlaylist implements Serializable {
    public long playlistId;
    public long subtype;
    public String name;
    public long created;
    public long modified;
    public long songsCount;
    public ArrayList<PCFile> songs;
    public boolean selected;
    public boolean isMine;
    public boolean isFavorite= false;
    public boolean isSystem;

}
