package com.jallevo.links.share;

import com.jallevo.base.views.ErrorDisplayView;
import com.jallevo.base.views.LoadingStateView;

/**
 * The screen that e-mails a download link: shows the sending progress, the errors of the request
 * and its success.
 */
public interface ShareDownloadLinkView extends LoadingStateView, ErrorDisplayView {

    void displaySuccessMessage();
}
