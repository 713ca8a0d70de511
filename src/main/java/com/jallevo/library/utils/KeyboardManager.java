/*
 * Shows or hides the soft keyboard for a view 50 ms later by posting to that view's message queue.
 * Each call stores the view in one of two reused runnables and then posts it. When it runs, the
 * runnable gets the InputMethodManager from the view's context, acts on the view or its window
 * token, and then clears the stored view.
 */
package com.jallevo.library.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {
    private ShowRunnable showRunnable;
    private HideRunnable hideRunnable;

    public KeyboardManager(){
        hideRunnable = new HideRunnable();
        showRunnable = new ShowRunnable();
    }

    public void hideKeyboard(@NonNull View tokenView) {
        hideRunnable.setTokenView(tokenView);
        tokenView.postDelayed(hideRunnable, 50);
    }

    public void showKeyboard(@NonNull View tokenView) {
        showRunnable.setTokenView(tokenView);
        tokenView.postDelayed(showRunnable, 50);
    }

    private class ShowRunnable extends TokenViewRunnable{

        @Override
        protected void doWork() {
            InputMethodManager mgr = (InputMethodManager) getTokenView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(getTokenView(),0);
        }
    }

    private class HideRunnable extends TokenViewRunnable{

        @Override
        protected void doWork() {
            InputMethodManager mgr = (InputMethodManager) getTokenView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow( getTokenView().getWindowToken(),0 );
        }
    }

    private abstract class TokenViewRunnable implements Runnable{
        private View tokenView;


        protected void setTokenView(View tokenView){
            this.tokenView = tokenView;
        }

        /**
         * Only the first run after a view is set does any work. A later run of the same runnable,
         * posted twice before either ran, finds the view cleared and skips.
         */
        public final void run() {
            if( getTokenView() != null ) {
                doWork();
                setTokenView(null);
            }
        }

        protected View getTokenView(){
            return this.tokenView;
        }

        protected abstract void doWork();
    }
}
