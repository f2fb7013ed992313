package com.fast.mixsdk.supers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.model.EvvoNorParams;
import com.fast.mixsdk.utils.ResourceUtil;

/**
 * Base of the SDK's own screens: sets the layout (by id, or else the given view), then runs
 * initView, initData and initListener in that order.
 */
public abstract class FastSuperActivity extends Activity implements View.OnClickListener {

    protected Activity mContext;
    /**
     * The SDK's developer config.
     */
    protected EvvoNorParams mParams;

    /**
     * @return layout id, or 0 to use getLayoutByView()
     */
    public abstract int getLayoutById();

    public abstract View getLayoutByView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mParams = FastMixSDK.getInstance().getSDKParams();
        if (getLayoutById() != 0) {
            setContentView(getLayoutById());
        } else {
            setContentView(getLayoutByView());
        }
        initView();
        initData();
        initListener();
    }

    /**
     * View found by its id name in the app package.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(String idName) {
        return (T) findViewById(ResourceUtil.getViewId(this, idName));
    }

    /**
     * String found by its resource name in the app package.
     */
    protected String getStringById(String name) {
        return getString(ResourceUtil.getStringId(this, name));
    }
}
