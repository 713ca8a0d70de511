package com.jallevo.appnavigation;

/**
 * Adds nothing and behaves exactly as MainActivity.
 */
public class MainActivityFlavor extends MainActivity {
}
