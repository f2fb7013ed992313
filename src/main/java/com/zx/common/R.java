package com.zx.common;

public final class R {

  private R() {
  }
}
