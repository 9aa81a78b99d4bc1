/*
 * Read-only holder whose ListBean items are the element type of RecordListAdapter. Both info and
 * its list may be null, so check them before handing the list over; the adapter's base needs a
 * non-null list to count rows.
 */
package com.evnerix.vage.bean;

import java.util.List;

/**
 * Server answer {ret, msg, info: {list: [{nickName, serverType, createTime}]}}: one page of the
 * appointment requests the user received.
 */
public class MeetRecordBean {

    private int ret;
    private String msg;
    private InfoBean info;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String nickName;
            private int serverType;
            /**
             * RecordListAdapter passes this to DateUtils.formatStartTime, and it passes serverType
             * to AppConstants.getTypeName.
             */
            private long createTime;

            public String getNickName() {
                return nickName;
            }

            public int getServerType() {
                return serverType;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
