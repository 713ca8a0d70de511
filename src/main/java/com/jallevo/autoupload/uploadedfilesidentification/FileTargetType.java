/*
 * Media kinds that can be queried; each maps to one MediaStore content URI.
 */
package com.jallevo.autoupload.uploadedfilesidentification;

public enum FileTargetType {
    IMAGE, VIDEO
}
