/*
 * Single-method contract for supplying a title; RootNavigationItem extends it.
 */
package com.jallevo.library.navigation;

public interface TitleProvider {

    String getTitle();

}
