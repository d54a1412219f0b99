/*
 * Requests the device's OAID through the MdidSdkHelper library and passes it on through a
 * callback. The constructor initialises the library and keeps the callback. getDeviceIds then
 * starts the request, with this object registered as the listener, and maps the library's return
 * code to a boolean. The library later calls OnSupport, and that call passes the supplier's OAID
 * to the stored callback. Because the log message says the result is asynchronous, OnSupport may
 * run on a worker thread.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import mobi.zendanix.tj.util.DebugLog;

/**
 * 移动安全联盟 
 */
public class MiitHelper implements IIdentifierListener {
    
    private OaidCallback callback;

    public MiitHelper(Context context,OaidCallback callback){
        try {
            // If initialisation throws, the exception is only printed, and the callback is still
            // stored.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.callback=callback;
    }

    /**
     * 获取接入设备的OAID等设备标识符，结果通过回调返回。
     *
     * @param cxt       上下文。
     * @return 初始化返回码是否表示成功或异步返回。
     */
    public boolean getDeviceIds(Context cxt)
    {
        int errCode = initSdk(cxt);
        // Returns false for the codes logged as unsupported device, config load error, unsupported
        // manufacturer and reflection error. Returns true for the asynchronous code and for any
        // other code, so true means the callback may still come, not that an OAID was received.
        if (errCode == 1008612) {
            // 不支持的设备
            DebugLog.debug("OAID-不支持的设备");
            return false;
        } else if (errCode == 1008613) {
            // 加载配置文件出错
            DebugLog.debug("OAID-加载配置文件出错");
            return false;
        } else if (errCode == 1008611) {
            // 不支持的设备厂商
            DebugLog.debug("OAID-不支持的设备厂商");
            return false;
        } else if (errCode == 1008614) {
            DebugLog.debug("OAID-获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            return true;
        } else if (errCode == 1008615) {
            // 反射调用出错
            DebugLog.debug("OAID-反射调用出错");
            return false;
        } else {
            DebugLog.debug("MdidSdkHelper return value: " + errCode);
            return true;
        }
    }

    private int initSdk(Context context){
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        DebugLog.debug("OnSupport："+"isSupport="+isSupport+", IdSupplier="+supplier);
        // With no supplier the callback is never invoked, so callers get no result at all in that
        // case.
        if (supplier==null){
            return;
        }
        String oaid=supplier.getOAID();
        OaidCallback oaidCallback=callback;
        if (oaidCallback!=null){
            oaidCallback.onOaid(oaid);
        }
    }

    /**
     * Implemented by the caller to receive the OAID that OnSupport reads from the supplier.
     */
    public interface OaidCallback {

        void onOaid(@NonNull String oaid);
    }


}
