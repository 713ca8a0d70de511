package com.jallevo.library.graph.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A general scope qualifying annotation that may be declared on provider methods within
 * the global component
 */
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface Global {
}
