/*
 * Lists device contacts, filters them by a search box, and invites one email or phone number of a
 * chosen contact either to an album or as a manager of the session frame. setContactCall asks for
 * contacts permissions. Only when they are granted is DatabaseAdapter created and ConttactLoader
 * run in the background to fill the list. Tapping a contact queries the contacts provider for that
 * display name, shows the matching emails and numbers in a bottom sheet, and the sheet's invite
 * button sends an album invite when from is 0 and a manager invite otherwise. A manager invite to
 * a phone opens an SMS app and sets smsLaunched, which onStart then uses to toast and finish the
 * activity.
 */
package com.pelsara.pixo.activity.invite;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.album.BaseFragment;
import com.pelsara.pixo.activity.invite.contact.DatabaseAdapter;
import com.pelsara.pixo.activity.invite.contact.SelectUser;
import com.pelsara.pixo.activity.model.ManagerRequest;
import com.pelsara.pixo.activity.model.ManagerResponse;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.InvitePixoAdapter;
import com.pelsara.pixo.adapter.NewAdapter.InvitePixoContactBottomSheetAdapter;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsInviteFragment extends BaseFragment {

    /**
     * These four fields are filled by ButterKnife.bind in onCreateView and stay null until that
     * runs.
     */
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.rcv)
    RecyclerView rcv;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    SelectUser user;

    /**
     * mydb is created only in onPermissionGranted. ConttactLoader reads it, so the loader must not
     * run before permission is granted.
     */
    DatabaseAdapter mydb;
    InvitePixoAdapter invitePixoAdapter;
    InvitePixoContactBottomSheetAdapter contactDetailsAdapter;
    /**
     * selectedPos is the index into contactDetailsAdapter of the row picked in the open bottom
     * sheet. The invite button reads it.
     */
    int selectedPos;
    private boolean fromSharedWithActivity;
    /**
     * album_id and albumType come from their setters and are read only on the album invite path,
     * where from is 0.
     */
    String album_id, albumType;

    /**
     * On grant the database adapter is created before loading, because the loader reads it. On
     * denial nothing happens and the contact list stays empty.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            mydb = new DatabaseAdapter(mActivity);
            setRecyclerview();
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {

        }
    };

    /**
     * Shows the dialog at once and returns it, so the caller can restyle the window and dismiss it
     * later.
     */
    public static BottomSheetDialog openBottomSheetDialog(final BaseAppCompatActivity activity, View view) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_pixo_invite, container, false);
        ButterKnife.bind(this, view);

        txtTitle.setText("Address Book");
        edtSearch.setHint("Search contacts");

        // A row tap casts the item to SelectUser and opens the detail sheet for that contact's
        // name. The provider queries in showBottomView run on the calling thread.
        invitePixoAdapter = new InvitePixoAdapter(mActivity, "0") {
            @Override
            protected void onItemClick(int position, Object data) {
                super.onItemClick(position, data);

                SelectUser contact = (SelectUser) data;
                showBottomView(contact.getName());
                invitePixoAdapter.onItemRefresh(position);
            }
        };
        rcv.setAdapter(invitePixoAdapter);

        // Only afterTextChanged acts. For example, typing "Ann" filters with "ann", and clearing
        // the box filters with "" and hides the clear icon.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    invitePixoAdapter.filter("");
                    imgCancel.setVisibility(View.GONE);
                } else {
                    String text = edtSearch.getText().toString().toLowerCase();
                    invitePixoAdapter.filter(text);
                    imgCancel.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // smsLaunched is reset first so that a later onStart, such as after rotation or returning
        // from the background, does not repeat this. For an album invite with showSharedWithScreen
        // set, the SharedWithActivity screen is opened with an AlbumsBean carrying only albumType,
        // unless fromSharedActivity is set. The toast and finish below run in every smsLaunched
        // case.
        if (smsLaunched) {
            smsLaunched = false;
            if (from == 0 && showSharedWithScreen) {
                if (!fromSharedActivity) {
                    CustomAlbumResponse.AlbumsBean albumsBean = new CustomAlbumResponse.AlbumsBean();
                    albumsBean.setType(albumType);
                    UiHelper.startSharedWithActivity(mActivity, albumsBean, album_id, true);
                }
                mActivity.finish();
            }
            toast("Invite has been sent");
            mActivity.finish();
        }
    }

    private void setRecyclerview() {
        // Runs ConttactLoader as an AsyncTask, so the database read happens off the main thread
        // and the adapter is filled in onPostExecute.
        new ConttactLoader().execute();
    }

    @OnClick(R.id.img_cancel)
    public void onViewClicked() {
        // Emptying the text triggers afterTextChanged, which resets the filter and hides this
        // icon.
        edtSearch.setText("");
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
     * from selects the invite kind in showDialog: 0 sends an album invite, and any other value
     * sends a manager invite for the session frame.
     */
    int from = 0;

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Permission is only requested while the activity is alive. TedPermission shows the denied
     * message itself, and loading starts in permissionlistener.
     */
    public void setContactCall() {
        if (UiHelper.isActivityAlive(mActivity)) {
            TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(mActivity.getString(R.string.permission_msg_contacts))
                    .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                    .check();
        } else {
            toast("Unable to check Contacts permission. Try again.");
        }
    }

    /**
     * Transparent backgrounds are set on both the dialog window and the sheet's parent container,
     * so only the inflated layout's own background shows.
     */
    private void showDialog(String contact_name, List<SelectUser> selectUserList) {
        View view = getLayoutInflater().inflate(R.layout.layout_bottom_contact_invitation, null);
        final BottomSheetDialog dialog = openBottomSheetDialog(mActivity, view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
        Button btn_invite = (Button) view.findViewById(R.id.btn_invite);

        txt_title.setText("Contacts for " + contact_name);

        // Picking a row updates selectedPos and refreshes that row in the adapter.
        selectedPos = 0;
        contactDetailsAdapter = new InvitePixoContactBottomSheetAdapter(mActivity) {
            @Override
            protected void onItemClick(int position, Object data) {
                super.onItemClick(position, data);

                // selectedPos is reset to 0 each time a dialog opens. An invite sent
                // without tapping a row uses position 0.
                selectedPos = position;
                contactDetailsAdapter.onItemRefresh(position);
            }
        };

        rcv.setAdapter(contactDetailsAdapter);
        contactDetailsAdapter.addAll((ArrayList) selectUserList);

        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item sends nothing and logs no event, but the sheet is still dismissed.
                SelectUser selectDetail = (SelectUser) contactDetailsAdapter.getItem(selectedPos);
                if (selectDetail != null) {
                    Bundle params = new Bundle();
                    if (from == 0) {
                        ArrayList<Invite> inviteList = new ArrayList<>();
                        Invite invite = new Invite();
                        invite.setEmail(selectDetail.getEmail());
                        invite.setPhone(selectDetail.getPhone());
                        // albumType must be set through setAlbumType before an album invite,
                        // because equals is called on it. PELSARA_LATEST shares as SENDER, any other
                        // type as VIEWER.
                        if (albumType.equals("PELSARA_LATEST")) {
                            invite.setShare_type("SENDER");
                        } else {
                            invite.setShare_type("VIEWER");
                        }
                        inviteList.add(invite);
                        sendInvite(album_id, inviteList, true, albumType, fromSharedWithActivity);
                        // The analytics event records inviteType as album or tv and inviteMethod
                        // as contacts.
                        params.putString("inviteType", "album");
                    } else {
                        InviteManagerFromSettingApi(selectDetail);
                        params.putString("inviteType", "tv");
                    }
                    params.putString("inviteMethod", "contacts");

                    addAppEvent("PixoAppEventInvite", params);

                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Looks up emails and phone numbers whose display name equals contact_name exactly, so
     * separate contacts with the same name are merged into one list. It then shows the sheet and
     * returns the list. The phone query catches SecurityException and leaves its cursor null,
     * which skips phones. The email query has no such guard.
     */
    public List<SelectUser> showBottomView(String contact_name) {
        List<SelectUser> selectUserList = new ArrayList<>();

        Cursor emailCursor = null, contactNumbers = null;
        // One projection serves both queries. The email loop reads column 1, which is Email.DATA,
        // so reordering this array changes what is read as the email.
        String[] projection = {ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

        try {
            contactNumbers = mActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{contact_name},
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        } catch (SecurityException ex) {

        }

        emailCursor = mActivity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection,
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{contact_name},
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        if (emailCursor.moveToFirst()) {
            do {
                String email_id = emailCursor.getString(1);
                SelectUser selectUser = new SelectUser();
                selectUser.setEmail(email_id);
                selectUser.setCheckedBox(false);
                // Duplicate detection depends on SelectUser.equals. Email entries carry only the
                // email and no name.
                if (!selectUserList.contains(selectUser)) {
                    selectUserList.add(selectUser);
                }
            } while (emailCursor.moveToNext());
        }
        emailCursor.close();

        if (contactNumbers != null) {
            Log.e("count", "" + contactNumbers.getCount());
            try {
                // Only the first row per normalized number is kept
                Set seenNumbers = new HashSet();
                int normalizedNumberIndex = contactNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
                int nameIndex = contactNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberIndex = contactNumbers.getColumnIndex(ContactsContract.Data.DATA1);
                int photoIndex = contactNumbers.getColumnIndex(
                        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                int typeIndex = contactNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                int phoneDataIndex = contactNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);

                while (contactNumbers.moveToNext()) {
                    // Set.add returns false for a number already seen. For example, two rows both
                    // normalized to +15551234567 yield one entry. Rows with a null normalized
                    // number also count as one value.
                    if (seenNumbers.add(contactNumbers.getString(normalizedNumberIndex))) {
                        String name = contactNumbers.getString(nameIndex);
                        String number = contactNumbers.getString(numberIndex);
                        contactNumbers.getString(phoneDataIndex);
                        int type = contactNumbers.getInt(contactNumbers.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE));
                        String label = contactNumbers
                                .getString(contactNumbers.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.LABEL));
                        // getTypeLabel gives the standard label for the type, or the custom LABEL
                        // when the type is custom. The stored phone then reads like "555-1234
                        // (Mobile)".
                        CharSequence contact_type = ContactsContract.CommonDataKinds.Phone.getTypeLabel(getContext().getResources(), type, label);
                        SelectUser selectUser = new SelectUser();
                        selectUser.setName(name);
                        selectUser.setPhone(number + " (" + contact_type.toString() + ")");
                        selectUser.setCheckedBox(false);
                        if (!selectUserList.contains(selectUser)) {
                            selectUserList.add(selectUser);
                        }
                    }
                }
            } finally {
                contactNumbers.close();
            }
        }
        showDialog(contact_name, selectUserList);
        return selectUserList;
    }


    /**
     * Returns the database's contact list from doInBackground. onPostExecute replaces the adapter
     * contents only when the result is non-empty, so an empty read leaves the current list as it
     * is.
     */
    public class ConttactLoader extends AsyncTask<Void, Void, List<SelectUser>> {

        @Override
        protected List<SelectUser> doInBackground(Void... voids) {
            return mydb.getDataNew();
        }

        @Override
        protected void onPostExecute(List<SelectUser> selectUsers) {
            if (!selectUsers.isEmpty()) {
                if (invitePixoAdapter != null) {
                    invitePixoAdapter.clear();
                    invitePixoAdapter.addAllNew((ArrayList) selectUsers);
                }
            }
        }
    }

    /**
     * Returns silently if the activity is gone or there is no session frame, and shows a message
     * if there is no network. The request carries the email when present and otherwise the phone.
     * Rows built from email have no phone, and rows built from phone have no email.
     */
    private void InviteManagerFromSettingApi(SelectUser selectDetail) {
        if (UiHelper.isActivityAlive(mActivity) == false) {
            return;
        }
        if (!CommonUtility.isNetworkAvailable(mActivity)) {
            CommonUtility.showNoInternetMessage(mActivity);
            return;
        }
        if (BaseActivity.getSessionFrame() == null) {
            return;
        }
        final Frame frame = BaseActivity.getSessionFrame();
        ManagerRequest managerRequest = new ManagerRequest();

        managerRequest.setAction("SetFrameManager");
        managerRequest.setMethod("invite");
        managerRequest.setFrame_id(frame.getId());
        if (selectDetail.getEmail() != null) {
            managerRequest.setEmail(selectDetail.getEmail());
        } else {
            managerRequest.setPhone(selectDetail.getPhone());
        }
        RetrofitService.getInstance(mActivity).getApiInterface().setManager(managerRequest).enqueue(new Callback<ManagerResponse>() {
            @Override
            public void onResponse(Call<ManagerResponse> call, Response<ManagerResponse> response) {
                // Only HTTP 200 is acted on. Other codes produce no feedback.
                if (response.code() == 200) {
                    if (selectDetail.getPhone() != null) {
                        String invite_url = response.body().getInvite_url();
                        String message;
                        // A frame label that already contains "Pixo" uses the shorter wording, so
                        // the message does not read like "my Living Room Pixo Pixo".
                        if (BaseActivity.getSessionFrame().getLabel().contains("Pixo")) {
                            message = "I've invited you to be a manager of " + frame.getLabel() + "\n\n" + invite_url;
                        } else {
                            message = "I've invited you to be a manager of my " + frame.getLabel() + " Pixo.\n\n" + invite_url;
                        }
                        // The regex keeps only '+' and digits, so "555-1234 (Mobile)" becomes
                        // "5551234", which drops the type suffix added in showBottomView.
                        Uri uri = Uri.parse("smsto:" + selectDetail.getPhone().replaceAll("[^\\+[0-9]]", ""));
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", message);
                        try {
                            Log.e(getClass().getSimpleName(), "Start sending SMS...");
                            startActivity(intent);
                            // smsLaunched is set only after the SMS activity starts. If no app
                            // handles the intent, the error is only logged and nothing is shown.
                            smsLaunched = true;
                        } catch (ActivityNotFoundException activityNotFound) {
                            Log.e(getClass().getSimpleName(), "Error sending SMS...", activityNotFound);
                        }
                    } else {
                        toast("Invite has been sent");
                    }
                }
            }

            @Override
            public void onFailure(Call<ManagerResponse> call, Throwable t) {
                // Called on transport failures such as no connection or a timeout. Non-200 HTTP
                // replies come through onResponse instead.
                toast("Unable to send invite. Try again.");
            }
        });
    }
}
