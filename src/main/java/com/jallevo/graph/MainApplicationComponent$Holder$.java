/*
 * Static bridge that returns a holder's MainApplicationComponent typed as
 * BaseApplicationComponent; a null holder throws NullPointerException.
 */
package com.jallevo.graph;

import com.jallevo.library.graph.BaseApplicationComponent;

public class MainApplicationComponent$Holder$ {

    public static BaseApplicationComponent getApplicationComponent(MainApplicationComponent.Holder holder) {
        return holder.getApplicationComponent();
    }
}
