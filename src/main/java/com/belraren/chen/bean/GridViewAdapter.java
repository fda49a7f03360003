/*
 * Backs the tool grid: each cell shows the label at its index and the drawable at the same index.
 * The two arrays are read in step, so drawables must be at least as long as descs, whose length
 * sets the cell count.
 */
package com.belraren.chen.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraren.chen.activity.R;

/**
 * 主界面工具格子:一格一个文字和图标,文字为null、图标为0的格子留空
 */
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mDescs;
	private int[] mDrawables;

	public GridViewAdapter(Context context, String[] descs, int[] drawables) {
		mContext = context;
		mDescs = descs;
		mDrawables = drawables;
	}

	@Override
	public int getCount() {
		return mDescs.length;
	}

	@Override
	public Object getItem(int position) {
		return mDescs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.grid_view_item, null);
		ImageView image = (ImageView) convertView.findViewById(R.id.imageViewGridItem);
		TextView text = (TextView) convertView.findViewById(R.id.textLabel);
		// A zero resource id clears the image, so a recycled cell does not keep the icon of the
		// cell it last showed.
		if (mDrawables[position] != 0)
			image.setImageResource(mDrawables[position]);
		else
			image.setImageDrawable(null);
		text.setText(mDescs[position]);
		return convertView;
	}
}
