/*
 * Presenter for a FilePreviewContainerView that adds one operation: loading the set of files
 * selected by a DataSetRule.
 */
package com.jallevo.filepreview;

import com.jallevo.library.base.presenter.Presenter;
import com.jallevo.library.dataset.DataSetRule;

public interface FilePreviewPresenter extends Presenter<FilePreviewContainerView> {

    void loadDataSet(DataSetRule rule);
}
