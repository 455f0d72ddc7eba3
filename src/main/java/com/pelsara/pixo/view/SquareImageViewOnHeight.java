/*
 * An image view measured as a square: onMeasure passes the width spec as both the width and the
 * height spec, so the height always matches the measured width, whatever height the parent offers.
 */
package com.pelsara.pixo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageViewOnHeight extends AppCompatImageView {

	public SquareImageViewOnHeight(Context context) {
		super(context);
	}

	public SquareImageViewOnHeight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageViewOnHeight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
