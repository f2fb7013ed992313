/*
 * Gives each IAD method a placeholder body that only shows a short toast through the SDK's shared
 * context, naming the method called; getAdStatus always answers UNLOAD and init never calls its
 * callback.
 */
package com.fast.mixsdk.impl

import android.widget.Toast
import com.fast.mixsdk.FastMixSDK
import com.fast.mixsdk.interfaces.IAD
import com.fast.mixsdk.listener.FastCommonCallback

//默认的广告实现，各接口只弹出调用成功的提示
class DefaultAD : IAD {

    private fun tip(msg: String) {
        Toast.makeText(FastMixSDK.getInstance().context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun getAdStatus(adId: String): IAD.FastAdStatus {
        tip("调用[AD getAdStatus]接口成功(母包)")
        return IAD.FastAdStatus.UNLOAD
    }

    override fun init(callback: FastCommonCallback) {
        tip("调用[AD初始化接口]接口成功(母包)")
    }

    override fun preloadRewardedAD(adId: String) {
        tip("调用[AD preloadRewardedAD]接口成功(母包)")
    }

    override fun showRewardedAD(adId: String) {
        tip("调用[AD showRewardedAD]接口成功(母包)")
    }

    override fun hasMethod(method: String?): Boolean {
        tip("调用[AD hasMethod]接口成功(母包)")
        // Answers true for any method name, null included.
        return true
    }


}
