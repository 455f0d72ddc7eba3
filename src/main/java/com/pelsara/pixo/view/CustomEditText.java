/*
 * An EditText that passes its current text to a registered listener when the back key is released,
 * before the input method handles the key.
 */
package com.pelsara.pixo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
	private CustomEditTextListener mOnImeBack;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the ACTION_UP half of a back press calls the listener, so each press notifies
			// once. With no listener set, nothing is called.
			if (event.getAction() == KeyEvent.ACTION_UP && mOnImeBack != null) mOnImeBack.onImeBack(this, getText().toString());
		}

		// The event goes on to dispatchKeyEvent whether or not the listener ran.
		return super.dispatchKeyEvent(event);
	}

	public void setOnEditTextImeBackListener(CustomEditTextListener listener) {
		mOnImeBack = listener;
	}

	public interface CustomEditTextListener {
		public void onImeBack(CustomEditText editText, String text);
	}
}
