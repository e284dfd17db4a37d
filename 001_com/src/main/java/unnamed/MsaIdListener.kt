package unnamed

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.evdanix.unique_id.FileUtils
import com.tencent.mars.xlog.Log
import java.util.Locale

class MsaIdListener : IIdentifierListener {
    val TAG="unique_id"
    /**
     * Stays empty until OnSupport supplies a usable value.
     */
    var OAID: String = ""
    //MSA自身的返回值
    var mMSAErrorCode: Int = 0
    /**
     * Initialization runs at construction, with this instance passed as the SDK callback.
     */
    init {
        getMSAID()
    }
    private fun getMSAID() {
        //根据本地缓存的信息来判断是否支持获取OAID
        //如果已被设定为不支持，则不进行OAID的获取了
        if (!FileUtils.getMSASupportStatusFromSP()) {
            Log.e(TAG,"抛出过异常，已被设定为不支持的厂商，不再进行OAID的获取")
            return
        }
        Log.e(TAG,"MSA init start time = ${System.currentTimeMillis()}")
        //调用MSA方法进行初始化操作
        mMSAErrorCode = MdidSdkHelper.InitSdk(AppContextHolder.context(), true, this)
        Log.e(TAG,"MSA init end time = ${System.currentTimeMillis()}")
        Log.e(TAG,"MSA InitSdk returnCode = $mMSAErrorCode")

        // Any nonzero return code other than the asynchronous-result code is stored as
        // unsupported, so later instances skip initialization.
        if (mMSAErrorCode != 0 && mMSAErrorCode != 1008614) {
            //如果MSA抛出了异常，则直接写入缓存，下次不进行获取了
            FileUtils.saveMSASupportStatusToSP(false)
        }

        val errMsg = when (mMSAErrorCode) {
            0 -> "MSA InitSdk Success:初始化成功，结果会同步返回"
            1008611 -> "MSA InitSdk Error:不支持的设备厂商"
            1008612 -> "MSA InitSdk Error:不支持的设备"
            1008613 -> "MSA InitSdk Error:加载配置文件出错"
            1008614 -> "MSA InitSdk Error:获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程"
            1008615 -> "MSA InitSdk Error:反射调用出错"
            else -> "MSA InitSdk Error:未知的错误"
        }
        Log.e(TAG,errMsg)
    }

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {

        Log.e(TAG,"MSA init complete time = ${System.currentTimeMillis()}\nisSupport = $isSupport OAID = ${supplier?.getOAID()}")
        //如果不支持oaid，则缓存起来，下次不进行获取了
        if (!isSupport) {
            FileUtils.saveMSASupportStatusToSP(false)
        }
        //如果支持oaid，则正确返回oaid的值
        if (isSupport) {
            // The OAID is kept only when support is reported, the value is non-empty and init
            // returned 0 or the asynchronous-result code. The literal "unknown", in any case, is turned into an empty string.
            if (!supplier?.getOAID().isNullOrEmpty()) {
                //当mMSAErrorCode不等于0的时候为异常，要进行处理
                if (mMSAErrorCode == 0 || mMSAErrorCode == 1008614) {
                    OAID = supplier?.getOAID()!!
                    OAID.let {
                        if (it.toLowerCase(Locale.ROOT) == "unknown") {
                            OAID = ""
                        }
                    }
                }
            }
        }
    }
}
