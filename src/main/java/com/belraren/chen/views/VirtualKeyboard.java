/*
 * On-screen keyboard built in the constructor from ROWS, each row a horizontal line of buttons.
 * Every button shares this click handler, which passes the button text to the registered
 * InterfaceOnclick, so the receiver gets either a single character or the string ++++.
 */
package com.belraren.chen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 屏幕键盘:一行行的按键,点击时把键上的文字交给InterfaceOnclick;"++++"键展开更多按钮
 */
public class VirtualKeyboard extends LinearLayout implements View.OnClickListener {
	private static final String[] ROWS = { "1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM" };
	private InterfaceOnclick mInterfaceOnclick;

	public VirtualKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (String row : ROWS) {
			LinearLayout line = new LinearLayout(context);
			for (char key : row.toCharArray())
				addKey(line, String.valueOf(key));
			// Only the last row, the one starting with Z, gets the extra ++++ key.
			if (row.startsWith("Z"))
				addKey(line, "++++");
			addView(line);
		}
	}

	private void addKey(LinearLayout line, String text) {
		Button key = new Button(getContext());
		key.setText(text);
		key.setOnClickListener(this);
		// Width 0 with weight 1 splits each row evenly among its keys.
		line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setInterfaceOnclick(InterfaceOnclick interfaceOnclick) {
		mInterfaceOnclick = interfaceOnclick;
	}

	@Override
	public void onClick(View v) {
		if (mInterfaceOnclick != null)
			mInterfaceOnclick.onClick(((Button) v).getText().toString());
	}

	public interface InterfaceOnclick {
		void onClick(String string);
	}
}
