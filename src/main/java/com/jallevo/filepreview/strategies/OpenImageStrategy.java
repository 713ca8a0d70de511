/*
 * Opens an image in the preview using a rule derived from the current navigation context, so the
 * preview covers the images in that context rather than one file. A NavigationContext must be
 * bound first; after unbind, open does nothing.
 */
package com.jallevo.filepreview.strategies;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.jallevo.library.dataset.DataSetRule;
import com.jallevo.library.model.PCFile;
import com.jallevo.navigation.NavigationContext;

public class OpenImageStrategy extends DataSetRuleOpenStrategy {

    private NavigationContext navigationContext;

    public void bind(@NonNull NavigationContext navigationContext){
        this.navigationContext = navigationContext;
    }

    public void unbind(){
        this.navigationContext = null;
    }

    @Override
    protected DataSetRule buildRule(PCFile... files) {
        // Category 1 selects images
        return DataSetRule.from(navigationContext.buildDataSetRuleForContext())
                .withCategories(1)
                .limitToFiles(true)
                .build();
    }

    @Override
    public void open(Activity activity, PCFile file) {
        // Skipped silently when unbound, because buildRule dereferences navigationContext.
        if (navigationContext != null) {
            DataSetRule imagesRule = buildRule();
            startPreview(activity, imagesRule, file);
        }
    }
}
