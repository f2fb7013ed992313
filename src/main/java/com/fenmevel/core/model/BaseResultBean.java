/*
 * Keeps the return code ret as a protected field for subclasses to read.
 */
package com.fenmevel.core.model;

/**
 * 旧接口的返回基类，ret 为返回码
 */
public class BaseResultBean {
    protected int ret;
}
