/*
 * Mutable holder of the two reply fields. ret stays 0 and msg stays null until something sets
 * them.
 */
package com.evnerix.vage.bean;

/**
 * Plain server answer {ret, msg}.
 */
public class AdverBean {

    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
