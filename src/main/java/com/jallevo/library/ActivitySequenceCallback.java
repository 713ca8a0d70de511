/*
 * Lets a caller start an activity for a result through the implementer.
 */
package com.jallevo.library;

import android.content.Intent;

public interface ActivitySequenceCallback {

    void startActivityForResult(Intent intent, int requestCode);
}
