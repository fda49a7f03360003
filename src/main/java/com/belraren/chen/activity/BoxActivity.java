/*
 * Shows a list of ad titles fetched over HTTP. onCreate builds the list view and its adapter
 * first, then starts an HttpRequesterTask with AdBeanParser against STRING_AD_URL. The callback
 * appends each ad's title to the list given to the adapter and asks the adapter to redraw.
 */
package com.belraren.chen.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.belraren.chen.adapter.BoxAdapter;
import com.belraren.chen.bean.AdBean;
import com.belraren.chen.parser.AdBeanParser;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.common.http.HttpCallBack;
import com.belraren.common.http.HttpRequesterTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 百宝箱:列出从STRING_AD_URL取得的广告标题
 */
public class BoxActivity extends BaseActivity {
	private ListView mListViewBoxs;
	private ArrayList<String> mArrayListTitle = new ArrayList<String>();
	private BoxAdapter mBoxAdapter;
	private String tag = "BoxActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setUpView must run before the request starts, because OnComplete uses mBoxAdapter and
		// would fail if it were still null.
		this.setUpView();
		HttpCallBack<AdBean> httpCallback = new HttpCallBack<AdBean>() {
			@Override
			public void onDoing() {
			}

			@Override
			public void OnStart() {
			}

			@Override
			public void OnException(Exception e) {
				Log.e(tag, "can not get adlist:" + e.getMessage());
			}

			@Override
			public Object OnComplete(List<AdBean> alist) {
				// A null result leaves the list unchanged; a failed request is only logged by
				// OnException, so the screen simply stays empty.
				if (alist != null) {
					for (AdBean adBean : alist)
						mArrayListTitle.add(adBean.getAdTitle());
					mBoxAdapter.notifyDataSetChanged();
				}
				return null;
			}
		};
		new HttpRequesterTask<AdBean>(httpCallback, new AdBeanParser())
				.execute(new String[] { ProjectEnvironment.STRING_AD_URL });
	}

	@Override
	void setUpView() {
		setContentView(R.layout.box);
		mListViewBoxs = (ListView) findViewById(R.id.listViewBoxs);
		mBoxAdapter = new BoxAdapter(mArrayListTitle, this);
		mListViewBoxs.setAdapter(mBoxAdapter);
	}
}
