/*
 * Starts the device identifier SDK once per process and keeps the OAID it returns, both in a
 * static field and in stored preferences under "oaid".
 */
package com.ss.fire.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class AdStatisticsHelper {
    public static String mDeviceId = "";
    public static String mOaId = "";
    public static Context mContext;
    public static boolean bInit = false;
    public static void init(Context context){
        // bInit is set before the SDK call, so a second call returns even if the first callback
        // has not arrived yet.
        if(bInit){
            Utils.i("init arleady");
            return;
        }
        bInit = true;
        mContext = context;
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean support, IdSupplier idSupplier) {
                // A null supplier leaves mOaId unchanged and only clears mDeviceId.
                if (idSupplier != null){
                    mOaId = idSupplier.getOAID();
                    Utils.i("OAID=" + mOaId);
                    SPUtil.put(mContext, "oaid", mOaId);
                }else{
                    mDeviceId = "";
                    Utils.i("DeviceId mn=" + mDeviceId);
                }
            }
        });
    }

    public static boolean isInit(){
        return bInit;
    }
}
