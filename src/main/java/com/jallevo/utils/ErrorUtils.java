/*
 * Turns a numeric error code into an ErrorEvent that carries a Runnable, and posts that event on
 * the application's default event driver. The Runnable is not run here; whoever receives the event
 * runs it later. Most Runnables show a long Toast with a localized string. Code 2000 picks its
 * text from the login state, code 2014 sends a request instead of showing a message, and code 3001
 * does nothing. Codes 1000 and 2000 are posted sticky and return early, every other listed code
 * reaches a single plain post at the end, and unlisted codes toast the raw error text directly
 * without posting any event. The static handleError and the ErrorHandler callback onError both go
 * through one shared instance.
 */
package com.jallevo.utils;

import android.content.Context;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.ErrorEvent;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.networking.task.sendverification.SendVerificationResponseHandlerTask;
import com.jallevo.library.utils.SLog;

import java.util.Locale;

/**
 * Implementing ErrorHandler lets this class be handed to the networking parser as its error
 * callback, while the static handleError serves callers that have no reference to an instance;
 * both paths end in the same onError logic.
 */
public class ErrorUtils implements ErrorHandler {
    /**
     * Log tag taken from the class name, used only by the debug line in onError.
     */
    private final static String TAG = ErrorUtils.class.getSimpleName();
    /**
     * Created once when the class is initialized and never replaced. The class has no instance
     * fields, so every call shares this object while keeping all of its working data in locals of
     * onError.
     */
    private static final ErrorUtils instance = new ErrorUtils();

    /**
     * Static entry point for code that does not hold an ErrorHandler. It forwards both arguments
     * unchanged. The error text is used only when the code matches none of the cases, so for
     * listed codes the server's message is ignored and a string resource is shown instead.
     */
    public static void handleError(int pc_error_code, String error) {
        instance.onError(pc_error_code, error);
    }

