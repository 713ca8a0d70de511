package com.jallevo.payments.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.jallevo.R;
import com.jallevo.library.utils.OSUtils;

/**
 * Activity displaying a WebView with the payments page.
 *
 * Launch this activity with an {@link android.content.Intent Intent} with an extra under key {@link PaymentsContract#EXTRA_TARGET_PLAN} which has an type {@link com.jallevo.payments.PaymentPlans.PlanId Integer}, expressed by the values defined in the static fields of the PaymentPlans class. By setting this extra the {@code WebPaymentActivity} will be configured to show a particular payment info page for the requested payment.
 */

public class WebPaymentActivity extends AppCompatActivity implements WebPaymentFragment.Listener{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity_layout);
        OSUtils.setTaskRecentsColor(this);

        if(savedInstanceState == null){
            int targetPlan = getIntent().getIntExtra(PaymentsContract.EXTRA_TARGET_PLAN, Integer.MIN_VALUE);
            WebPaymentFragment fragment;
            if(targetPlan != Integer.MIN_VALUE){
                fragment = WebPaymentFragment.newInstance(targetPlan);
            }else {
                fragment = WebPaymentFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    @Override
    public void onPaymentSuccess(@NonNull int[] boughtPlanIds, int periodMonths) {
        Intent resultIntent = new Intent()
                .putExtra(PaymentsContract.EXTRA_PURCHASED_PLANS, boughtPlanIds)
                .putExtra(PaymentsContract.EXTRA_SUBSCRIPTION_PERIOD, periodMonths);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onPaymentFailed() {
        setResult(RESULT_CANCELED);
        finish();
    }

}
