/*
 * Neither field has a setter. An unfilled object reads as success, because ret defaults to 0.
 */
package com.evnerix.vage.bean;

/**
 * The server's plain answer: ret 0 on success, else msg says why.
 */
public class Bean {

    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
