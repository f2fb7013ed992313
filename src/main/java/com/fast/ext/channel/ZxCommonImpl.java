/*
 * Keeps one instance of a ZxMethodApi subclass, created when getInstance first touches the nested
 * holder class.
 */
package com.fast.ext.channel;

import com.zx.common.ZxMethodApi;

public class ZxCommonImpl extends ZxMethodApi {

    private final String TAG = this.getClass().getName();

    private static class Api {
        public static ZxCommonImpl api = new ZxCommonImpl();
    }

    public static ZxCommonImpl getInstance() {
        return ZxCommonImpl.Api.api;
    }

    private ZxCommonImpl() {

    }
}
