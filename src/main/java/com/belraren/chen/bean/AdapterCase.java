/*
 * Adapts a list of strings to a ListView, one text row per entry. KeyBoardActivity uses it for its
 * pickable characters.
 */
package com.belraren.chen.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraren.chen.activity.R;

import java.util.List;

/**
 * 文字列表,一行一个(保存的键盘名,可选的按键)
 */
public class AdapterCase extends BaseAdapter {
	private Context mContext;
	private List<String> mList;

	public AdapterCase(Context context, List<String> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list has none to recycle; a recycled row just gets
		// its text replaced.
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.list_view_item, null);
		((TextView) convertView.findViewById(R.id.textViewChractor)).setText(mList.get(position));
		return convertView;
	}
}
