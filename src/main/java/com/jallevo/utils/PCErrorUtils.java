/*
 * Turns known numeric error codes into a long toast that shows a matching string resource, and
 * passes each toast to postErrorEvent as a Runnable together with its code. The four injected
 * collaborators go to the base class. Only the context is kept here, for building toasts. Any code
 * without a case goes to the base onError with the caller's message, and nothing is posted from
 * here for it.
 */
package com.jallevo.utils;

import android.content.Context;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.ErrorUtils;

import javax.inject.Inject;

public class PCErrorUtils extends ErrorUtils
{

    /**
     * Set once in the constructor and captured by every toast lambda below.
     */
    private Context applicationContext;


    /**
     * Built by dependency injection, and the context carries the Global qualifier.
     */
    @Inject
    public PCErrorUtils(@Global Context context, EventDriver eventDriver, DBHelper dbHelper, PCApiConnector pCApiConnector)
    {
        super(context, eventDriver, dbHelper, pCApiConnector);
        // Same object passed to super, kept so this class can use it directly.
        this.applicationContext = context;
    }

    /**
     * For the listed codes the message argument is ignored, because the text shown comes from
     * resources. Only the default branch passes it on.
     */
    @Override
    public void onError(final int errorCode, String message)
    {
        final Context context = applicationContext;
        // Each case builds a Runnable rather than showing a toast at once, so nothing appears
        // until something runs it.
        Runnable runnable = switch (errorCode) {

            // For example, errorCode 2015 gives a Runnable that, when run, reads
            // R.string.error_2015 and shows it for LENGTH_LONG.
            case 2015 -> () -> Toast.makeText(context, context.getString(R.string.error_2015), Toast.LENGTH_LONG).show();

            case 2016 -> () -> Toast.makeText(context, context.getString(R.string.error_2016), Toast.LENGTH_LONG).show();

            case 2017 -> () -> Toast.makeText(context, context.getString(R.string.error_2017), Toast.LENGTH_LONG).show();

            case 2018 -> () -> Toast.makeText(context, context.getString(R.string.error_2018), Toast.LENGTH_LONG).show();

            case 2019 -> () -> Toast.makeText(context, context.getString(R.string.error_2019), Toast.LENGTH_LONG).show();

            case 2020 -> () -> Toast.makeText(context, context.getString(R.string.error_2020), Toast.LENGTH_LONG).show();

            case 2021 -> () -> Toast.makeText(context, context.getString(R.string.error_2021), Toast.LENGTH_LONG).show();

            case 2022 -> () -> Toast.makeText(context, context.getString(R.string.error_2022), Toast.LENGTH_LONG).show();

            case 2023 -> () -> Toast.makeText(context, context.getString(R.string.error_2023), Toast.LENGTH_LONG).show();

            case 2024 -> () -> Toast.makeText(context, context.getString(R.string.error_2024), Toast.LENGTH_LONG).show();

            // The codes are not contiguous, so 2025, for example, matches no case and falls
            // through to default.
            case 2026 -> () -> Toast.makeText(context, context.getString(R.string.error_2026), Toast.LENGTH_LONG).show();

            case 2027 -> () -> Toast.makeText(context, context.getString(R.string.error_2027), Toast.LENGTH_LONG).show();

            case 2039 -> () -> Toast.makeText(context, context.getString(R.string.error_2039), Toast.LENGTH_LONG).show();

            case 2044 -> () -> Toast.makeText(context, context.getString(R.string.error_2044), Toast.LENGTH_LONG).show();

            case 2075 -> () -> Toast.makeText(context, context.getString(R.string.error_2075), Toast.LENGTH_LONG).show();

            case 2076 -> () -> Toast.makeText(context, context.getString(R.string.error_2076), Toast.LENGTH_LONG).show();

            case 2117 -> () -> Toast.makeText(context, context.getString(R.string.error_2117), Toast.LENGTH_LONG).show();

            case 2125 -> () -> Toast.makeText(context, context.getString(R.string.error_2125), Toast.LENGTH_LONG).show();

            case 3002 -> () -> Toast.makeText(context, context.getString(R.string.error_3002), Toast.LENGTH_LONG).show();

            case 7002 -> () -> Toast.makeText(context, context.getString(R.string.error_7002), Toast.LENGTH_LONG).show();

            case 7004 -> () -> Toast.makeText(context, context.getString(R.string.error_7004), Toast.LENGTH_LONG).show();

            case 7005 -> () -> Toast.makeText(context, context.getString(R.string.error_7005), Toast.LENGTH_LONG).show();

            case 7006 -> () -> Toast.makeText(context, context.getString(R.string.error_7006), Toast.LENGTH_LONG).show();

            case 7007 -> () -> Toast.makeText(context, context.getString(R.string.error_7007), Toast.LENGTH_LONG).show();

            case 7008 -> () -> Toast.makeText(context, context.getString(R.string.error_7008), Toast.LENGTH_LONG).show();

            // Codes not handled here are left to the base class.
            default -> {
                super.onError(errorCode, message);
                // A null result marks the code as already handed to the base class, so the check
                // below posts nothing.
                yield null;
            }
        };

        if (runnable != null) {
            // Reached only for the listed codes, each with its own non-null Runnable.
            postErrorEvent(errorCode, runnable);
        }

    }
}
