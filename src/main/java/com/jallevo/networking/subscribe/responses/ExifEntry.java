/*
 * Carries one image's metadata as ExifData. The id, width and height sit at the top level, while
 * capture time, camera, exposure, flash, text and location sit in a nested Exif object under the
 * "exif" key. The overridden getters for those nested values all read through that object, so they
 * depend on exif being set. Both this class and the nested Exif are Serializable, so an entry can
 * pass through Java serialization whole.
 */
package com.jallevo.networking.subscribe.responses;

import android.support.annotation.Nullable;

import com.jallevo.model.Coordinates;
import com.jallevo.model.ExifData;
import com.jallevo.networking.serialization.ParameterValue;

import java.io.Serializable;
import java.util.Date;

public class ExifEntry implements ExifData, Serializable {

    /**
     * A fixed serialVersionUID keeps stored forms readable while the field layout stays
     * compatible; change it only when old forms must be rejected.
     */
    private static final long serialVersionUID = 5429380478015573442L;

    /**
     * A static nested class that mirrors the "exif" object. Its fields are private, yet the
     * enclosing class's getters read them directly.
     */
    private static class Exif implements Serializable {

        @ParameterValue("ctime")
        private Date taken;

        @ParameterValue("make")
        private String cameraManufacturer;

        @ParameterValue("model")
        private String cameraModel;

        @ParameterValue("exposuretime")
        private Double exposure;

        @ParameterValue("flash")
        private Integer flash;

        @ParameterValue("usercomment")
        private String description;

        @ParameterValue("location")
        private String location;

        @ParameterValue("altlocation")
        private String region;

        @ParameterValue("gpslocation")
        private Coordinates coordinates;
    }

    @ParameterValue("id")
    private String id;

    @ParameterValue("width")
    private int width;

    @ParameterValue("height")
    private int height;

    @ParameterValue("exif")
    private Exif exif;

    private ExifEntry() {
    }


    public String id() {
        return id;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public @Nullable Date taken() {
        // This getter and the others below may return null, as marked, when the nested value is
        // absent.
        return exif.taken;
    }

    @Override
    public @Nullable String cameraManufacturer() {
        return exif.cameraManufacturer;
    }

    @Override
    public @Nullable String cameraModel() {
        return exif.cameraModel;
    }

    @Override
    public @Nullable Double exposure() {
        return exif.exposure;
    }

    @Override
    public @Nullable Integer flash() {
        return exif.flash;
    }

    @Override
    public @Nullable String description() {
        return exif.description;
    }

    @Override
    public @Nullable String location() {
        return exif.location;
    }

    @Override
    public @Nullable String region() {
        return exif.region;
    }

    @Override
    public @Nullable Coordinates coordinates() {
        return exif.coordinates;
    }
}
