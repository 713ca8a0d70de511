/*
 * Runtime-retained injection qualifier that marks bindings tagged with Crypto.
 */
package com.jallevo.graph.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Crypto {
}
