/*
 * Collects email addresses as removable chips in a flow layout and sends them as invites, in a
 * mode chosen by from: 0 sends album invites through sendInvite, and any other value invites frame
 * managers one address at a time. The owner sets from, the album id and type and the shared-with
 * flag through setters before the fragment starts. onStart reloads existing invites for the mode,
 * and a load that returns any clears the chips. Pressing Done on a valid address adds a chip,
 * tapping a chip removes it, and the invite button reads the addresses straight from the chips.
 */
package com.pelsara.pixo.activity.invite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lankton.flowlayout.FlowLayout;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseFragment;
import com.pelsara.pixo.activity.model.GetInviteResponse;
import com.pelsara.pixo.activity.model.ManagerRequest;
import com.pelsara.pixo.activity.model.ManagerResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.model.tv.TVDetailsDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.request.TVDetailsRequest;
import com.pelsara.pixo.api.response.TVDetails;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailInviteFragment extends BaseFragment {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.flowlayout)
    FlowLayout flow;
    @BindView(R.id.txt_instruction)
    TextView txtInstruction;
    @BindView(R.id.img_invite)
    ImageView imgInvite;
    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    /**
     * Scratch list for addEmailChips, created in onCreateView; after each Done it holds only the
     * address just entered.
     */
    ArrayList<String> emaildatalist;
    /**
     * Invites from the last successful load that carry a to_email; each load replaces the list
     * rather than adding to it.
     */
    List<AlbumShareStatusData.Invites> toemaillist;
    //0: album invite
    //1: frame manager invite
    int from = 0;
    /**
     * albumType must be non-null before the invite button is tapped in album mode, because
     * onViewClicked calls equals on it.
     */
    String album_id, albumType;
    /**
     * Manager-mode addresses copied from the chips on each invite tap; InviteManagerFromSettingApi
     * indexes it by position.
     */
    ArrayList<String> arrayListEmail;
    /**
     * Album-mode invites built on each tap and handed to sendInvite; a load that returns invites
     * clears it.
     */
    ArrayList<Invite> invites;
    /**
     * Passed unchanged to sendInvite along with the album invites.
     */
    private boolean fromSharedWithActivity;
    /**
     * Converts dp to pixels by scaling with the screen density and adding 0.5 before truncating,
     * which rounds to the nearest pixel. Example: 35 dp at density 1.5 gives 52.5 + 0.5 = 53, and
     * at density 2.0 gives 70.5, truncated to 70.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * setupData loads nothing for values other than 0 and 1, but onViewClicked treats every
     * non-zero value as manager mode.
     */
    public void setFrom(int from) {
        this.from = from;
    }


    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public void setFromSharedWithActivity(boolean fromSharedWithActivity) {
        this.fromSharedWithActivity = fromSharedWithActivity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pixo_email, container, false);
        ButterKnife.bind(this, view);
        txtTitle.setText("Email Address");
        txtInstruction.setText(requireContext().getString(R.string.email_tab_text));
        Glide.with(requireContext()).load(R.drawable.invite_email_icon).into(imgInvite);
        imgSearch.setVisibility(View.GONE);
        edtSearch.setHint("Enter email address");
        edtSearch.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emaildatalist = new ArrayList<>();
        // The button stays disabled and greyed out until the first valid address becomes a chip.
        btnInvite.setEnabled(false);
        btnInvite.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action is handled; returning false leaves the action unconsumed,
                // so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (CommonUtility.isValidEmail(edtSearch.getText().toString())) {

                        // Only the list is cleared, so addEmailChips adds just this one chip. Chips
                        // already in flow remain.
                        emaildatalist.clear();
                        // The raw field text becomes the chip's label and, later, the invited
                        // address.
                        emaildatalist.add(edtSearch.getText().toString());
                        addEmailChips(emaildatalist);
                        // Clearing the field fires afterTextChanged with empty text, which hides
                        // the cancel image.
                        edtSearch.setText("");
                        // Nothing here disables the button again, so if every chip is tapped away,
                        // a tap on it finds no chips and sends nothing.
                        btnInvite.setEnabled(true);
                        btnInvite.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

                    } else {
                        // An invalid address stays in the field so it can be corrected.
                        toast("Please enter valid email");
                    }
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cancel image is shown only while the field has text.
                if (editable.length() == 0) {
                    imgCancel.setVisibility(View.GONE);
                } else {
                    imgCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing through the cancel image also passes through afterTextChanged, which
                // hides the image itself.
                edtSearch.setText("");
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment reloads invites, and a load that
        // returns invites clears any chips not yet sent.
        setupData(from);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (edtSearch != null && !edtSearch.hasFocus()) {
                edtSearch.requestFocus();
            }
            UiHelper.showKeyboard(mActivity);

        } else if (edtSearch != null) {
            edtSearch.clearFocus();
            UiHelper.hideKeyboard(mActivity);
        }
    }

    private void addEmailChips(ArrayList<String> emails) {
        // Each chip is 35 dp high, with 8 dp side margins and 10 raw pixels above and below; at
        // density 3.0 that is 105 px high with 24 px sides.
        int height = dip2px(mActivity, 35);
        for (int i = 0; i < emails.size(); i++) {
            View itemView = null;
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.setMargins(dip2px(mActivity, 8), 10, dip2px(mActivity, 8), 10);
            // Inflate the email chip
            itemView = LayoutInflater.from(mActivity).inflate(R.layout.layout_email_item, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);

            TextView title = (TextView) itemView.findViewById(R.id.txt_title);
            title.setText(emails.get(i));
            // The title keeps the address as its tag as well as its text.
            title.setTag(emails.get(i));
            View finalItemView = itemView;
            // Tapping a chip's title removes the whole chip; since onViewClicked reads addresses
            // from flow's children, a removed chip is not invited.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flow.removeView(finalItemView);
                }
            });

            flow.addView(itemView, params);
        }

    }

    /**
     * Album mode loads only when album_id passes isValidWithoutZero, manager mode always tries,
     * and any other value loads nothing.
     */
    private void setupData(int from1) {
        if (from1 == 0) {
            if (CommonUtility.isValidWithoutZero(album_id)) {
                GetAlbumShareStatus(album_id);
            }
        } else if (from1 == 1) {
            getFrameEmailsAPI();
        }
    }

    private void getFrameEmailsAPI() {

        // Leaves without a live activity or a session frame, because the request needs the frame's
        // id.
        if (!UiHelper.isActivityAlive(mActivity) || BaseActivity.getSessionFrame() == null) {
            return;
        }
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            TVDetailsRequest request = new TVDetailsRequest();
            request.setAction("GetFrame");
            request.setFrame_id(BaseActivity.getSessionFrame().getId());

            Call<TVDetailsDto> call = RetrofitService.getInstance(mActivity).getApiInterface().getTVDetails(request);
            // enqueue returns at once; Retrofit on Android delivers the callback on the main
            // thread, so it can touch the chips directly.
            call.enqueue(new Callback<TVDetailsDto>() {
                @Override
                public void onResponse(Call<TVDetailsDto> call, Response<TVDetailsDto> response) {
                    if (response.code() == 200) {
                        // Only the first frame in the response is used.
                        if (response.body().getFrames() != null && response.body().getFrames().size() > 0) {
                            TVDetails tvDetails = response.body().getFrames().get(0);
                            if (tvDetails.getManager_invites() != null && tvDetails.getManager_invites().size() > 0) {
                                List<AlbumShareStatusData.Invites> managerInvites = tvDetails.getManager_invites();
                                // The list is replaced, and invites without a to_email are left
                                // out.
                                toemaillist = new ArrayList<>();
                                for (int i = 0; i < managerInvites.size(); i++) {
                                    if (managerInvites.get(i).getTo_email() != null){
                                        toemaillist.add(managerInvites.get(i));
                                    }
                                }
                                // Chips are cleared only when the frame has manager invites; an
                                // empty or missing list leaves typed chips in place.
                                if (flow != null) {
                                    flow.removeAllViews();
                                }
                                if (invites != null) {
                                    invites.clear();
                                }
                            }
                        }
                    } else if (response.code() == 403)
                        UiHelper.startLoginActivity(mActivity, false);
                }

                // A failed call shows nothing and leaves the chips and lists unchanged.
                @Override
                public void onFailure(Call<TVDetailsDto> call, Throwable t) {

                }
            });


        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Loads the album's share status with the same filtering and chip clearing as the frame load.
     * A 403 opens login, and any other non-200 code shows a server-error dialog whose callbacks do
     * nothing.
     */
    private void GetAlbumShareStatus(String albumId) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SendAlbumShareStatusRequeset requestAlbum = new SendAlbumShareStatusRequeset();
            requestAlbum.setAction("GetAlbumShareStatus");
            requestAlbum.setId(albumId);
            Call<AlbumShareStatusData> call = RetrofitService.getInstance(mActivity).getApiInterface().getAlbumShareStatus(requestAlbum);
            call.enqueue(new Callback<AlbumShareStatusData>() {
                @Override
                public void onResponse(Call<AlbumShareStatusData> call, Response<AlbumShareStatusData> response) {
                    // The answer can arrive after the screen is left, when getString below would
                    // throw on the detached fragment.
                    if (!UiHelper.isActivityAlive(mActivity))
                        return;
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (response.body().getInvites() != null && response.body().getInvites().size() > 0) {
                            List<AlbumShareStatusData.Invites> albumInvites = response.body().getInvites();
                            toemaillist = new ArrayList<>();
                            for (int i = 0; i < albumInvites.size(); i++) {
                                if (albumInvites.get(i).getTo_email() != null){
                                    toemaillist.add(albumInvites.get(i));
                                }
                            }
                            // As in the frame load, chips clear only when the album has invites.
                            if (flow != null) {
                                flow.removeAllViews();
                            }
                            if (invites != null) {
                                invites.clear();
                            }

                        }
                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(mActivity, false);
                    } else {
                        CommonUtility.showAlertDialogue(mActivity, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                // A failed call is silent, as in the frame load.
                @Override
                public void onFailure(Call<AlbumShareStatusData> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);


        }
    }

    @OnClick(R.id.btn_invite)
    public void onViewClicked() {
        // Rebuilt on every tap, so a second tap does not resend invites left over from the first.
        invites = new ArrayList<>();
        if (from == 0) {
            if (flow != null) {
                for (int i = 0; i < flow.getChildCount(); i++) {
                    // Each chip is read as a TextView, and its text becomes one address.
                    TextView flowTextView = (TextView) flow.getChildAt(i);
                    Invite invite = new Invite();
                    invite.setEmail(flowTextView.getText().toString());
                    // "PELSARA_LATEST" albums invite as SENDER; all other types invite as VIEWER.
                    if (albumType.equals("PELSARA_LATEST")) {
                        invite.setShare_type("SENDER");
                    } else {
                        invite.setShare_type("VIEWER");
                    }
                    invites.add(invite);
                }
            }
            // With no chips, nothing is sent.
            if (invites.size() > 0)
                sendInvite(album_id, invites, true, albumType, fromSharedWithActivity);
        } else {
            // Manager mode sends the first address now; InviteManagerFromSettingApi chains the
            // rest.
            arrayListEmail = new ArrayList<>();
            if (flow != null) {
                for (int i = 0; i < flow.getChildCount(); i++) {
                    TextView flowTextView = (TextView) flow.getChildAt(i);
                    arrayListEmail.add(flowTextView.getText().toString());

                }
            }
            if (arrayListEmail != null && arrayListEmail.size() > 0) {
                InviteManagerFromSettingApi(0);
            }

        }
    }

    /**
     * Sends one manager invite for arrayListEmail[pos] and, on a 200, calls itself for pos + 1
     * until the last address, so requests go out one after another. Example with three chips: pos
     * 0 and pos 1 succeed and each starts the next; at pos 2, size - 1 = 2 is not greater than 2,
     * so it reloads, logs the event and shows the plural toast. A non-200 code or a failure ends
     * the chain, and later addresses are not sent.
     */
    private void InviteManagerFromSettingApi(int pos) {

         // A chained call also stops here once the activity is gone.
         if (!UiHelper.isActivityAlive(mActivity))
            return;

        if (CommonUtility.isNetworkAvailable(mActivity)) {
            ManagerRequest request = new ManagerRequest();
            request.setAction("SetFrameManager");
            request.setMethod("invite");
            request.setFrame_id(BaseActivity.getSessionFrame().getId());
            request.setEmail(arrayListEmail.get(pos));

            Call<ManagerResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().setManager(request);
            call.enqueue(new Callback<ManagerResponse>() {
                @Override
                public void onResponse(Call<ManagerResponse> call, Response<ManagerResponse> response) {

                    if (response.code() == 200) {

                        // The list is read again when each answer arrives, so a new invite tap
                        // during the chain replaces what later positions refer to.
                        if (arrayListEmail != null && arrayListEmail.size() > 0) {
                            if (arrayListEmail.size() - 1 > pos) {
                                InviteManagerFromSettingApi(pos + 1);
                            } else {
                                // Reloads the manager invites; if the frame has any, this clears
                                // the sent chips.
                                setupData(from);
                                Bundle params = new Bundle();
                                params.putString("inviteType","tv");
                                params.putString("inviteMethod","email");
                                // The event records a TV invite made by email.
                                addAppEvent("PixoAppEventInvite", params);
                                // The message counts every address in the chain, not just the last
                                // request.
                                if(arrayListEmail.size()>1)
                                    toast("Invites have been sent");
                                else
                                    toast("Invite has been sent");
                            }
                        }


                    }
                }

                @Override
                public void onFailure(Call<ManagerResponse> call, Throwable t) {

                }
            });


        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Sends a SetInvite request for one invite with the given method, showing progress until the
     * answer or failure arrives. A resend reports its result in a toast either way; any other
     * method reloads invites on success and says nothing on error.
     */
    private void SetInviteApi(String inviteId, String method, final int adapterPosition) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            SetAlbumRequest requestAlbum = new SetAlbumRequest();
            requestAlbum.setAction("SetInvite");
            requestAlbum.setInvite_id(inviteId);
            requestAlbum.setMethod(method);
            Call<GetInviteResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().getInviteApi(requestAlbum);
            call.enqueue(new Callback<GetInviteResponse>() {
                @Override
                public void onResponse(Call<GetInviteResponse> call, Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (method.equalsIgnoreCase("resend")) {
                            toast("Your invite was resent");
                        } else {
                            setupData(from);
                        }
                    } else {
                        if (method.equalsIgnoreCase("resend")) {
                            toast("Your invite was not sent.Try Again");
                        }

                    }
                }

                @Override
                public void onFailure(Call<GetInviteResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Asks whether to resend an invite. YES dismisses the dialog and calls SetInviteApi with
     * "resend" and the invite's id; NO only dismisses, as does a tap outside or back.
     */
    private void showInviteDialog(final AlbumShareStatusData.Invites selectUser, final int adapterPosition) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        View dialogView = getLayoutInflater().inflate(R.layout.dialogue_invite_album_white, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        TextView txt_invite_desc = (TextView) dialogView.findViewById(R.id.txt_invite_desc);
        TextView txt_tv_title = (TextView) dialogView.findViewById(R.id.txt_tv_title);
        TextView txt_decline = (TextView) dialogView.findViewById(R.id.txt_decline);
        TextView txt_accept = (TextView) dialogView.findViewById(R.id.txt_accept);
        txt_tv_title.setText("RESEND INVITE");
        txt_decline.setText("NO");
        txt_accept.setText("YES");
        txt_invite_desc.setText("Would you like to resend this invite?");

        txt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                SetInviteApi(selectUser.getId(), "resend", adapterPosition);
            }
        });
        txt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        //on dismiss listener
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Every way of closing the dialog ends here, and this only logs.
                Log.e("Call", "onDismiss");
            }
        });
    }
}
