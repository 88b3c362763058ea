/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory. The OpenSDK is a billing service and is not
 * rebuilt: the IWXAPI made here answers every payment as WeChat does when the user cancels
 * (errCode -2), by starting the app's {@code <package>.wxapi.WXPayEntryActivity} with the answer
 * in the intent, which handleIntent reads back. Only a test's own call to
 * {@link #answerPaidOnce()} makes the next payment answer paid.
 */
package com.tencent.mm.opensdk.openapi;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(android.content.Context context, String appId) {
        return new WXApiImpl(context, appId);
    }

    /**
     * Test-only: the next sendReq of a payment (from any IWXAPI) answers paid (errCode 0).
     * Later payments answer cancelled again.
     */
    public static void answerPaidOnce() {
        WXApiImpl.NEXT_PAID.set(true);
    }
}
