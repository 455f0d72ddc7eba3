/*
 * Shows a swipeable walkthrough of fourteen images with a circle indicator. Tapping an image moves
 * to the next page, and tapping the last page leaves through onBackPressed. The "from" extra sets
 * type, which decides how the screen exits. When CommonUtility.isValid accepts type, back opens
 * home and finishes. Otherwise back returns to the previous screen with a slide animation.
 */
package com.pelsara.pixo.activity.navigation;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.adapter.NewAdapter.ImagePagerAdapter;
import com.pelsara.pixo.listener.AfterNavigationListener;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import me.relex.circleindicator.CircleIndicator;

public class WalkThroughActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    ImagePagerAdapter mAdapter;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.btn_cancel)
    ImageButton btnCancel;

    private int[] imgArray = {
            R.drawable.walkthru01,
            R.drawable.walkthru02,
            R.drawable.walkthru03,
            R.drawable.walkthru04,
            R.drawable.walkthru05,
            R.drawable.walkthru06,
            R.drawable.walkthru07,
            R.drawable.walkthru08,
            R.drawable.walkthru09,
            R.drawable.walkthru10,
            R.drawable.walkthru11,
            R.drawable.walkthru12,
            R.drawable.walkthru13,
            R.drawable.walkthru14,
    };
    /**
     * Empty unless the "from" extra is present. Both onViewClicked and onBackPressed branch on it.
     */
    String type="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addAppEvent("PixoMenuWalkThru", new Bundle());
        setContentView(R.layout.activity_walkthrough);
        ButterKnife.bind(this);
        if (getIntent().getStringExtra("from") != null)
            type = getIntent().getStringExtra("from");
        Bundle extras=getIntent().getExtras();
        if (extras!=null)
        {
            boolean animate=extras.getBoolean("animate");
            if (animate){
                LinearLayout mainContainer=(LinearLayout)findViewById(R.id.main_content);
                mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new AfterNavigationListener(mainContainer)
                );
            }
        }

        // With fourteen pages, a tap on position 12 moves to 13. A tap on 13, the last page,
        // leaves through onBackPressed, so it follows the same type-dependent exit.
        mAdapter = new ImagePagerAdapter(this) {
            @Override
            protected void onItemclic(int position) {
                super.onItemclic(position);
                if (position < mAdapter.getCount() - 1)
                    viewPager.setCurrentItem(position + 1);
                else
                    onBackPressed();
            }
        };

        // The adapter is filled before it is attached to the pager. The indicator is attached
        // after that, so it can read the page count.
        mAdapter.addAll(imgArray);

        viewPager.setAdapter(mAdapter);

        indicator.setViewPager(viewPager);


    }


    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        // When isValid accepts type but it is not "signup", the cancel tap does nothing.
        if (CommonUtility.isValid(type)) {
            if (type.equalsIgnoreCase("signup")) {
                
                UiHelper.startHomeActivity(WalkThroughActivity.this);
                WalkThroughActivity.this.finish();
            }
        } else {
            onBackPressed();
        }
    }
    @Override
    public void onBackPressed() {
       // When type is accepted, back opens home and finishes this screen instead of returning to
       // the screen that opened it.
       if (CommonUtility.isValid(type))
       {
           UiHelper.startHomeActivity(WalkThroughActivity.this);
           WalkThroughActivity.this.finish();
       }
       else{
           super.onBackPressed();
           overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
       }
    }
}
