/*
 * Declares a runtime-retained javax.inject qualifier annotation that tells apart injected bindings
 * sharing a type.
 */
package com.jallevo.library.networking.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface UploadTask {
}
