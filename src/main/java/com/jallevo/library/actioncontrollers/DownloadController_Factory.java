/*
 * Supplies DownloadController instances to Dagger. Each get() builds a controller with the
 * no-argument @Inject constructor and runs the members injector on it, so no
 * DownloadFinishedListener is ever set on instances made here. create is a static shorthand for
 * the constructor.
 */
package com.jallevo.library.actioncontrollers;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DownloadController_Factory implements Factory<DownloadController> {
    private final MembersInjector<DownloadController> downloadControllerMembersInjector;

    public DownloadController_Factory(MembersInjector<DownloadController> downloadControllerMembersInjector) {
        // The null check runs only when JVM assertions are enabled; otherwise a null injector is
        // accepted here.
        assert downloadControllerMembersInjector != null;
        this.downloadControllerMembersInjector = downloadControllerMembersInjector;
    }

    @Override
    public DownloadController get() {
        return MembersInjectors.injectMembers(downloadControllerMembersInjector, new DownloadController());
    }

    public static Factory<DownloadController> create(MembersInjector<DownloadController> downloadControllerMembersInjector) {
        return new DownloadController_Factory(downloadControllerMembersInjector);
    }
}
