package com.jallevo.library.graph.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies a string instance providing a correct API address to be used with http-style API servers;
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface HttpApiHost {
}
