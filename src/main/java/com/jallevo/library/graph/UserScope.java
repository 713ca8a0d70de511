package com.jallevo.library.graph;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A custom scope for user session specific objects
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface UserScope {
}
