/*
 * Asks MdidSdkHelper for the OAID and keeps it when the supplier reports support. Both the
 * OnSupport callback and a failed init count down DeviceInfo's latch, which releases whoever is
 * waiting on it.
 */
package com.valvivio.gsdk.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.valvivio.gsdk.DeviceInfo;

/**
 * 通过移动安全联盟(MSA)的SDK获取OAID, 获取结束后释放DeviceInfo的CountDownLatch
 */
public class OaidHandler implements IIdentifierListener {
    /**
     * Stays empty unless a supported, non-null OAID arrives.
     */
    private String oaid = "";

    public void InitMiit(Context context) {
        try {
            int code = MdidSdkHelper.InitSdk(context, true, this);
            Log.i("LWSDK", "oaid init code:" + code);
        } catch (Throwable e) {
            e.printStackTrace();
            DeviceInfo.getCountDownLatch().countDown();
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (isSupport && supplier != null && supplier.getOAID() != null) {
            oaid = supplier.getOAID();
        }
        DeviceInfo.getCountDownLatch().countDown();
    }

    public String getOaids() {
        return oaid;
    }
}