    /**
     * Picks one Runnable per known code, wraps it with the code in an ErrorEvent, and hands it to
     * the event driver. For example, code 2005 builds a Runnable that toasts error_2005, breaks
     * out of the switch and reaches the plain post at the bottom. Code 1000 builds its Runnable,
     * posts it sticky and returns before that line. Code 2011 matches nothing, so the default
     * branch toasts the given text and returns, and no event is created.
     */
    @Override
    public void onError(int pc_error_code, String error) {
        // Declared final and assigned once per branch. Java's definite-assignment check accepts
        // its use after the switch only because the three branches that leave it unassigned or
        // posted (1000, 2000 and default) all return first. A new case that falls out of the
        // switch without assigning it will not compile.
        final ErrorEvent errorEvent;
        // The application object is the Context captured by every Runnable below. Because it lives
        // as long as the process, a Runnable that runs after the screen that caused the error has
        // closed still has a valid Context for Toast and getString.
        final Context context = BaseApplication.getInstance();
        // Only the code is logged, not the message text, so unlisted codes appear in the log
        // without their server message.
        SLog.d(TAG, "handleError - highlight, code: "+pc_error_code);
        // Matching is by value, so the order of the cases has no effect; 2026, for instance, sits
        // before 2024. Java rejects duplicate case labels, so each code can have only one branch
        // here.
        switch (pc_error_code){
            case 1000:
                // The string is resolved when the Runnable runs, not when the error arrives, so a
                // locale change in between shows the text in the newer language.
                Runnable runThisOnUI_1000 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_1000), Toast.LENGTH_LONG).show();

                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_1000, pc_error_code);
                // This branch posts sticky and returns, unlike the break cases that share the
                // plain post at the end. The event is therefore sent once, through postSticky
                // only.
                BaseApplication.getInstance().getDefaultEventDriver().postSticky(errorEvent);
                // Without this return, control would reach the post after the switch and the same
                // event would go out a second time, this time non-sticky.
                return;
            case 1004:
                Runnable runThisOnUI_1004 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_1004), Toast.LENGTH_LONG).show();

                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_1004, pc_error_code);
                // From here on, each break leads to the single post after the switch. This is the
                // usual path for a listed code.
                break;
            case 1005:
                Runnable runThisOnUI_1005 = new Runnable() {
                    @Override
                    public void run() {
                        // Same pattern as the case above: a long Toast with the message resource
                        // for this code, resolved at run time through the application Context.
                        Toast.makeText(context, context.getString(R.string.error_1005), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_1005, pc_error_code);
                break;
            case 2000:
                Runnable runThisOnUI_2000 = new Runnable() {
                    @Override
                    public void run() {
                        // DBHelper is looked up inside the Runnable, so the login state is read
                        // when the message is shown, not when the error code arrives.
                        DBHelper DB_link = DBHelper.getInstance();
                        // If hasLogged returns true, the user sees error_2000; otherwise
                        // error_2000_login. This is the only case whose text depends on stored
                        // state.
                        int toastText = (DB_link.hasLogged())? R.string.error_2000 : R.string.error_2000_login;
                        // Uses the resource-id overload of makeText and LENGTH_SHORT, so this
                        // message stays on screen for less time than the other codes, which all
                        // use LENGTH_LONG.
                        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2000, pc_error_code);
                // Posted sticky and returned from, the same as code 1000, so this event also skips
                // the shared post after the switch.
                BaseApplication.getInstance().getDefaultEventDriver().postSticky(errorEvent);
                return;
            case 2001:
                Runnable runThisOnUI_2001 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2001), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2001, pc_error_code);
                break;
            case 2002:
                Runnable runThisOnUI_2002 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2002), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2002, pc_error_code);
                break;
            case 2003:
                Runnable runThisOnUI_2003 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2003), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2003, pc_error_code);
                break;
            // The same resource, error_2004, is also shown for code 2206 further down, so editing
            // this string changes the message for both codes.
            case 2004:
                Runnable runThisOnUI_2004 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2004), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2004, pc_error_code);
                break;
            case 2005:
                Runnable runThisOnUI_2005 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2005), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2005, pc_error_code);
                break;
            case 2006:
                Runnable runThisOnUI_2006 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2006), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2006, pc_error_code);
                break;
            case 2007:
                Runnable runThisOnUI_2007 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2007), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2007, pc_error_code);
                break;
            case 2008:
                Runnable runThisOnUI_2008 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2008), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2008, pc_error_code);
                break;
            case 2009:
                Runnable runThisOnUI_2009 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2009), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2009, pc_error_code);
                break;
            case 2010:
                Runnable runThisOnUI_2010 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2010), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2010, pc_error_code);
                break;
            case 2012:
                Runnable runThisOnUI_2012 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2012), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2012, pc_error_code);
                break;
            case 2014:
                Runnable runThisOnUI_2014 = new Runnable() {
                    // This is the only Runnable that shows no Toast. It starts a network request
                    // when run, so its effect depends on that request rather than on a message.
                    @Override
                    public void run() {
                        DBHelper DB_link = DBHelper.getInstance();
                        DB_link.getCachedUser();
                        // The request's outcome is passed to these two callbacks, neither of which
                        // contains any statements, so nothing is shown or stored whether the
                        // request succeeds or fails.
                        ResultHandler resultHandler = new ResultHandler() {
                            @Override
                            public void onSuccess(Object result) {
                            }

                            @Override
                            public void onFailure(Object reason) {
                            }
                        };

                        // The task is given the stored access token and the device language from
                        // Locale.getDefault().getLanguage(), which is a bare language code such as
                        // "en" or "de", with no country part. It runs through the shared
                        // PCApiConnector, which is obtained with the application instance.
                        PCApiConnector.getInstance(BaseApplication.getInstance()).execute(SendVerificationResponseHandlerTask.withAuth(resultHandler, DB_link.getAccessToken(), Locale.getDefault().getLanguage()));
                    }
                };
                // Even though nothing is displayed, the code still reaches the common post, so
                // receivers of ErrorEvent see code 2014 like any other listed code.
                errorEvent = new ErrorEvent(runThisOnUI_2014, pc_error_code);
                break;
            case 2015:
                Runnable runThisOnUI_2015 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2015), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2015, pc_error_code);
                break;
            case 2016:
                Runnable runThisOnUI_2016 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2016), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2016, pc_error_code);
                break;
            case 2017:
                Runnable runThisOnUI_2017 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2017), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2017, pc_error_code);
                break;
            case 2018:
                Runnable runThisOnUI_2018 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2018), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2018, pc_error_code);
                break;
            case 2019:
                Runnable runThisOnUI_2019 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2019), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2019, pc_error_code);
                break;
            case 2020:
                Runnable runThisOnUI_2020 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2020), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2020, pc_error_code);
                break;
            case 2021:
                Runnable runThisOnUI_2021 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2021), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2021, pc_error_code);
                break;
            case 2022:
                Runnable runThisOnUI_2022 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2022), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2022, pc_error_code);
                break;
            case 2023:
                Runnable runThisOnUI_2023 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2023), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2023, pc_error_code);
                break;
            case 2026:
                Runnable runThisOnUI_2026 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2026), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2026, pc_error_code);
                break;
            // Although it is placed after 2026, this case matches only the value 2024; the
            // position of a case has no bearing on which code it handles.
            case 2024:
                Runnable runThisOnUI_2024 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2024), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2024, pc_error_code);
                break;
            case 2027:
                Runnable runThisOnUI_2027 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2027), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2027, pc_error_code);
                break;
            case 2030:
                Runnable runThisOnUI_2030 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2030), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2030, pc_error_code);
                break;
            case 2031:
                Runnable runThisOnUI_2031 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2031), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2031, pc_error_code);
                break;
            case 2032:
                Runnable runThisOnUI_2032 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2032), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2032, pc_error_code);
                break;
            case 2033:
                Runnable runThisOnUI_2033 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2033), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2033, pc_error_code);
                break;
            case 2034:
                Runnable runThisOnUI_2034 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2034), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2034, pc_error_code);
                break;
            case 2035:
                Runnable runThisOnUI_2035 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2035), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2035, pc_error_code);
                break;
            case 2037:
                Runnable runThisOnUI_2037 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2037), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2037, pc_error_code);
                break;
            case 2038:
                Runnable runThisOnUI_2038 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2038), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2038, pc_error_code);
                break;
            case 2039:
                Runnable runThisOnUI_2039 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2039), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2039, pc_error_code);
                break;
            case 2040:
                Runnable runThisOnUI_2040 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2040), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2040, pc_error_code);
                break;
            case 2041:
                Runnable runThisOnUI_2041 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2041), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2041, pc_error_code);
                break;
            case 2042:
                Runnable runThisOnUI_2042 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2042), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2042, pc_error_code);
                break;
            case 2043:
                Runnable runThisOnUI_2043 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2043), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2043, pc_error_code);
                break;
            case 2044:
                Runnable runThisOnUI_2044 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2044), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2044, pc_error_code);
                break;
            // The listed codes are not continuous (2044 jumps to 2072, 2076 to 2117). Any missing
            // value, such as 2045 or 2074, falls to the default branch and shows the raw text
            // instead of a resource.
            case 2072:
                Runnable runThisOnUI_2072 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2072), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2072, pc_error_code);
                break;
            case 2073:
                Runnable runThisOnUI_2073 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2073), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2073, pc_error_code);
                break;
            case 2075:
                Runnable runThisOnUI_2075 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2075), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2075, pc_error_code);
                break;
            case 2076:
                Runnable runThisOnUI_2076 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2076), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2076, pc_error_code);
                break;
            case 2117:
                Runnable runThisOnUI_2117 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2117), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2117, pc_error_code);
                break;
            case 2125:
                Runnable runThisOnUI_2125 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_2125), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2125, pc_error_code);
                break;
            // Code 2206 has no resource of its own; its Runnable shows error_2004, so 2004 and
            // 2206 look identical to the user.
            case 2206:
                Runnable runThisOnUI_2206 = new Runnable() {
                    @Override
                    public void run() {
                        // The resource referenced here is error_2004, not a 2206 string, so
                        // renaming or removing error_2004 affects this case as well.
                        Toast.makeText(context, context.getString(R.string.error_2004), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_2206, pc_error_code);
                break;
            case 3001:
                // This Runnable has an empty body, so running it shows nothing. The event is still
                // posted, which lets receivers react to code 3001 without any message appearing.
                Runnable runThisOnUI_3001 = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                // Wrapping the empty Runnable keeps 3001 on the same path as the other break
                // cases, so it is posted non-sticky at the end.
                errorEvent = new ErrorEvent(runThisOnUI_3001, pc_error_code);
                break;
            case 3002:
                Runnable runThisOnUI_3002 = new Runnable() {
                    @Override
                    public void run() {
                        // Like the other listed codes, this shows the matching resource for
                        // LENGTH_LONG when the Runnable runs.
                        Toast.makeText(context, context.getString(R.string.error_3002), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_3002, pc_error_code);
                break;
            // Each of the codes 4000, 5002 and 7002 through 7008 follows the same shape as the
            // 2xxx cases: a long Toast with its own resource, followed by a break to the shared
            // post.
            case 4000:
                Runnable runThisOnUI_4000 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_4000), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_4000, pc_error_code);
                break;
            case 5002:
                Runnable runThisOnUI_5002 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_5002), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_5002, pc_error_code);
                break;
            // 7001 is not listed, so it goes to default and shows the raw error text, while 7002
            // to 7008 each have their own string resource.
            case 7002:
                Runnable runThisOnUI_7002 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_7002), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_7002, pc_error_code);
                break;
            case 7003:
                Runnable runThisOnUI_7003 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_7003), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_7003, pc_error_code);
                break;
            case 7004:
                Runnable runThisOnUI_7004 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_7004), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_7004, pc_error_code);
                break;
            case 7005:
                Runnable runThisOnUI_7005 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_7005), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_7005, pc_error_code);
                break;
            case 7006:
                Runnable runThisOnUI_7006 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_7006), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_7006, pc_error_code);
                break;
            case 7007:
                Runnable runThisOnUI_7007 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_7007), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_7007, pc_error_code);
                break;
            case 7008:
                Runnable runThisOnUI_7008 = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.error_7008), Toast.LENGTH_LONG).show();
                    }
                };
                errorEvent = new ErrorEvent(runThisOnUI_7008, pc_error_code);
                break;
            // Reached by any code that has no case. BaseApplication.toast is given the raw error
            // text directly, so what the user sees is whatever string came with the error, with no
            // lookup in resources.
            default:
                // The text is shown from this method rather than through an ErrorEvent, so
                // receivers of ErrorEvent are not told about unlisted codes.
                BaseApplication.toast(error);
                // This return is required. Without it, errorEvent would still be unassigned at the
                // post below and the method would not compile.
                return;
        }
        // Shared non-sticky post for every break case, 1004 through 7008. Each call builds a fresh
        // ErrorEvent, so two errors with the same code produce two separate events.
        BaseApplication.getInstance().getDefaultEventDriver().post(errorEvent);
    }
}
