package com.jallevo.library.graph.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies an access token interceptor instance.
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface AccessTokenInterceptor {
}
