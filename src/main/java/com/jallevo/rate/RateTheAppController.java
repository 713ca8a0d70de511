/*
 * Contract for showing the rating dialog when due and for submitting a rating with optional
 * feedback.
 */
package com.jallevo.rate;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

public interface RateTheAppController {

    void openRateTheAppIfNeeded(FragmentManager fragmentManager);

    void sendRatingAndFeedback(int rating, @Nullable String feedback);
}
