package com.evnerix.vage.vbean;

/**
 * A red packet in a chat's list of red packets.
 */
public class HongBaoListBean {
}
