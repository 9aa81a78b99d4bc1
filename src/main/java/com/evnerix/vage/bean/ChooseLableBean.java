/*
 * Mutable pair of a limit and the chosen tags. Nothing here keeps the list at or below maxNum
 * entries, so callers must check that themselves.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * One group of the user's tags: how many the group allows, and the ones chosen.
 */
public class ChooseLableBean {

    private int maxNum;
    private List<String> userTagList;

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public List<String> getUserTagList() {
        return userTagList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through this
     * bean.
     */
    public void setUserTagList(List<String> userTagList) {
        this.userTagList = userTagList;
    }
}
