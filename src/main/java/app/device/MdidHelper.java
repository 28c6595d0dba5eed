/*
 * Obtains the device OAID from an identifier SDK through reflection, so this class compiles
 * without that SDK on the classpath. getOaid loads the SDK classes and returns a cached identifier
 * at once if there is one. Otherwise it schedules initSdk on the current activity's UI thread, and
 * initSdk passes the SDK a dynamic proxy of its listener interface. OaidInvocationHandler turns
 * the SDK's callback into calls on the stored OaidListener, which each getOaid call replaces.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brivania.core.base.AppHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import callback.OaidListener;

public class MdidHelper {
    private static Class<?> helperClass;
    private static Class<?> libraryClass;
    private static Class<?> listenerClass;
    private static Class<?> supplierClass;
    private OaidListener callback;
    private static String oaid = "";
    /**
     * When InitSdk returns this code, failure is reported only if no OnSupport callback has
     * arrived two seconds later.
     */
    private final int errorCode = 1008614;
    private boolean callbackReceived;
    private static MdidHelper instance;

    private MdidHelper() {
    }

    public static MdidHelper getInstance(){
        if(instance == null){
            instance = new MdidHelper();
        }
        return instance;
    }

    private void initSdk(Context context) {
        try {
            if (libraryClass != null) {
                // libraryClass is set only by the two fallback package layouts, so InitEntry is
                // skipped when the first layout loads.
                libraryClass.getDeclaredMethod("InitEntry", Context.class)
                        .invoke(null, context);
            }
            LogUtils.logDebug("MdidSdkHelper ErrorCode : 1");

            // Reset before each InitSdk call, so the delayed check sees only a callback from this
            // attempt.
            callbackReceived = false;
            OaidInvocationHandler handler = new OaidInvocationHandler();
            int result = (Integer) helperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, listenerClass)
                    .invoke(null, context, true, Proxy.newProxyInstance(context.getClassLoader(), new Class[]{listenerClass}, handler));
            LogUtils.logDebug("MdidSdkHelper ErrorCode : " + result);
            if (result == errorCode) {
                // new Handler() binds to the calling thread's looper; getOaid runs initSdk on the
                // UI thread, which has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!callbackReceived) {
                            callback.onFail("反射失败");
                        }
                    }
                }, 2000L);
            }
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
            callback.onFail("反射失败");
        }
    }

    /**
     * Tries three package layouts for the listener and supplier interfaces, the first layout
     * before the two fallbacks, and keeps the first set that loads. If the helper class itself
     * cannot be found, it returns before trying any layout.
     */
    private static void loadSdkClasses() {
        try {
            helperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (ClassNotFoundException e) {
            LogUtils.logDebug(e.toString());
            return;
        }
        try {
            LogUtils.logDebug(" 尝试 1.0.22 版本");
            listenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            supplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
        } catch (Exception e) {
            try {
                LogUtils.logDebug("尝试 1.0.13 - 1.0.21 版本");
                listenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
                supplierClass = Class.forName("com.bun.supplier.IdSupplier");
                libraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            } catch (Exception e1) {
                try {
                    LogUtils.logDebug("尝试 1.0.5 - 1.0.13 版本");
                    listenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    supplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                    libraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
                } catch (Exception e2) {
                }
            }
        }
    }

    class OaidInvocationHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // Only OnSupport is handled: its first argument says whether the identifier is
                // available, and its second is the supplier object that is read through getOAID.
                // Any other method called on the proxy, such as toString or hashCode, is reported
                // as a failure.
                if ("OnSupport".equals(method.getName())) {
                    callbackReceived = true;
                    if ((Boolean) args[0]) {
                        LogUtils.logDebug("OnSupport:" + oaid);
                        oaid = (String) supplierClass.getDeclaredMethod("getOAID").invoke(args[1]);
                        callback.onSuccess(oaid);
                    }
                } else {
                    callback.onFail("反射失败");
                }
            } catch (Exception e) {
                callback.onFail("反射失败");
            }

            return "";
        }
    }

    public String getOaid(Context context, OaidListener callback) {
        this.callback = callback;
        try {
            loadSdkClasses();
            if (helperClass == null || listenerClass == null || supplierClass == null) {
                LogUtils.logDebug("反射失败");
                callback.onFail("反射失败");
                return "";
            }

            // A previously read identifier is returned synchronously. Otherwise the result arrives
            // only through the callback, and this method returns an empty string.
            if (!TextUtils.isEmpty(oaid)) {
                callback.onSuccess(StringUtils.nullToEmpty(oaid));
                return StringUtils.nullToEmpty(oaid);
            } else {
                AppHolder.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initSdk(context);
                    }
                });
            }
        } catch (Exception e) {
            callback.onFail("反射失败");
            LogUtils.logDebug(e.toString());
        }
        return "";
    }
}
