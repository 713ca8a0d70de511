package com.jallevo.model;

import java.io.Serializable;

/**
 * A geographic position, in degrees, as sent with a file's EXIF data.
 */
public class Coordinates implements Serializable {

    private final float latitude;
    private final float longitude;

    public Coordinates(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public float latitude() {
        return latitude;
    }

    public float longitude() {
        return longitude;
    }
}
