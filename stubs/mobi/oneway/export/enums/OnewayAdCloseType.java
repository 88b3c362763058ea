package mobi.oneway.export.enums;

/**
 * Stand-in for the OneWay SDK's close types of a video ad (not served in any registry here).
 */
public enum OnewayAdCloseType {
    COMPLETED,
    SKIPPED
}
