/*
 * Adds nothing to ReceiveHongBaoAdapter: it passes the same records and context up, so every row
 * is built by the parent's code.
 */
package com.evnerix.vage.adapter;

import android.content.Context;

import com.evnerix.vage.bean.HongBaoRecordBean;

import java.util.List;

/**
 * Rows of sent red packet records: the same row as a received one, its user being the receiver.
 */
public class SendHongBaoAdapter extends ReceiveHongBaoAdapter {

	public SendHongBaoAdapter(List<HongBaoRecordBean.InfoBean.PeopleBean> datas, Context context) {
		super(datas, context);
	}
}
