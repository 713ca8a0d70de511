package com.jallevo.library.graph.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies a string instance providing a correct API address to be used with {@link com.jallevo.library.networking.api.PCloudAPI} server
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface BinaryApiHost {
}
