/*
 * info has no setter, so the object is read-only once it has been filled.
 */
package com.evnerix.vage.bean;

/**
 * A recharge order: info is the order string handed to the Alipay SDK.
 */
public class AccountBean {

    private String info;

    public String getInfo() {
        return info;
    }
}
