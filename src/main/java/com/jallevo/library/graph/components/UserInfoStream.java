/*
 * Qualifier annotation, kept at runtime, for marking a distinct Dagger binding.
 */
package com.jallevo.library.graph.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface UserInfoStream {}
