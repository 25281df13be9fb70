/*
 * Adapter that shows each Loan in the given list as a row with HTML-rendered content and its
 * creation time. The list is held by reference, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.example.pro_phonesd.ui.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Loan;

import java.util.List;

/**
 * 借款消息列表
 */
public class LoanInfoAdapter extends BaseAdapter {

	private List<Loan> list;
	private Context mContext;

	public LoanInfoAdapter(List<Loan> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is, and only its two texts are reset. The two
		// findViewById lookups run on every call.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_loaninfo, null);
		}
		((TextView) view.findViewById(R.id.tv_itemloan_content)).setText(Html.fromHtml(list.get(position).getContent()));
		((TextView) view.findViewById(R.id.tv_itemloan_time)).setText(list.get(position).getCreate_time());
		return view;
	}
}
