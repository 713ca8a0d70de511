/*
 * Binds LinksManager to DefaultLinksManager, with one instance per user scope.
 */
package com.jallevo.links;

import com.jallevo.library.graph.UserScope;

import dagger.Module;
import dagger.Provides;

@Module
public class LinksModule {

    @Provides
    @UserScope
    LinksManager provideLinksManager(DefaultLinksManager linksManager){
        return linksManager;
    }
}
