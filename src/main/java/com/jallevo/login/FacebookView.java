/*
 * Error-displaying view that defines the unreachable-Facebook error code.
 */
package com.jallevo.login;

import com.jallevo.base.views.ErrorDisplayView;

public interface FacebookView extends ErrorDisplayView {

    /**
     * FacebookViewErrorAdapter matches API error codes against this constant.
     */
    int ERROR_FACEBOOK_UNREACHABLE = 3004;

}
