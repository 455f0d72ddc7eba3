/*
 * Lets the user pick boards from a source passed in the intent and turn that selection into a new
 * album. On creation it asks the server for the source's parameters and fills two lists, the
 * user's own boards and followed boards, shown one at a time through the txtBoard and txtFollowing
 * tabs. A tap on an item in either list records which list was used last, prefills albumName from
 * the first selected item and enables the frmSelected button. That button opens a naming dialog
 * whose Next action starts the album screen with the typed name and the last-used list's selected
 * items.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.sources.SourceParamResponse;
import com.pelsara.pixo.activity.model.sources.SourcesRequest;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.MyBoardAdapter;
import com.pelsara.pixo.model.album.MyBoardData;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewAlbumByPintrestActivity extends BaseAppCompatActivity {

    //region Bind view
    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_source)
    ImageView imgSource;
    @BindView(R.id.txt_board)
    TextView txtBoard;
    @BindView(R.id.txt_following)
    TextView txtFollowing;
    @BindView(R.id.rcv_my_boards)
    RecyclerView rcvMyBoards;
    @BindView(R.id.rcv_following)
    RecyclerView rcvFollowing;
    @BindView(R.id.txt_add)
    TextView txtAdd;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    //endregion

    SourcesData.Source source;
    /**
     * Copy of the own-board items from the last 200 response; null until then, and used to refill
     * the board list when its tab is reopened.
     */
    ArrayList<MyBoardData> myBoardData;
    MyBoardAdapter myBoardAdapter;
    MyBoardAdapter followingAdapter;
    /**
     * Name of the first selected item in the last-tapped list, or empty when nothing is selected;
     * prefills the dialog's name field.
     */
    String albumName = "";
    /**
     * True when the last tap was in the following list; decides which adapter's selection the
     * dialog's Next action uses.
     */
    boolean followingSelected;

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album_pinterest);
        // Must run after setContentView, since it looks the views up in the inflated layout, and
        // before any bound field is used.
        ButterKnife.bind(this);

        // Read before the request below, which needs source.getName().
        source = getIntent().getParcelableExtra("data");

        edtSearch.setHint("Search Boards");

        // Each item tap updates the bottom button after the adapter's own click handling, so the
        // selection read there already includes the tap.
        myBoardAdapter = new MyBoardAdapter(mActivity) {

            @Override
            protected void onMainClick(MyBoardData item, int position) {
                super.onMainClick(item, position);

                setBottomView();
            }
        };
        rcvMyBoards.setAdapter(myBoardAdapter);

        followingAdapter = new MyBoardAdapter(mActivity) {

            @Override
            protected void onMainClick(MyBoardData item, int position) {
                super.onMainClick(item, position);
                setBottomViewFollowing();
            }
        };
        rcvFollowing.setAdapter(followingAdapter);

        // Called only after both adapters exist, because the response callback adds items to them.
        GetSourceParametersApi(source);


        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An emptied field clears the filter. Otherwise the lowercased text is used, so
                // typing "Travel" filters with "travel". The filter is applied to the own-boards
                // adapter.
                if (s.length() == 0) {
                    if (myBoardAdapter != null) {
                        myBoardAdapter.filter("");
                    }
                } else {
                    String filterText = edtSearch.getText().toString().toLowerCase();

                    if (myBoardAdapter != null) {
                        myBoardAdapter.filter(filterText);
                    }

                }
            }

        });
    }

    @OnClick({R.id.btn_back_secondary, R.id.frm_selected, R.id.txt_following, R.id.txt_board})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                finish();
                break;
            case R.id.frm_selected:
                showCreateAlbumDialog();
                break;
            case R.id.txt_following:
                // Switching tabs disables the bottom button and greys its label, so the user must
                // tap an item again before confirming.
                frmSelected.setClickable(false);
                txtAdd.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
                txtFollowing.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                txtBoard.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
                rcvFollowing.setVisibility(View.VISIBLE);
                rcvMyBoards.setVisibility(View.GONE);

                break;
            case R.id.txt_board:
                // Same reset as for the following tab; in addition the board list is rebuilt from
                // myBoardData.
                frmSelected.setClickable(false);
                txtAdd.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
                txtBoard.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                txtFollowing.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
                rcvFollowing.setVisibility(View.GONE);
                rcvMyBoards.setVisibility(View.VISIBLE);

                if (myBoardAdapter != null && myBoardData != null) {


                    // Clears and refills the adapter from the saved response data. Before the
                    // first successful load myBoardData is null, so nothing is rebuilt.
                    myBoardAdapter.clear();
                    myBoardAdapter.setRefresh();
                    myBoardAdapter.addAll(myBoardData);
                }

                break;
        }
    }
    //endregion

    //region GetSourceParametersApi
    private void GetSourceParametersApi(SourcesData.Source source) {
        // Without a connection no request is made, the lists stay empty and only the no-internet
        // message is shown.
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(mActivity, false);

            SourcesRequest albumRequest = new SourcesRequest();
            albumRequest.setAction("GetSourceParameters");
            albumRequest.setSource(source.getName());

            Call<SourceParamResponse> albumResponseCall = RetrofitService.getInstance(getBaseContext()).getApiInterface()
                    .GetSourceParameters(albumRequest);

            albumResponseCall.enqueue(new Callback<SourceParamResponse>() {
                @Override
                public void onResponse(Call<SourceParamResponse> call, Response<SourceParamResponse> response) {
                    UiHelper.stopProgress(mActivity);

                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Only status 200 fills the lists; any other code just stops the progress
                    // indicator and prints the response.
                    if (response.code() == 200) {

                        if (response.body().getMyboards() != null) {

                            if (response.body().getMyboards().getData() != null) {
                                // A fresh list is kept so the board tab can be refilled later; the
                                // following items go straight to their adapter and are not kept.
                                myBoardData = new ArrayList<>();
                                myBoardData.addAll(response.body().getMyboards().getData());
                                myBoardAdapter.addAllNew(myBoardData);
                            }
                        }


                        if (response.body().getFollowing() != null) {

                            if (response.body().getFollowing().getData() != null) {

                                if (response.body().getFollowing().getData() != null) {
                                    followingAdapter.addAllNew(response.body().getFollowing().getData());
                                }
                            }
                        }

                    }

                }

                @Override
                public void onFailure(Call<SourceParamResponse> call, Throwable t) {
                    // A failure stops the progress indicator and shows a message. There is no
                    // retry.
                    UiHelper.stopProgress(mActivity);
                    Toast.makeText(mActivity, "Could not load boards", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }
    //endregion

    private void setBottomView() {
        // Marks the own-boards list as the last used one before its selection is checked.
        followingSelected = false;
        // A non-empty selection enables the button and prefills albumName with the first selected
        // item's name; an empty one clears the name and disables the button again.
        if (myBoardAdapter != null && myBoardAdapter.getSelectedSkills().size() > 0) {

            albumName = myBoardAdapter.getSelectedImages().get(0).getName();
            txtAdd.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            frmSelected.setClickable(true);
        } else {
            albumName = "";
            frmSelected.setClickable(false);
            txtAdd.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
        }
    }

    private void setBottomViewFollowing() {
        // Same as setBottomView but for the following list, so a tap here makes the following
        // selection the one the dialog will use.
        followingSelected = true;
        if (followingAdapter != null && followingAdapter.getSelectedSkills().size() > 0) {
            albumName = followingAdapter.getSelectedImages().get(0).getName();
            txtAdd.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            frmSelected.setClickable(true);
        } else {
            albumName = "";
            frmSelected.setClickable(false);
            txtAdd.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
        }

    }

    private void showCreateAlbumDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated without a parent because the dialog supplies its own container once setView is
        // applied.
        final View dialogView = inflater.inflate(R.layout.dialog_create_album_name, null);
        dialogBuilder.setView(dialogView);

        TextView txt_next = dialogView.findViewById(R.id.txt_next);
        EditText editText = dialogView.findViewById(R.id.edt_name);
        ImageView imgCancel = dialogView.findViewById(R.id.img_cancel);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Next is enabled only for names of three or more characters: "ab" leaves it
                // disabled and grey, while "abc" enables it in black. The clear icon shows for any
                // non-empty text.
                if (s.length() == 0) {
                    imgCancel.setVisibility(View.GONE);

                    txt_next.setEnabled(false);
                    txt_next.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
                } else {
                    imgCancel.setVisibility(View.VISIBLE);

                    if (s.length() > 2) {
                        txt_next.setEnabled(true);
                        txt_next.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                    } else {
                        txt_next.setEnabled(false);
                        txt_next.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));

                    }
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        // Set after the watcher is attached, so the prefilled name passes through it and Next and
        // the clear icon start in the matching state.
        editText.setText(albumName);
        editText.requestFocus();
        UiHelper.showKeyboard(mActivity);

        final AlertDialog alertDialog = dialogBuilder.create();
        // Transparent window background, so only the inflated layout's own background shows; full
        // width, with height following the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog only when isValid accepts the name. It then starts the album
                // from the last tapped list's selection, and only if that selection is non-empty.
                if (CommonUtility.isValid(editText.getText().toString())) {
                    alertDialog.dismiss();
                    // Chooses by followingSelected, i.e. the list tapped last, which need not be
                    // the tab currently shown.
                    MyBoardAdapter selectedAdapter = followingSelected ? followingAdapter : myBoardAdapter;

                    if (selectedAdapter != null) {

                        if (selectedAdapter.getSelectedImages().size() > 0) {

                            // The name is read again from the field, so any edits made in the
                            // dialog replace the prefilled albumName.
                            UiHelper.startNewPinterestAlbumActivity(mActivity, editText.getText().toString(),
                                    selectedAdapter.getSelectedImages(), source, "0");
                        }
                    }
                }
            }
        });
    }
}
