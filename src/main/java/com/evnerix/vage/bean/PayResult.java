/*
 * Copies the two entries of a payment result map into fields that getters read back.
 */
package com.evnerix.vage.bean;

import java.util.Map;

/**
 * The map PayTask.payV2 answers: "result" (the paid order) and "memo" (why it was not paid).
 */
public class PayResult {

    private String result;
    private String memo;

    /**
     * A missing key leaves its field null; the map itself must not be null.
     */
    public PayResult(Map<String, String> rawResult) {
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
