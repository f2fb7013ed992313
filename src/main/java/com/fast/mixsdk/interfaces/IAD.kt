/*
 * Declares the advertising plugin contract and, in its companion, a process-wide registry of ad
 * objects and load states shared by all implementations. Implementations store ads with setAd and
 * report events through onResult. onResult reads the adId from the JSON message, updates or drops
 * that ad's state and object according to the FastAD event code, then forwards the same code and
 * message to the callback set by setCallback. setCallback must therefore run before the first
 * onResult. createReturnData builds the JSON messages onResult expects.
 */
package com.fast.mixsdk.interfaces

import com.fast.mixsdk.listener.FastCommonCallback
import com.fast.mixsdk.plugin.FastAD
import com.fast.mixsdk.utils.Logger
import org.json.JSONObject

//广告接口，实现IPlugin接口，表明自己是一个插件
interface IAD : IPlugin {
    /**
     * Load states per ad; an adId with no recorded entry reads as UNLOAD.
     */
    enum class FastAdStatus {
        UNLOAD,
        LOADING,
        LOADERROR,
        LOADED,
        EXPIRED,
    }

    companion object {
        const val TAG = "Plugin_Advertise"
        const val PLUGIN_TYPE = 10
        lateinit var mCallback: FastCommonCallback // 插件事件回调，通过setCallback注入

        /**
         * Ad objects keyed by adId, holding whatever implementations pass to setAd until a failure
         * or end-of-show event removes them.
         */
        private val adMap: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        private val adStatusMap: MutableMap<String, FastAdStatus> =
            LinkedHashMap<String, FastAdStatus>()

        /**
         * Removes both the object and the state, so getAdStatus falls back to UNLOAD for this
         * adId.
         */
        private fun delAd(adId: String) {
            if (adMap.containsKey(adId)) {
                adMap.remove(adId)
            }
            if (adStatusMap.containsKey(adId)) {
                adStatusMap.remove(adId)
            }
        }

        private fun setAdStatus(adId: String, adStatus: FastAdStatus) {
            adStatusMap[adId] = adStatus
        }

        /**
         * Builds {"adId":…,"msg":…}; on any JSON error it logs and returns "{}".
         */
        fun createReturnData(adId: String, msg: String): String {
            try {
                val jsonObj = JSONObject()
                jsonObj.put("adId", adId)
                jsonObj.put("msg", msg)
                return jsonObj.toString()
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.i(TAG, "createReturnData 报错,${e.message}")
            }
            return "{}"
        }

        fun createReturnData(adId: String, msg: String, vararg args: Any): String {
            try {
                val jsonObj = JSONObject()
                jsonObj.put("adId", adId)
                jsonObj.put("msg", msg)
                // Extra arguments must come as key/value pairs; an odd count keeps only adId and
                // msg.
                if ((args.size % 2) != 0) {
                    Logger.e(TAG, "createReturnData args大小不是奇数，丢弃。")
                } else {
                    var index = 0
                    for (item in args) {
                        // Example: args ("reward", 5, "n", "x") gives index 1 → put("reward",
                        // args[1]=5) and index 3 → put("n", args[3]="x"); even values of index put
                        // nothing.
                        index++
                        // item 位于偶数下标时作为键，下一个参数作为值
                        if ((index % 2) == 1) {
                            jsonObj.put(item.toString(), args.get(index))
                        }
                    }
                }

                return jsonObj.toString()
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.i(TAG, "createReturnData 报错,${e.message}")
            }
            return "{}"
        }

        fun getAd(adId: String): Any? {
            if (adMap.containsKey(adId)) {
                return adMap[adId]
            }
            return null
        }

        fun setCallback(callback: FastCommonCallback) {
            mCallback = callback
        }

        fun setAd(adId: String, obj: Any) {
            adMap[adId] = obj
        }

        fun getAdStatus(adId: String): FastAdStatus {
            if (adStatusMap.containsKey(adId)) {
                return adStatusMap[adId]!!
            }
            return IAD.FastAdStatus.UNLOAD
        }

        fun onResult(code: Int, msg: String) {
            Logger.w(TAG, "IAD onResult   11111 code=${code} msg=${msg}")
            try {
                // msg must be a JSON object like createReturnData produces; otherwise the
                // exception is caught, logged, and the callback is not called.
                val jsonObj = JSONObject(msg)
                val adId = jsonObj.optString("adId")
                // A load failure sets LOADERROR and then deletes the entry, so getAdStatus
                // afterwards reports UNLOAD; dismiss, show failure, completion and reward remove
                // the ad without setting a state.
                if (code == FastAD.AD_LOAD_SUC) {
                    setAdStatus(adId, IAD.FastAdStatus.LOADED)
                } else if (code == FastAD.AD_LOAD_FAIL) {
                    setAdStatus(adId, IAD.FastAdStatus.LOADERROR)
                    delAd(adId)
                } else if (code == FastAD.AD_LOADING) {
                    setAdStatus(adId, IAD.FastAdStatus.LOADING)
                } else if (code == FastAD.AD_EXPIRED) {
                    setAdStatus(adId, IAD.FastAdStatus.EXPIRED)
                } else if (code == FastAD.AD_DISMISSED) {
                    delAd(adId)
                } else if (code == FastAD.AD_SHOW_FAILED) {
                    delAd(adId)
                } else if (code == FastAD.AD_COMPLETE) {
                    delAd(adId)
                } else if (code == FastAD.AD_EARNED) {
                    delAd(adId)
                }
                Logger.w(TAG, "IAD onResult code=${code} msg=${msg}")
                // Forwarded for every code, including unmatched ones; if setCallback was never
                // called this throws, and the catch below only logs it.
                mCallback.onResult(code, msg)
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.w(TAG, "IAD onResult 报错。")
            }

        }
    }

    fun preloadRewardedAD(adId: String)
    fun showRewardedAD(adId: String)
    // 只能通过调用FastCommonCallback.onResult(int code,String msg)来返回事件
    fun init(callback: FastCommonCallback)
    fun getAdStatus(adId: String): FastAdStatus

}
