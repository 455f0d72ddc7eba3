/*
 * Clicking the number text or the arrow logs an analytics event and starts ValueAddThreeActivity.
 * A left swipe on the parent layout starts the same activity without that event. Creation also
 * logs an event, and the back button is ignored.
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

public class ValueAddTwoActivity extends BaseActivity {

  private static final String TAG = "ValueAddTwoActivity";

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

    addAppEvent("pixo_value_add_two", new Bundle());

    setContentView(R.layout.activity_value_add_two);
    ButterKnife.bind(this);

    // Only a left swipe moves to the next screen; a right swipe is only logged.
    llParent.setOnTouchListener(new OnSwipeTouchListener(this) {
      @Override
      public void onSwipeRight() {
        super.onSwipeRight();
        Log.e(TAG, "onSwipeRight");
      }

      @Override
      public void onSwipeLeft() {
        super.onSwipeLeft();
        Log.e(TAG, "onSwipeLeft");
        UiHelper.startValueAddThreeActivity(ValueAddTwoActivity.this);
      }
    });
  }

  /**
   * Not calling super means a back press leaves this screen open.
   */
  @Override
  public void onBackPressed() {
    // do nothing.
  }

  @OnClick({R.id.txt_numbers, R.id.arrow_7a})
  public void onViewClicked(View view) {
    Bundle bundle = new Bundle();
    switch(view.getId()) {
      case R.id.arrow_7a:
      case R.id.txt_numbers:
        // Both clickable views share one event name, so the event does not record which view was
        // tapped.
        addAppEvent("pixo_value_add_two_next", bundle);
        break;
    }
    // This call sits outside the switch, so the next screen starts for every click this method
    // receives.
    UiHelper.startValueAddThreeActivity(this);
  }
}
