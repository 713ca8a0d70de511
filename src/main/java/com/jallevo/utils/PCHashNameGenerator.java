/*
 * Names disc cache files by returning the given string unchanged.
 */
package com.jallevo.utils;

import com.jallevo.universalimageloader.cache.disc.naming.FileNameGenerator;

public class PCHashNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String s) {
        return s;
    }
}
