/*
 * Lists the saved keyboard cases that SeariesTool.loadCaseList returns and lets the user open or
 * delete one. A tap opens KeyBoardActivity with the chosen case file name as an extra under
 * STRING_CASE_KEY. A long press deletes that case and rebuilds the list from a fresh load. The
 * button opens KeyBoardActivity with no case.
 */
package com.belraren.chen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belraren.chen.bean.AdapterCase;
import com.belraren.chen.tool.SeariesTool;
import com.belraren.chen.tool.Tool;
import com.belraren.chen.utils.ProjectEnvironment;
import com.belraren.chen.views.PointFBean;

import java.util.ArrayList;
import java.util.List;

public class Forward2KeyBoardActivity extends BaseActivity {

	private ArrayList<PointFBean> mArrayListpf;
	private Button mButton2KeyBoard;
	private ListView mListViewCaseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setUpView();
	}

	@Override
	void setUpView() {
		this.setContentView(R.layout.forward);
		mListViewCaseList = (ListView) this
				.findViewById(R.id.listViewHistoryCase);
		final List<String> caseList = SeariesTool.loadCaseList(this);
		AdapterCase adapter = new AdapterCase(this, caseList);
		mListViewCaseList.setAdapter(adapter);
		mListViewCaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast holds only while AdapterCase returns the case file name string as each
				// item.
				String caseFileName = (String) parent.getItemAtPosition(position);
				Tool.startOtherActivity2(Forward2KeyBoardActivity.this,
						KeyBoardActivity.class,
						ProjectEnvironment.STRING_CASE_KEY,
						caseFileName
						);
			}

		});
		mListViewCaseList.setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						String  caseFileName = (String) parent.getItemAtPosition(position);
						SeariesTool.deletePointFList(
								Forward2KeyBoardActivity.this, caseFileName);
						// Reloading from storage, rather than editing caseList, keeps the list the
						// same as what is actually saved after the delete.
						List<String> remainingCases = SeariesTool.loadCaseList(Forward2KeyBoardActivity.this);
						AdapterCase adapter = new AdapterCase(Forward2KeyBoardActivity.this,remainingCases);
						mListViewCaseList.setAdapter(adapter);
						Toast.makeText(Forward2KeyBoardActivity.this, "已删除:"+caseFileName, Toast.LENGTH_SHORT).show();
						// Returning true consumes the long press, so the same touch does not also
						// fire onItemClick and open the case just deleted.
						return true;
					}
				});
		mButton2KeyBoard = (Button) this.findViewById(R.id.buttonLink2KeyBoard);
		mButton2KeyBoard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Tool.startOtherActivity(Forward2KeyBoardActivity.this,
						KeyBoardActivity.class);
			}
		});
	}

}
