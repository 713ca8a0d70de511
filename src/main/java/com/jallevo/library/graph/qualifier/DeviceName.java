/*
 * Runtime-retained injection qualifier marking the binding that supplies the device name.
 */
package com.jallevo.library.graph.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface DeviceName {
}
