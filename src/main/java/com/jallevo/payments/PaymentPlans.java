/*
 * Maps the integer plan ids used in the payment flow to plan names, returning null for any id that
 * has no case.
 */
package com.jallevo.payments;

import android.support.annotation.Nullable;

/**
 * Constants for currently available payment plans
 */

public class PaymentPlans{

    public @interface PlanId{}
    public static final int PREMIUM = 1;
    public static final int PREMIUM_PLUS = 3;
    public static final int CRYPTO = 101;

    private PaymentPlans() {}

    @Nullable
    public static String getPlanName(@PlanId int planId){
        // Stays null for ids with no case, such as the -1 stored by the no-argument
        // WebPaymentFragment factory.
        String result= null;
        switch (planId){
            case PREMIUM:
                result = "premium";
                break;
            case PREMIUM_PLUS:
                result = "premium-plus";
                break;
            case CRYPTO:
                result = "crypto";
                break;
        }
        return result;
    }
}
