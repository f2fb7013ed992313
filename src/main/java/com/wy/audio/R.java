package com.wy.audio;

public final class R {
    private R() {
    }
}
