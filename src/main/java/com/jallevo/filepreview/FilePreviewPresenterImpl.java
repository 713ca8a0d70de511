/*
 * Loads the list of files for a preview from a DataSetProvider and pushes it to the bound
 * FilePreviewContainerView. The first loadDataSet call shows the loading indicator, subscribes
 * once and observes results on the Android main thread. A delivered list hides the indicator and
 * is displayed; an error is reported to the view as a loading failure and logged.
 */
package com.jallevo.filepreview;

import com.jallevo.library.base.presenter.RxPresenter;
import com.jallevo.library.dataset.DataSetProvider;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SLog;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FilePreviewPresenterImpl extends RxPresenter<FilePreviewContainerView> implements FilePreviewPresenter {

    private static final String TAG = FilePreviewPresenterImpl.class.getSimpleName();
    private final DataSetProvider<List<PCFile>, DataSetRule> dataSetProvider;
    private Subscription dataSetSubscription;

    @Inject
    public FilePreviewPresenterImpl(DataSetProvider<List<PCFile>, DataSetRule> dataSetProvider) {
        this.dataSetProvider = dataSetProvider;
    }

    @Override
    public void loadDataSet(DataSetRule rule) {
        // The subscription field is set only here, so each presenter instance subscribes at most
        // once and later calls, such as repeated resumes, do nothing.
        if (dataSetSubscription == null) {
            if (getView() != null) {
                getView().setLoadingState(true);
            }
            dataSetSubscription = dataSetProvider.getDataSet(rule)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<List<PCFile>>deliverLatestCache())
                    .subscribe(pcFiles -> onDataSetChanged(getView(), pcFiles), throwable -> onDataSetError(getView(), throwable));

            add(dataSetSubscription);
        }
    }

    private void onDataSetError(FilePreviewContainerView view, Throwable throwable) {
        view.onLoadingError();
        SLog.e(TAG, "onDataSetError", throwable);
    }


    private void onDataSetChanged(FilePreviewContainerView view, List<PCFile> dataSet) {
        view.setLoadingState(false);
        view.display(dataSet);
    }


}
