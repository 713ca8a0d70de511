/*
 * Binds FlavorSettings to an AndroidXmlFlavorSettings built from the Application, and provides a
 * FlavorSpecificComponentsFactory made with no arguments. Both bindings are singleton scoped.
 */
package com.jallevo.graph;

import android.app.Application;

import com.jallevo.FlavorSpecificComponentsFactory;
import com.jallevo.flavors.AndroidXmlFlavorSettings;
import com.jallevo.flavors.FlavorSettings;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class FlavorSettingsModule {

    @Provides
    @Singleton
    FlavorSettings provideFlavorSettings(Application context) {
        return new AndroidXmlFlavorSettings(context);
    }

    @Provides
    @Singleton
    FlavorSpecificComponentsFactory provideFlavorSpecificComponentsFactory(){
        return new FlavorSpecificComponentsFactory();
    }
}
