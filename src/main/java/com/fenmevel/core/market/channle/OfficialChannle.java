/*
 * Channel that ChannleFactory uses when CHANNLE_TYPE is empty or missing, or as its fallback. It
 * empties init, registration and the amount-based pay methods, so of the inherited reporting paths
 * only pay(PayResultBean) and onRequestPermissionsResult still reach the connector. Its channel id
 * comes from XJChannels rather than a fixed string.
 */
package com.fenmevel.core.market.channle;

import android.app.Activity;

import com.fenmevel.core.market.BaseChannle;
import com.fenmevel.core.model.BaseMedia;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;
import com.plugin.sdk.plugins.XJChannels;

public class OfficialChannle extends BaseChannle {
    private static final String PROMOTION_ID = "promotion_id";

    @Override
    public void init(Activity activity, String pkgName) {
    }

    /**
     * super delegates to init(activity), which dispatches to the empty override below, so this
     * reports nothing.
     */
    @Override
    public void init(Activity activity, BaseMedia baseMedia) {
        super.init(activity, baseMedia);
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void pay(String orderId, float money, String productId, int payMoneyType, long addNum) {

    }

    @Override
    public void pay(String orderId, float money, String productId) {

    }

    @Override
    public void pay(String orderId, float money) {

    }

    @Override
    public void setUserUniqueID(String uid) {

    }

    @Override
    public void registSuccess() {

    }

    /**
     * When isXingJiaSDK() is true, the id is the promotion_id property read by Utils.getProperty.
     * Otherwise it is XJChannels' channel id. Both branches log under the same "promotion_id"
     * label.
     */
    @Override
    public String getChannleId() {
        if (XJChannels.getInstance().isXingJiaSDK()){
            String promotionId=Utils.getProperty(PROMOTION_ID);
            LogUtil.d("promotion_id:"+promotionId);
            return promotionId;
        }
        String channleId = XJChannels.getInstance().getCHANNEL_ID();
        LogUtil.d("promotion_id:"+channleId);
        return channleId;
    }

    @Override
    public void submitExtraData(Activity activity, String... params) {

    }
}
