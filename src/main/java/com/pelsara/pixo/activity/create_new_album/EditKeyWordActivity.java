/*
 * Lets the user edit an album's keywords as removable chips in a flow layout and saves them to the
 * server. onCreate reads the album id from the "album_data" extra and calls loadAlbum, whose
 * callback fills chipKeywords from the album and draws them with setInterest; pressing Done in the
 * text field adds one more chip the same way. Tapping a chip removes it from the layout only. Save
 * (frm_next) reads the keywords back from the flow layout's children, not from chipKeywords, and
 * callSetAlbumApi sends them; on HTTP 200 the list is posted on EventBus and the screen closes.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.content.Context;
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

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventSetCategories;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditKeyWordActivity extends BaseAppCompatActivity {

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
    /**
     * Keywords waiting to be drawn by setInterest: filled from the album on load, and reset to the
     * single typed word on each Done. It also drives the Save state in CheckKeywordSize, so it
     * does not reflect chips removed from the layout.
     */
    ArrayList<String> chipKeywords;
    Album album;
    /**
     * Album id from the launching intent; used for the save request when no album has loaded.
     */
    String albumId;

    /**
     * Built fresh from the chips on each Save click, then sent in the request and posted in the
     * event.
     */
    ArrayList<String> keywordArrayList;

    /**
     * Converts dp to pixels, rounding to nearest: 35 dp at density 2.75 gives 96.25 + 0.5 = 96.75,
     * truncated to 96.
     */
    public static int dip2px(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_keyword);
        ButterKnife.bind(this);
        chipKeywords = new ArrayList<>();
        albumId = getIntent().getStringExtra("album_data");
        txtConfirm.setText("Save");
        loadAlbum(albumId);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              boolean handled = false;
              // Done with valid text replaces chipKeywords with just that word and adds one chip,
              // leaving chips already in the layout in place. The listener returns false, so the
              // editor's own handling of the action still runs.
              if (actionId == EditorInfo.IME_ACTION_DONE) {
                if(CommonUtility.isValid(edtSearch.getText().toString())) {
                    chipKeywords.clear();
                    chipKeywords.add(edtSearch.getText().toString());
                    setInterest(chipKeywords);
                    edtSearch.setText("");
                }else{
                    UiHelper.toast("Please enter valid keyword");
                }
              }
               return handled;
         }
         });


    }





    private void setInterest(ArrayList<String> indatalist) {
        // Chips are 35 dp tall with 8 dp side margins converted to pixels and 10 raw pixels above
        // and below.
        int chipHeightPx = dip2px(mActivity, 35);
        // The Save state comes from chipKeywords and is set before the chips are added.
        CheckKeywordSize();
        for (int i1 = 0; i1 < indatalist.size(); i1++) {

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    chipHeightPx);

            layoutParams.setMargins(dip2px(mActivity, 8), 10, dip2px(mActivity, 8), 10);

            // A new chip view is inflated for each keyword; the title's click listener captures
            // this itemView so the tapped chip is the one removed.
            final View itemView = LayoutInflater.from(mActivity).inflate(R.layout.layout_email_item, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT));


            TextView txtTitle = itemView.findViewById(R.id.txt_title);
            txtTitle.setText(indatalist.get(i1));
            txtTitle.setTag(indatalist.get(i1));
            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flowlayout.removeView(itemView);

                    // Only removing the last chip changes the Save state; removing one of several
                    // leaves it clickable.
                    if (flowlayout == null || flowlayout.getChildCount() <= 0) {

                        frmNext.setClickable(false);
                        txtConfirm.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));

                    }




                }
            });

            flowlayout.addView(itemView, layoutParams);
        }


    }


    /**
     * Save is clickable and shown white only while chipKeywords has entries. Otherwise it is grey
     * and not clickable.
     */
    private void CheckKeywordSize() {



        if (chipKeywords != null && chipKeywords.size() > 0) {

            frmNext.setClickable(true);
            txtConfirm.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        } else {

            frmNext.setClickable(false);
            txtConfirm.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));

        }


    }




    @OnClick({R.id.btn_back, R.id.btn_cancel, R.id.frm_next})
    public void onViewClicked(View view) {
        // Back and cancel both close the screen without saving.
        switch (view.getId()) {
            case R.id.btn_back:

                finish();

                break;
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.frm_next:

                // A new list each time, so a repeated Save sends only the chips present now.
                keywordArrayList = new ArrayList<>();

                if (flowlayout != null) {
                    for (int i = 0; i < flowlayout.getChildCount(); i++) {


                        TextView txt_title = (TextView) flowlayout.getChildAt(i);

                        keywordArrayList.add(txt_title.getText().toString());
                    }
                }

                // Prefers the loaded album's id and falls back to the intent extra when no album
                // has been delivered.
                callSetAlbumApi(album != null ? album.getId() : albumId);


                break;
        }
    }


    private void callSetAlbumApi(final String albumId) {
        // Without a network no request is made and the screen stays open.
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setId(albumId);
            request.setKeywords(keywordArrayList);
            RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(request).enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {

                    UiHelper.stopProgress(mActivity);

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response
                            .errorBody());

                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, shows a toast and keeps the screen open.
                    if (response.code() == 200) {


                        // Subscribers receive the saved keywords tagged "2"; the screen closes
                        // only after the post.
                        EventBus.getDefault().post(new EventSetCategories("2",keywordArrayList));

                        finish();

                    } else {

                        UiHelper.toast("Error");
                    }


                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {

                    UiHelper.stopProgress(mActivity);
                    UiHelper.toast("Error");

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }





    private void loadAlbum(final String albumId) {


        AlbumController.getInstance(this).setRefresh(false);
        AlbumController.getInstance(this).getAlbum(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {

                // Other response types are ignored. Keywords are appended to whatever
                // chipKeywords already holds, and setInterest runs even when the album or its
                // keywords are null.
                if (response instanceof Album.AlbumResponse) {
                    album = ((Album.AlbumResponse) response).getItem();

                    if (album != null && album.getKeywords()!=null) {

                        for(int i=0;i<album.getKeywords().size();i++)
                        {
                            chipKeywords.add(album.getKeywords().get(i).getValue());
                        }



                    }

                    setInterest(chipKeywords);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {

            }
        }, albumId);
    }



}
