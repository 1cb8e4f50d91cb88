package com.valrera.android.xsbusi.module;

/**
 * The frame of every server answer: code "0" is success, anything else the server's own error.
 */
public class BaseRespBean {
    public String code;
    public String msg;
}
