/*
 * Stand-in for the U8 host framework's U8SDK singleton (not rebuilt here). It only holds what the
 * host gives it: the activity, its application and the plug-in params.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;

public class U8SDK {

    private static U8SDK instance;

    private Activity context;
    private Application application;
    private SDKParams sdkParams;

    private U8SDK(){}

    public static U8SDK getInstance(){
        if(instance == null){
            instance = new U8SDK();
        }
        return instance;
    }

    /**
     * The host's part: the game activity and the params the plug-ins read.
     */
    public void init(Activity context, SDKParams params){
        this.context = context;
        this.application = context.getApplication();
        this.sdkParams = params;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }
}
