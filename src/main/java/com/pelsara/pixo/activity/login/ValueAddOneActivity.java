/*
 * First value-add screen. It records an analytics event when created, then opens the second
 * value-add screen when the user swipes left on the root layout or taps the numbers text or the
 * arrow. A right swipe only writes a log line. Back presses are ignored, so moving forward is the
 * only way to leave this screen through its own handlers.
 */
package com.pelsara.pixo.activity.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.view.OnSwipeTouchListener;
import com.pelsara.pixo.view.UiHelper;

/**
 * The first value add page.
 */
public class ValueAddOneActivity extends BaseActivity {
    private static final String TAG = "ValueAddOneActivity";

    @BindView(R.id.txt_numbers)
    TextView txtNumbers;
    @BindView(R.id.arrow_7a)
    ImageView arrow;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");

        Bundle params = new Bundle();

        // Logged with an empty bundle before the layout is set, so the event is recorded even
        // before any view exists.
        addAppEvent("pixo_value_add_one", params);

        setContentView(R.layout.activity_value_add_one);
        ButterKnife.bind(this);
        // The swipe listener sits on the root layout; a left swipe opens the next screen without
        // the "pixo_value_add_one_next" event that a tap records.
        llParent.setOnTouchListener(new OnSwipeTouchListener(ValueAddOneActivity.this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                Log.e(TAG, "onSwipeRight");
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                Log.e(TAG, "onSwipeLeft");
                UiHelper.startValueAddTwoActivity(ValueAddOneActivity.this);
            }


        });

    }

    @Override
    public void onBackPressed() {
        // Back is disabled on this screen.
    }

    /**
     * Both bound ids share one path: they log "pixo_value_add_one_next" and then open the second
     * screen.
     */
    @OnClick({R.id.txt_numbers, R.id.arrow_7a})
    public void onViewClicked(View view) {
        Bundle params = new Bundle();

        switch (view.getId()) {
            case R.id.txt_numbers:
            case R.id.arrow_7a:
                addAppEvent("pixo_value_add_one_next", params);
                break;
        }
        // Outside the switch, so it runs for any view routed to this handler, including one whose
        // id matched no case.
        UiHelper.startValueAddTwoActivity(this);
    }
}
