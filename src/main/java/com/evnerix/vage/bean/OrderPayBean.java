/*
 * Holds only the ret code of a pay-order answer, read through getRet.
 */
package com.evnerix.vage.bean;

/**
 * Server answer {ret} of paying an order.
 */
public class OrderPayBean {

    private int ret;

    public int getRet() {
        return ret;
    }
}
