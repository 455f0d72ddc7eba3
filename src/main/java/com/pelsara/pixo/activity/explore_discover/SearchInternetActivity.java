/*
 * Takes a phrase from the search field and, when the keyboard's Done action fires with text that
 * CommonUtility.isValid accepts, stores it and opens a dialog asking for an album name prefilled
 * with the capitalized phrase. The dialog's Next button turns on only once the name is longer than
 * two characters. Confirming through Next or Done closes the dialog and starts the new-source
 * album screen with an "internet" source, the chosen name and the original phrase. The fields
 * search and albumName carry the phrase from the search field into the dialog. A separate method
 * builds a FEED album request with one "bing" feed and sends it through Retrofit, showing progress
 * until a response or failure arrives.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.explore_search.FeedsData;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchInternetActivity extends BaseAppCompatActivity {

    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.edt_search)
    EditText edtSearch;

    /**
     * Raw phrase from the search field, set before the dialog opens and passed on unchanged as the
     * search term when the album screen starts.
     */
    String search;
    /**
     * Capitalized copy of search, used only to prefill the dialog's name field; for example "cats"
     * becomes "Cats".
     */
    String albumName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_internet);
        ButterKnife.bind(this);

        // Plain text with no suggestions, so the Done action reads exactly what was typed.
        edtSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action with valid text opens the dialog; other actions and invalid
                // text do nothing here.
                if (actionId == EditorInfo.IME_ACTION_DONE && CommonUtility.isValid(edtSearch.getText().toString())) {
                    search = edtSearch.getText().toString();
                    albumName = StringUtils.capitalize(search);
                    showCreateAlbumDialog();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.btn_back_secondary)
    public void onViewClicked() {
        finish();
    }


    /**
     * Inflates the album-name layout, wires its clear icon, Next button and Done action, and shows
     * it full width with the keyboard raised for the name field.
     */
    private void showCreateAlbumDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_create_album_name, null);
        builder.setView(dialogView);
        TextView txt_next = dialogView.findViewById(R.id.txt_next);
        EditText edt_name = dialogView.findViewById(R.id.edt_name);
        ImageView img_cancel = dialogView.findViewById(R.id.img_cancel);
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Three states: an empty field hides the clear icon and greys out Next; one or two
                // characters show the icon but keep Next disabled; three or more enable Next in
                // black. For example, "ab" leaves Next off and "abc" turns it on.
                if (s.length() == 0) {
                    img_cancel.setVisibility(View.GONE);
                    txt_next.setEnabled(false);
                    txt_next.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
                } else {
                    img_cancel.setVisibility(View.VISIBLE);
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
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_name.setText("");
            }
        });
        // The prefill happens after the watcher is attached, so the watcher sets the initial icon
        // and Next state; a two-letter phrase such as "Ai" opens with Next disabled.
        edt_name.setText(albumName);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout draw its own shape, and the
        // layout call stretches the dialog to full width with height following its content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        edt_name.requestFocus();
        // After the name field takes focus, the keyboard is hidden and then shown again, so it
        // comes up for that field.
        UiHelper.hideKeyboard(mActivity);
        UiHelper.showKeyboard(mActivity);
        edt_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // This path checks only isValid, not the three-character rule that gates Next, so
                // a shorter name can still be submitted with Done.
                if (actionId == EditorInfo.IME_ACTION_DONE && CommonUtility.isValid(edt_name.getText().toString())) {
                    alertDialog.dismiss();

                    // A new enabled source named "internet"; the same string is also passed as the
                    // type argument, and search carries the original phrase, not the edited name.
                    SourcesData.Source sourcesData = new SourcesData.Source();
                    sourcesData.setName("internet");
                    sourcesData.setEnabled(true);
                    UiHelper.startNewSourceAlbumActivity(mActivity, edt_name.getText().toString(), sourcesData, "internet", search);
                }
                return false;
            }
        });

        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next can only be tapped after the watcher enables it, and the name is checked
                // with isValid again before leaving.
                if (CommonUtility.isValid(edt_name.getText().toString())) {
                    alertDialog.dismiss();

                    SourcesData.Source sourcesData = new SourcesData.Source();
                    sourcesData.setName("internet");
                    sourcesData.setEnabled(true);
                    UiHelper.startNewSourceAlbumActivity(mActivity, edt_name.getText().toString(), sourcesData, "internet", search);
                }
            }
        });


    }

    /**
     * Creates a FEED album holding one "bing" feed that searches for name; without a network it
     * shows the no-internet message and sends nothing.
     */
    private void callInternetApi(String name) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {

            // Progress is stopped in both onResponse and onFailure, so each enqueued call ends the
            // indicator either way.
            UiHelper.startProgress(mActivity, false);
            ArrayList<FeedsData> feedsDataList = new ArrayList<>();
            FeedsData feedsData = new FeedsData();
            feedsData.setName("bing");
            feedsData.setSearch(name);
            feedsDataList.add(feedsData);


            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setId("");
            setAlbumRequest.setName(name);
            // For example, name "Cats" gives the description "What the Internet has for Cats".
            setAlbumRequest.setDescription("What the Internet has for " + name);
            setAlbumRequest.setType("FEED");
            setAlbumRequest.setFeeds(feedsDataList);
            Call<SetAlbumResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(setAlbumRequest);
            Log.e("REQ", "" + setAlbumRequest.toString());
            call.enqueue(new Callback<SetAlbumResponse>() {

                @Override
                public void onResponse(@NonNull Call<SetAlbumResponse> call, @NonNull Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Only status 200 counts as success; any other code logs "No Data".
                    if (response.code() == 200) {

                    } else {
                        Log.e("callInternetApi", "No Data");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SetAlbumResponse> call, @NonNull Throwable t) {
                    UiHelper.stopProgress(mActivity);
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }
}
