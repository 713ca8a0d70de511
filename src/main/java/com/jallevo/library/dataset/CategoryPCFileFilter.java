/*
 * Accepts a PCFile only when its category equals one of the categories given at construction; when
 * none are given, every file is rejected.
 */
package com.jallevo.library.dataset;

import com.jallevo.library.model.PCFile;

public class CategoryPCFileFilter implements Filter<PCFile> {

    private int[] allowedCategories;

    public CategoryPCFileFilter(int ... allowedCategories) {
        this.allowedCategories = allowedCategories;
    }

    @Override
    public Boolean call(PCFile value) {
        int fileCategory = value.category;
        // Scans the array in order and returns on the first match.
        for(int category : allowedCategories){
            if(fileCategory == category){
                return true;
            }
        }
        return false;
    }
}
