/*
 * Marks a distinct injection qualifier that is kept at runtime.
 */
package com.jallevo.library.navigation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface FolderLoadingExecutor {

}
