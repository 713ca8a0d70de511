package com.jallevo.graph.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A qualifier annotation for injecting the device ID.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DeviceId {
}
