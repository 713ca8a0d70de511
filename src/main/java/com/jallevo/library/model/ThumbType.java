/*
 * Three lazily created shared thumbnail kinds, each an anonymous subclass that returns a type code
 * and a size in pixels. List is 1 with 40 dp converted to px, grid is 2 with a third of the screen
 * width less 4 dp, and full screen is 3 with a fixed 1024.
 */
package com.jallevo.library.model;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.utils.DPPXConverter;
import com.jallevo.library.utils.FileIconUtils;

public abstract class ThumbType {
    private static ThumbType list;
    private static ThumbType grid;
    private static ThumbType fullScreen;

    public static ThumbType list() {
        if (list == null)
            list = new ThumbType() {
                @Override
                public int getType() {
                    return 1;
                }

                @Override
                public int getSize() {
                    // Converted on each call, so the pixel value follows the current display
                    // density.
                    return FileIconUtils.dpTopx(40);
                }
            };
        return list;
    }

    public static ThumbType grid() {
        if (grid == null)
            grid = new ThumbType() {
                @Override
                public int getType() {
                    return 2;
                }

                @Override
                public int getSize() {
                    // Recomputed on each call, so the result follows the current display width,
                    // for example after rotation.
                    return calculateImageSize(BaseApplication.getInstance());
                }

                private int calculateImageSize(Context c) {
                    WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point dispsize = new Point();
                    display.getSize(dispsize);
                    int screen_width = dispsize.x;
                    // If the screen is 1080 px wide and 4 dp converts to 12 px, the size is (1080
                    // - 12) / 3 = 356 px, with the float cast truncating toward zero.
                    return (int) ((screen_width - DPPXConverter.convertDpToPixel(4.0f, c)) / 3.0f);
                }
            };
        return grid;
    }

    public static ThumbType fullScreen() {
        if (fullScreen == null)
            fullScreen = new ThumbType() {
                @Override
                public int getType() {
                    return 3;
                }

                @Override
                public int getSize() {
                    // A fixed pixel size that does not depend on the screen.
                    return 1024;
                }
            };
        return fullScreen;
    }

    public abstract int getType();
    public abstract int getSize();
}
