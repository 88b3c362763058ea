package com.sigmob.windad;

/**
 * Stand-in for the Sigmob SDK's error (not served in any registry here): a code and a message; its
 * text names both.
 */
public class WindAdError {

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "WindAdError{errorCode=" + errorCode + ", message=" + message + "}";
    }
}
