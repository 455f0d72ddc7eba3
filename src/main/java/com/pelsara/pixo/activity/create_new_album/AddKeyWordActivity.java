/*
 * Shows the keyword step of album creation. Typing a word and pressing Done adds it as a chip, and
 * tapping a chip removes it. Next gathers the text of every remaining chip and passes it, along
 * with the album id and the category names from the "cat_data" extra, to the next screen. Cancel,
 * or an exit flag coming back from that screen, finishes this one with result 202 and exit=true.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

public class AddKeyWordActivity extends BaseAppCompatActivity {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_cancel)
    ImageButton btnCancel;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.frm_next)
    FrameLayout frmNext;


    String albumId;
    /**
     * newKeywordList is a one-item buffer reused for each entry, categoriesArrayList passes
     * through unchanged, and keywordArrayList is rebuilt on next.
     */
    ArrayList<String> newKeywordList, categoriesArrayList, keywordArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_keyword);
        ButterKnife.bind(this);
        newKeywordList = new ArrayList<>();
        albumId = getIntent().getStringExtra("albumid");
        categoriesArrayList = getIntent().getStringArrayListExtra("cat_data");
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action adds a keyword; returning false leaves the action
                // unconsumed, so the system's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (CommonUtility.isValid(edtSearch.getText().toString())) {
                        // Clearing first means setInterest gets only the new word and doesn't
                        // rebuild existing chips; entering the same word twice gives two chips.
                        newKeywordList.clear();
                        newKeywordList.add(edtSearch.getText().toString());
                        setInterest(newKeywordList);
                        edtSearch.setText("");
                    } else
                        UiHelper.toast("Please enter valid keyword");


                }
                return false;
            }
        });

    }


    /**
     * The parameter holds keywords to turn into chips.
     */
    private void setInterest(ArrayList<String> keywords) {

        // For example, at density 2.0 the 35dp height becomes (int)(70 + 0.5) = 70 px.
        int height = dip2px(mActivity, 35);
        for (int i = 0; i < keywords.size(); i++) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            // Vertical margins are a raw 10 pixels, while the horizontal ones are converted from
            // dp.
            params.setMargins(dip2px(mActivity, 8), 10, dip2px(mActivity, 8), 10);

            final View itemView = LayoutInflater.from(mActivity).inflate(R.layout.layout_email_item, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final TextView txt_title = itemView.findViewById(R.id.txt_title);
            txt_title.setText(keywords.get(i));
            txt_title.setTag(keywords.get(i));

            txt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a keyword removes it
                    flowlayout.removeView(itemView);

                }
            });


            flowlayout.addView(itemView, params);

        }
    }

    @OnClick({R.id.btn_back, R.id.btn_cancel, R.id.frm_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_cancel:

                Intent intent = new Intent();
                intent.putExtra("exit", true);
                // Result 202 with exit=true asks the categories screen to close too.
                setResult(202, intent);
                finish();
                break;
            case R.id.frm_next:

                // There is no minimum: with no chips, an empty keyword list still goes forward.
                keywordArrayList = new ArrayList<>();
                if (flowlayout != null) {
                    for (int i = 0; i < flowlayout.getChildCount(); i++) {
                        // Chips are read in display order, so removed ones are absent.
                        TextView chip = (TextView) flowlayout.getChildAt(i);
                        keywordArrayList.add(chip.getText().toString());

                    }
                }

                UiHelper.startAlmostDoneActivity(mActivity, albumId, categoriesArrayList,keywordArrayList);

                break;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: at
        // density 1.5, 35dp gives 52.5 + 0.5 = 53.
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 203 with exit=true propagates; any exception while reading the extra
        // is swallowed, and the screen stays open.
        if (requestCode == 203 && null != data) {

            try {
                boolean isExit = data.getBooleanExtra("exit", false);
                if (isExit) {
                    Intent intent = new Intent();
                    intent.putExtra("exit", true);
                    setResult(202, intent);
                    finish();
                }
            } catch (Exception e) {

            }


        }

    }
}
