/*
 * Twenty fixed names indexed by position, with 其他 last.
 */
package com.evnerix.vage.util;

/**
 * The names of the contact teams, one per team row.
 */
public class ContactTeamNames {

    public static final String[] names = {"我的好友", "家人", "同学", "同事", "游戏队友", "球友", "驴友",
            "饭友", "影友", "书友", "跑友", "歌友", "舞友", "车友", "钓友", "牌友", "茶友", "棋友", "邻居", "其他"};
}
