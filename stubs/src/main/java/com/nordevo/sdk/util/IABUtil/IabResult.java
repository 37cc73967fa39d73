// Stand-in for the Play billing helper's IabResult: a response code and message.
package com.nordevo.sdk.util.IABUtil;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public String getMessage() {
        return message;
    }
}
