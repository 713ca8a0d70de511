/*
 * A runtime-retained injection qualifier that has no members of its own.
 */
package com.jallevo.abstraction.networking.tasks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface FavouriteFileTask {

}
