/*
 * Creates the main graph for an application and supplies the one module that needs arguments. That
 * module is an ApplicationModule built from the Application and the ApplicationStateProvider
 * captured in the constructor.
 */
package com.jallevo.graph;

import android.app.Application;
import android.support.annotation.NonNull;

import com.jallevo.library.ApplicationStateProvider;
import com.jallevo.library.graph.ApplicationModule;
import com.jallevo.library.graph.components.AppComponentHolder;

public class MainApplicationComponentHolder extends AppComponentHolder<MainApplicationComponent> {

    private ApplicationStateProvider applicationStateProvider;

    public MainApplicationComponentHolder(Application application, ApplicationStateProvider applicationStateProvider) {
        super(application);
        this.applicationStateProvider = applicationStateProvider;
    }

    @NonNull
    @Override
    protected MainApplicationComponent createAppComponent(Application application) {
        // Modules not passed to the builder are created by Dagger itself, which works only for
        // modules it can construct without arguments.
        return DaggerMainApplicationComponent.builder()
                .applicationModule(new ApplicationModule(application, applicationStateProvider))
                .build();
    }
}
