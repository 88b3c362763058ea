package mobi.oneway.export.enums;

/**
 * Stand-in for the OneWay SDK's error kinds (not served in any registry here); the stand-in answers
 * one only when a test asked for it with {@code OnewaySdk.failNext}.
 */
public enum OnewaySdkError {
    NO_FILL,
    NETWORK_ERROR,
    SHOW_ERROR
}
