/*
 * Holds an EXIF subscription reply: the last EXIF id and a list of ExifEntry items. These come
 * from the "exifid" and "exifs" keys, or from the constructor, which tags the reply with the
 * locally defined TYPE_EXIF.
 */
package com.jallevo.networking.subscribe.responses;

import android.support.annotation.Nullable;

import com.jallevo.networking.serialization.ParameterValue;

import java.util.List;
import java.util.Locale;

public class ExifSubscribeResponse extends SubscribeResponse  {

    public static final String TYPE_EXIF = "exif";

    @ParameterValue("exifid")
    private long lastExifId;

    @ParameterValue("exifs")
    private List<ExifEntry> entries;

    private ExifSubscribeResponse() {
    }

    public ExifSubscribeResponse(long resultCode, @Nullable String message,
                                 long lastExifId, List<ExifEntry> entries) {

        super(resultCode, message, TYPE_EXIF);
        this.lastExifId = lastExifId;
        this.entries = entries;
    }

    public long lastExifId() {
        return lastExifId;
    }

    /**
     * The list is returned with a wildcard type, so callers can read entries but cannot add to it
     * without a cast.
     */
    public List<? extends ExifEntry> entries() {
        return entries;
    }

    @Override
    public String toString() {
        // For example, id 5 with two entries prints "Last EXIF Id:5 | Entry count:2".
        return String.format(Locale.US, "Last EXIF Id:%d | Entry count:%d", lastExifId, entries.size());
    }
}
