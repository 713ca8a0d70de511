// Stand-in for the Facebook SDK's com.facebook.FacebookGraphResponseException (sign-in service,
// not rebuilt): a failed Graph response wrapped as an exception.
package com.facebook;

public class FacebookGraphResponseException extends FacebookException {

    private final GraphResponse graphResponse;

    public FacebookGraphResponseException(GraphResponse graphResponse, String errorMessage) {
        super(errorMessage);
        this.graphResponse = graphResponse;
    }

    public final GraphResponse getGraphResponse() {
        return graphResponse;
    }
}
