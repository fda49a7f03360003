/*
 * Feeds a list view with one row per string, putting the string into the box_item layout's text
 * view. A row passed back for reuse carries its looked-up views in a ViewHolder tag, so
 * findViewById runs only once per created row.
 */
package com.belraren.chen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraren.chen.activity.R;

import java.util.ArrayList;

public class BoxAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Kept by reference, not copied, so later edits to the caller's list change what getCount and
	 * getView return.
	 */
	private ArrayList<String> mArrayList;
	
	public BoxAdapter(ArrayList<String> datas,Context context) {
		mArrayList = datas;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the string stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView =  View.inflate(mContext, R.layout.box_item, null);
			holder.imgv = (ImageView) convertView.findViewById(R.id.imageViewIcon);
			holder.tv = (TextView) convertView.findViewById(R.id.txtViewNotify);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv.setText(mArrayList.get(position));
		return convertView;
	}
	
	class ViewHolder{
		ImageView imgv;
		TextView tv;
	}

}
