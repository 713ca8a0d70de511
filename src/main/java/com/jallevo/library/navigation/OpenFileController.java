/*
 * Activity-bindable controller whose subclasses define how a given PCFile is opened.
 */
package com.jallevo.library.navigation;

import com.jallevo.library.actioncontrollers.ActivityBindableController;
import com.jallevo.library.model.PCFile;

public abstract class OpenFileController extends ActivityBindableController {

    public abstract void openFile(PCFile file);

}
