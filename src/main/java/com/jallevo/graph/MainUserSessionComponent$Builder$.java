package com.jallevo.graph;

import com.jallevo.library.graph.UserSessionComponent;

import dagger.Subcomponent;

// Exposes the main session builder's result as the base UserSessionComponent type.
public class MainUserSessionComponent$Builder$ {

    /**
     * Lets code holding the main builder get back the base session type.
     */
    public static UserSessionComponent build(MainUserSessionComponent.Builder builder) {
        return builder.build();
    }
}
