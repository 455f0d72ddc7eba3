/*
 * Lets the user collect phone numbers as removable chips and then invite them, either to an album
 * (from is 0) or as managers of the current session frame (from is 1). onCreateView sets up the
 * number field and the chips, and onStart calls initData, which first finishes any pending invite
 * round and then reloads the existing invites from the server. For frames, the Invite button
 * starts a chain: InviteManagerFromSettingApi asks the server for an invite link for one number
 * and opens the SMS app. When the fragment starts again, initData moves smsIndex on to the next
 * number until the list is done. The fields from, mobileNumberList, smsIndex and smsLaunched carry
 * that chain across those lifecycle calls.
 */
package com.pelsara.pixo.activity.invite;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.model.tv.TVDetailsDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.request.TVDetailsRequest;
import com.pelsara.pixo.api.response.TVDetails;
import com.pelsara.pixo.controller.frame.GetFrameController;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileInviteFragment extends BaseFragment {
    private static final String TAG = "MobileInviteFragment";

    @BindView(R.id.btn_invite)
    Button btnInvite;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.flowlayout)
    FlowLayout flow;
    @BindView(R.id.txt_instruction)
    TextView txtInstruction;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_invite)
    ImageView imgInvite;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    /**
     * Album to invite to; set through setAlbum_id before the fragment starts, since onStart sends
     * it in the share-status request when from is 0.
     */
    String album_id;
    /**
     * Scratch list handed to addNumberChips; it holds only the number just entered.
     */
    ArrayList<String> data;
    /**
     * Existing invites that carry a phone number, rebuilt from each server reply that lists at
     * least one invite.
     */
    List<AlbumShareStatusData.Invites> phoneInvitesList;
    /**
     * Album invites built from the chips on each Invite click; initData reads its size to pick the
     * toast wording.
     */
    ArrayList<Invite> invites;
    String albumType;
    private boolean fromSharedWithActivity;
    /**
     * Selects the flow: 0 invites to an album, 1 invites frame managers by text. Set it through
     * setFrom before onStart, which reads it.
     */
    int from = 0;
    /**
     * Numbers read from the chips when Invite is pressed in the frame flow, kept in chip order.
     */
    ArrayList<String> mobileNumberList;
    /**
     * Index of the next number in mobileNumberList to invite. It is reset to 0 on each Invite
     * click and advanced once the SMS intent for the current number is built.
     */
    int smsIndex = 0;

    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
     * truncating: with density 2.0, 35 dp gives 70.5, cast to 70.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pixo_email, container, false);
        ButterKnife.bind(this, view);
        txtTitle.setText("Mobile Number");
        txtInstruction.setText(requireContext().getString(R.string.text_tab_text));
        imgSearch.setVisibility(View.GONE);
        edtSearch.setHint("Enter mobile number");
        // Digits only, at most ten of them; whether they form a valid number is checked by
        // CommonUtility.isValidPhone only when Done is pressed.
        edtSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        data = new ArrayList<String>();
        Glide.with(requireContext()).load(R.drawable.invite_text_icon).into(imgInvite);
        // Invite stays disabled and greyed until the first valid number becomes a chip.
        btnInvite.setEnabled(false);
        btnInvite.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done key adds a number. data is cleared first, so addNumberChips adds just
                // this one chip, and chips already in the flow layout stay.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (CommonUtility.isValidPhone(edtSearch.getText().toString())) {
                        data.clear();
                        data.add(edtSearch.getText().toString());
                        addNumberChips(data);
                        edtSearch.setText("");
                        btnInvite.setEnabled(true);
                        btnInvite.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    } else {
                        toast("Please enter valid mobile");
                    }
                }
                // Returning false lets the editor's default Done handling run as well.
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text.
                if (s.length() == 0) imgCancel.setVisibility(View.GONE);
                else imgCancel.setVisibility(View.VISIBLE);
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initData(from);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before onCreateView has bound the views, so edtSearch is null-checked.
        // Becoming visible focuses the field and shows the keyboard, and becoming hidden clears
        // focus and hides it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (edtSearch != null && !edtSearch.hasFocus()) edtSearch.requestFocus();
            UiHelper.showKeyboard(mActivity);
        } else {
            if (edtSearch != null) {
                edtSearch.clearFocus();
                UiHelper.hideKeyboard(mActivity);
            }
        }
    }

    /**
     * Appends one chip per number to the flow layout, each 35 dp tall with 8 dp side margins,
     * while the top and bottom margins of 10 and 8 are raw pixels. The number is both the chip's
     * text and its tag, and tapping the chip removes it from the layout.
     */
    private void addNumberChips(final ArrayList<String> numbers) {
        int height = dip2px(mActivity, 35);
        for (int i = 0; i < numbers.size(); i++) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            lp.setMargins(dip2px(mActivity, 8), 10, dip2px(mActivity, 8), 8);
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_email_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView txtTitle = view.findViewById(R.id.txt_title);
            txtTitle.setText(numbers.get(i));
            txtTitle.setTag(numbers.get(i));
            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flow.removeView(view);
                }
            });
            flow.addView(view, lp);
        }
    }

    /**
     * Runs on every onStart. When smsLaunched is set, the previous step of an invite round is
     * finished before the invites are fetched again.
     */
    private void initData(int from) {
        Log.d(TAG, "smsLaunched = " + smsLaunched);
        if (smsLaunched) {
            // Cleared before branching, so a later start, or the nested call in the frame branch,
            // does not finish the same round a second time.
            smsLaunched = false;
            if (from == 0) {
                // For albums, nonMember suppresses the toast and the app event.
                // showSharedWithScreen then opens the shared-with screen, unless
                // fromSharedActivity is set, and closes the activity.
                if (!nonMember) {
                    if (invites.size() > 1) toast("Invites have been sent");
                    else toast("Invite has been sent");
                    Bundle bundle = new Bundle();
                    bundle.putString("inviteType", "album");
                    bundle.putString("inviteMethod", "friend");
                    addAppEvent("PixoAppEventInvite", bundle);
                }
                if (showSharedWithScreen) {
                    //Show shared with shared detailed page with data
                    if (!fromSharedActivity) {
                        CustomAlbumResponse.AlbumsBean bean = new CustomAlbumResponse.AlbumsBean();
                        bean.setType(albumType);
                        UiHelper.startSharedWithActivity(mActivity, bean, album_id, true);
                    }
                    mActivity.finish();
                }
            } else if (from == 1) {
                // Example: with three numbers, smsIndex is 1 after the first SMS, so returning
                // from the SMS app invites number two. After the third it is 3, and the else
                // branch ends the round.
                if (mobileNumberList.size() > smsIndex) {
                    InviteManagerFromSettingApi(smsIndex);
                } else {
                    initData(from);
                    Bundle bundle = new Bundle();
                    bundle.putString("inviteType", "tv");
                    bundle.putString("inviteMethod", "text");
                    addAppEvent("PixoAppEventInvite", bundle);
                    // The wording depends on how many numbers the round covered.
                    if (mobileNumberList.size() > 1) toast("Invites have been sent");
                    else toast("Invite has been sent");
                    mActivity.finish();
                }
            }
        }
        // Runs whether or not a round was just finished, including after finish() has been called
        // above.
        if (from == 0) {
            GetAlbumShareStatus(album_id);
        } else if (from == 1) {
            getFrameMobileNumbersApi();
        }
    }

    /**
     * Needs a session frame. Without one it calls loadFrames, which sets the frame and calls back
     * here. It then asks the server for that frame's details and reads the manager invites of the
     * first frame returned.
     */
    private void getFrameMobileNumbersApi() {
        Frame frame = BaseActivity.getSessionFrame();
        if (frame == null) {
            loadFrames();
            return;
        }
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            TVDetailsRequest request = new TVDetailsRequest();
            request.setAction("GetFrame");
            request.setFrame_id(BaseActivity.getSessionFrame().getId());
            RetrofitService
                    .getInstance(mActivity)
                    .getApiInterface()
                    .getTVDetails(request)
                    .enqueue(new Callback<TVDetailsDto>() {
                        @Override
                        public void onResponse(Call<TVDetailsDto> call, Response<TVDetailsDto> response) {
                            if (response.code() == 200) {
                                System.out.println("=====>" + response.body().toString());
                                if (response.body().getFrames() != null && response.body().getFrames().size() > 0) {
                                    TVDetails frameObject = response.body().getFrames().get(0);
                                    if (frameObject.getManager_invites() != null && frameObject.getManager_invites().size() > 0) {
                                        List<AlbumShareStatusData.Invites> invites = frameObject.getManager_invites();
                                        // Keeps only invites addressed to a phone number. When
                                        // there is at least one invite, all chips are removed and
                                        // any pending album invites are cleared. With no invites
                                        // the chips stay as they are.
                                        phoneInvitesList = new ArrayList<>();
                                        for (int i = 0; i < invites.size(); i++) {
                                            if (invites.get(i).getTo_phone() != null)
                                                phoneInvitesList.add(invites.get(i));
                                        }
                                        if (flow != null) flow.removeAllViews();
                                        if (MobileInviteFragment.this.invites != null)
                                            MobileInviteFragment.this.invites.clear();
                                    }
                                }
                            } else {
                                // A 403 sends the user to login; any other non-200 status shows
                                // the server-error dialog.
                                if (response.code() == 403) {
                                    UiHelper.startLoginActivity(mActivity, false);
                                } else {
                                    showServerError();
                                }
                            }
                        }

                        // A failed call leaves the screen as it is.
                        @Override
                        public void onFailure(Call<TVDetailsDto> call, Throwable t) {
                        }
                    });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /**
     * Fetches all frames through GetFrameController and picks the session frame. That is the one
     * whose id matches default_frame_id in the shared preferences, or the first frame when no id
     * is stored or none matches. When no id is stored, the first frame's id is saved as the
     * default.
     */
    private void loadFrames() {
        GetFrameController.getInstance(getContext()).getAllFrames(new com.pelsara.pixo.callback.Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                if (!response.isError() && response instanceof Frame.FrameResponse &&
                        response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                    RealmResults<Frame> list = ((Frame.FrameResponse) response).getList();
                    // Only a valid, non-empty result sets the frame and retries the request. An
                    // empty list ends here with nothing shown.
                    if (list != null && list.isValid() && !list.isEmpty()) {
                        SharedPreferences threadPrefs = mActivity.getSharedPreferences(PropertyManager.getInstance()
                                .getProperty("shared_preferences"), Context.MODE_PRIVATE);
                        String default_frame_id = threadPrefs.getString("default_frame_id", "");
                        Frame frame;
                        if (default_frame_id.isEmpty()) {
                            frame = list.get(0);
                            threadPrefs.edit().putString("default_frame_id", frame.getId()).apply();
                        } else {
                            frame = list.stream().filter(f -> f.getId().equals(default_frame_id)).findFirst().orElse(list.get(0));
                        }
                        BaseActivity.setSessionFrame(frame);
                        getFrameMobileNumbersApi();
                    }
                } else {
                    // An error, or any other kind of response, goes to onFailure, which logs it
                    // and sends a 403 to login.
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                Log.w(TAG, getString(R.string.w_cannot_load, "Frame List",
                        response.getMessage()));
                if (response.getResponseCode() == 403) {
                    UiHelper.startLoginActivity(getContext(), false);
                }
            }
        });
    }

    /**
     * Album counterpart of the frame request: the same filtering to phone invites and the same
     * clearing of chips. Here the server-error dialog is skipped once the fragment has no activity
     * or is detached.
     */
    private void GetAlbumShareStatus(String album_id) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            SendAlbumShareStatusRequeset request = new SendAlbumShareStatusRequeset();
            request.setAction("GetAlbumShareStatus");
            request.setId(album_id);
            RetrofitService.getInstance(mActivity).getApiInterface().getAlbumShareStatus(request).enqueue(new Callback<AlbumShareStatusData>() {
                @Override
                public void onResponse(Call<AlbumShareStatusData> call, Response<AlbumShareStatusData> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (response.body().getInvites() != null && response.body().getInvites().size() > 0) {
                            List<AlbumShareStatusData.Invites> invites = response.body().getInvites();
                            phoneInvitesList = new ArrayList<>();
                            for (int i = 0; i < invites.size(); i++) {
                                if (invites.get(i).getTo_phone() != null)
                                    phoneInvitesList.add(invites.get(i));
                            }
                            if (flow != null) flow.removeAllViews();
                            if (MobileInviteFragment.this.invites != null)
                                MobileInviteFragment.this.invites.clear();
                        }
                    } else {
                        if (response.code() == 403) {
                            UiHelper.startLoginActivity(mActivity, false);
                        } else {
                            if (getActivity() == null || isDetached())
                                return;
                            showServerError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<AlbumShareStatusData> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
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

    /**
     * Turns the current chips into invitations. For albums, every chip becomes an Invite, and all
     * are passed to sendInvite in one batch. For frames, the numbers are collected and the first
     * one starts the sequential SMS chain. With no chips nothing is sent.
     */
    @OnClick(R.id.btn_invite)
    public void onViewClicked() {
        invites = new ArrayList<>();
        if (from == 0) {
            if (flow != null) {
                for (int i = 0; i < flow.getChildCount(); i++) {
                    // Each chip is read as a TextView to get its number text.
                    TextView textView = (TextView) flow.getChildAt(i);
                    Invite invite = new Invite();
                    invite.setPhone(textView.getText().toString());
                    // Invites to a PELSARA_LATEST album let the recipient send photos, while other
                    // album types only let them view.
                    if (albumType.equals("PELSARA_LATEST"))
                        invite.setShare_type("SENDER");
                    else
                        invite.setShare_type("VIEWER");
                    invites.add(invite);
                }
            }
            if (invites.size() > 0) {
                sendInvite(album_id, invites, true, albumType, fromSharedWithActivity);
            }
        } else {
            mobileNumberList = new ArrayList<>();
            if (flow != null) {
                for (int i = 0; i < flow.getChildCount(); i++) {
                    TextView textView = (TextView) flow.getChildAt(i);
                    mobileNumberList.add(textView.getText().toString());
                }
            }
            if (mobileNumberList != null && mobileNumberList.size() > 0) {
                // The progress indicator is stopped by the response handler of the first invite
                // call.
                startProgress(false);
                smsIndex = 0;
                InviteManagerFromSettingApi(0);
            }
        }
    }

    /**
     * Sends SetFrameManager with method invite for the number at pos, passed in the email field,
     * and gets back an invite link. On success it opens the SMS app addressed to that number, with
     * a message naming the frame and carrying the link. smsIndex moves on before the launch, and
     * smsLaunched is set only when an SMS app opened, so the next onStart continues with the
     * following number.
     */
    private void InviteManagerFromSettingApi(int pos) {
        // Stops without a request when the activity is no longer alive or there is no session
        // frame with an id.
        if (!UiHelper.isActivityAlive(mActivity)) return;
        Frame frame = BaseActivity.getSessionFrame();
        if (frame == null || frame.getId() == null) {
            return;
        }
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            ManagerRequest request = new ManagerRequest();
            request.setAction("SetFrameManager");
            request.setMethod("invite");
            request.setFrame_id(frame.getId());
            request.setEmail(mobileNumberList.get(pos));
            RetrofitService.getInstance(mActivity).getApiInterface().setManager(request).enqueue(new Callback<ManagerResponse>() {
                @Override
                public void onResponse(Call<ManagerResponse> call, Response<ManagerResponse> response) {
                    if (response.code() == 200 && response.body() != null) {
                        stopProgress();
                        if (mobileNumberList != null && mobileNumberList.size() > 0) {
                            String tv_share_url = response.body().getInvite_url();
                            //If frame_name contains Pixo
                            String message = "";
                            // A label that already contains Pixo is used as it is. Otherwise the
                            // words my and Pixo are added around it, so a label Kitchen gives "my
                            // Kitchen Pixo." followed by a blank line and the link.
                            if (BaseActivity.getSessionFrame().getLabel().contains("Pixo")) {
                                message = "I've invited you to be a manager of " + frame.getLabel()
                                        + "\n\n" + tv_share_url;
                            } else {
                                message = "I've invited you to be a manager of my " + frame.getLabel()
                                        + " Pixo." + "\n\n" + tv_share_url;
                            }

                            // The number is filtered with a regular expression before it becomes
                            // the smsto: address.
                            Uri uri = Uri.parse("smsto:" + mobileNumberList.get(pos).replaceAll("[^\\+[0-9]]", ""));
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                            smsIntent.putExtra("sms_body", message);
                            smsIndex++;
                            try {
                                Log.e(this.getClass().getSimpleName(), "Start sending SMS...");
                                startActivity(smsIntent);
                                smsLaunched = true;
                            } catch (ActivityNotFoundException activityException) {
                                Log.e(this.getClass().getSimpleName(), "Error sending SMS...", activityException);
                            }
                        }
                    } else {
                        stopProgress();
                        if (!UiHelper.isActivityAlive(mActivity)) return;
                        showServerError();
                    }
                }

                // Network failures close the progress indicator and show the server-error dialog
                // only while the activity is still alive.
                @Override
                public void onFailure(Call<ManagerResponse> call, Throwable t) {
                    stopProgress();
                    if (!UiHelper.isActivityAlive(mActivity)) return;
                    showServerError();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(mActivity);
        }
    }

    /** The generic server-error dialog; its Ok button only closes it. */
    private void showServerError() {
        CommonUtility.showAlertDialogue(mActivity, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
            @Override
            public void onSubmit() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Asks for confirmation before resending an existing invite. YES dismisses the dialog and
     * calls SetInviteApi with method resend for that invite's id. NO, touching outside or the back
     * key just close it.
     */
    private void showInviteDialog(AlbumShareStatusData.Invites selectUser, int adapterPosition) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = getLayoutInflater().inflate(R.layout.dialogue_invite_album_white, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        TextView txtInviteDesc = view.findViewById(R.id.txt_invite_desc);
        TextView txtTVTitle = view.findViewById(R.id.txt_tv_title);
        TextView txtDecline = view.findViewById(R.id.txt_decline);
        TextView txtAccept = view.findViewById(R.id.txt_accept);
        txtTVTitle.setText("RESEND INVITE");
        txtDecline.setText("NO");
        txtAccept.setText("YES");
        txtInviteDesc.setText("Would you like to resend this invite?");
        txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                SetInviteApi(selectUser.getId(), "resend", adapterPosition);
            }
        });
        txtDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogueInterface) {
                Log.e("Call", "onDismiss");
            }
        });
    }

    /**
     * Sends SetInvite with the given method for one invite id, showing a progress indicator that
     * both callbacks close. A 200 reply shows a toast for resend and reloads the screen through
     * initData for any other method.
     */
    private void SetInviteApi(String inviteId, final String method, int adapter_Position) {
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetInvite");
            request.setInvite_id(inviteId);
            request.setMethod(method);
            RetrofitService.getInstance(mActivity).getApiInterface().getInviteApi(request).enqueue(new Callback<GetInviteResponse>() {
                @Override
                public void onResponse(Call<GetInviteResponse> call, Response<GetInviteResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (method.equalsIgnoreCase("resend")) {
                            toast("Your invite was resent");
                        } else {
                            initData(from);
                        }

                    } else {
                        // A non-200 reply gives feedback only for resend; other methods end
                        // silently.
                        if (method.equalsIgnoreCase("resend"))
                            toast("Your invite was not sent.Try Again");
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
}
