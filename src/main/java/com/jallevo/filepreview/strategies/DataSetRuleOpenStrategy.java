/*
 * Base for strategies that open a file by building a DataSetRule and launching PreviewActivity
 * with it. Subclasses decide the rule and when to preview, then call startPreview, which starts
 * the activity and then logs the file name and the rule.
 */
package com.jallevo.filepreview.strategies;

import android.app.Activity;

import com.jallevo.filepreview.PreviewActivity;
import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.SLog;

public abstract class DataSetRuleOpenStrategy {

    private static final String TAG = DataSetRuleOpenStrategy.class.getSimpleName();

    abstract protected DataSetRule buildRule(PCFile... files);

    protected abstract void open(Activity activity, PCFile file);

    protected void startPreview(Activity activity, DataSetRule rule, PCFile file) {
        activity.startActivity(PreviewActivity.getStartingIntent(activity, rule, file));
        SLog.i(TAG, "starting preview for : " + file.name + " with rule : " + rule.toString());
    }
}
