package com.fast.ext;

public final class R {

    private R() {
    }

}
