package com.jallevo.payments.ui;

/**
 * Common API definitions for communication between {@link android.app.Activity activities} and {@link android.app.Fragment fragments} involved into payment flow
 */
public class PaymentsContract {

    private PaymentsContract(){}

    /**
     * Key of a {@link android.content.Intent intent} {@link android.content.Intent#getIntExtra(String, int) extra} that {@link android.app.Activity Activity} should supply to {@link WebPaymentActivity} in order to let it know which type of payment is expected.
     * The type of the extra should be {@link com.jallevo.payments.PaymentPlans.PlanId}
     */
    public static final String EXTRA_TARGET_PLAN= "com.jallevo.payments.EXTRA_TARGET_PLAN";


    public static final String EXTRA_PURCHASED_PLANS = "com.jallevo.payments.EXTRA_PURCHASED_PLANS";
    public static final String EXTRA_SUBSCRIPTION_PERIOD = "com.jallevo.payments.EXTRA_SUBSCRIPTION_PERIOD";
}
