/*
 * Dagger subcomponent that injects the link copy service and the links fragments, using bindings
 * supplied by its parent component.
 */
package com.jallevo.links;

import com.jallevo.links.linkstats.LinkDetailsFragment;
import com.jallevo.links.share.ShareDownloadLinkFragment;

import dagger.Subcomponent;

@Subcomponent
public interface LinksComponent {

    void inject(CopyLinkService service);

    void inject(LinksPagerHolderFragment fragment);

    void inject(MyLinksFragment fragment);

    void inject(LinkDetailsFragment fragment);

    void inject(ShareDownloadLinkFragment fragment);

}
