/*
 * The two states the app can be in: an activity started, or none.
 */
package com.jallevo.library;

public enum ApplicationState {
    IN_FOREGROUND,
    IN_BACKGROUND;
}
