/*
 * Read-only image metadata: width and height are primitives that always have a value, while every
 * other property may return null.
 */
package com.jallevo.model;

import android.support.annotation.Nullable;

import java.util.Date;

public interface ExifData {
	int width();
	int height();
	@Nullable String cameraModel();
	@Nullable Double exposure();
	@Nullable String cameraManufacturer();
	@Nullable Date taken();
	@Nullable Integer flash();
	@Nullable String description();
	@Nullable Coordinates coordinates();
	@Nullable String region();
	@Nullable String location();
}
