package com.jallevo.library.graph.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies instances bound to <b>OkHttpClient#interceptors()</b> that can mutate the response's content and its status code
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface InvalidTokenInterceptor {
}
