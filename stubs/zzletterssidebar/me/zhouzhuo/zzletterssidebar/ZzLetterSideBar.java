/*
 * Stand-in for me.zhouzhuo.zzletterssidebar.ZzLetterSideBar (zhouzhuo's ZzLettersSideBar
 * library): a vertical A-Z bar beside a sorted list for jumping to a letter.
 */
package me.zhouzhuo.zzletterssidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.zhouzhuo.zzletterssidebar.adapter.BaseSortRecyclerViewAdapter;
import me.zhouzhuo.zzletterssidebar.interf.OnLetterTouchListener;

/**
 * Draws the letters A to Z and "#" top to bottom, evenly spaced. Touching or sliding over a letter
 * shows it in the dialog TextView, scrolls the list so that the first item of that letter is at
 * the top, and tells the listener; lifting the finger hides the dialog.
 */
public class ZzLetterSideBar extends View {

    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int TEXT_COLOR = Color.GRAY;
    private static final int SELECTED_TEXT_COLOR = Color.BLACK;
    private static final int PRESSED_BACKGROUND = 0x22000000;
    private static final float MAX_TEXT_SIZE_SP = 12f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = -1;

    private RecyclerView recyclerView;
    private BaseSortRecyclerViewAdapter<?, ?> adapter;
    private TextView dialog;
    private OnLetterTouchListener listener;

    public ZzLetterSideBar(Context context) {
        this(context, null);
    }

    public ZzLetterSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZzLetterSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Connects the bar to a list.
     *
     * @param recyclerView the list to scroll
     * @param adapter      the list's adapter, used to find a letter's first item; may be null
     * @param dialog       shows the touched letter while touching; may be null
     * @param listener     told about touches; may be null
     */
    public void setLetterTouchListener(RecyclerView recyclerView, BaseSortRecyclerViewAdapter<?, ?> adapter,
                                       TextView dialog, OnLetterTouchListener listener) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        if (height <= 0 || width <= 0) {
            return;
        }
        float cell = height / (float) LETTERS.length;
        float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        paint.setTextSize(Math.min(cell * 0.8f, maxSize));
        if (selected >= 0) {
            canvas.drawColor(PRESSED_BACKGROUND);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean isSelected = i == selected;
            paint.setColor(isSelected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            paint.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Centres each letter vertically in its cell.
            float y = getPaddingTop() + cell * i + cell / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = letterIndexAt(event.getY());
                if (index != selected) {
                    selected = index;
                    onLetterSelected(LETTERS[index]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                if (dialog != null) {
                    dialog.setVisibility(View.GONE);
                }
                invalidate();
                if (listener != null) {
                    listener.onActionUp();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Index of the letter under y, clamped to the first and last letter. */
    private int letterIndexAt(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return 0;
        }
        int index = (int) ((y - getPaddingTop()) / height * LETTERS.length);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    private void onLetterSelected(String letter) {
        if (dialog != null) {
            dialog.setText(letter);
            dialog.setVisibility(View.VISIBLE);
        }
        int position = adapter != null ? adapter.getPositionForLetter(letter) : -1;
        if (position >= 0 && recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            } else {
                recyclerView.scrollToPosition(position);
            }
        }
        if (listener != null) {
            listener.onLetterTouch(letter, position);
        }
    }
}
