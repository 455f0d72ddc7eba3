/*
 * Lists the member ids passed in the "data" extra, with an empty-state view when there are none.
 * It removes a manager only after a confirmation dialog and a server call that returns 200. The
 * list lives only in the adapter: it is filled once in onCreate, shrinks only on a successful
 * removal, and each change is followed by showEmptyState. A successful removal sets RESULT_OK;
 * failures are only logged.
 */
package com.pelsara.pixo.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.model.ManagerRequest;
import com.pelsara.pixo.activity.model.ManagerResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.SettingManagerAdapter;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The managers of the session frame. Extra "data": the managers' member ids, as Settings lists
 * them. Tapping a manager offers to remove them (SetFrameManager "remove"); the add button opens
 * the invite screen as the app invites managers: album id "managers", from 1.
 */
public class ManagersActivity extends BaseActivity {

    private static final String TAG = "ManagersActivity";

    /**
     * The adapter holds the manager ids as Strings and is the only copy of the list on this
     * screen.
     */
    private SettingManagerAdapter managerAdapter;
    private View noManagers;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managers);

        noManagers = findViewById(R.id.no_managers);
        RecyclerView recyclerView = findViewById(R.id.rcv_managers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        managerAdapter = new SettingManagerAdapter(this) {
            @Override
            protected void onItemClick(int pos, Object model) {
                // The adapter hands each item back as an Object. This cast holds as long as only
                // the String ids from onCreate are added.
                confirmRemove((String) model);
            }
        };
        recyclerView.setAdapter(managerAdapter);

        // getSerializableExtra returns null when the extra is missing. The unchecked cast checks
        // only for ArrayList, so an element of another type fails later, at the String cast on
        // tap.
        ArrayList<String> managers = (ArrayList<String>) getIntent().getSerializableExtra("data");
        if (managers != null) {
            managerAdapter.addAll(managers);
        }
        // Runs after filling, so a missing or empty extra shows the empty-state view at once.
        showEmptyState();

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_add_manager).setOnClickListener(v ->
                UiHelper.startInviteNewActivity(this, 1, "managers"));
    }

    private void showEmptyState() {
        // Uses the adapter's count, so it stays correct only if it is called after every add or
        // removal.
        noManagers.setVisibility(managerAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void confirmRemove(String memberId) {
        UiHelper.showCustomDialogWith(this, getString(R.string.tv_manager_title),
                "Remove this manager from the TV?", getString(R.string.yes), getString(R.string.no),
                (dialog, which) -> removeManagerApi(memberId),
                (dialog, which) -> dialog.dismiss(), true);
    }

    /**
     * Same request as Settings' own removal, for another member of the session frame.
     */
    private void removeManagerApi(String memberId) {
        Frame frame = getSessionFrame();
        // Without a session frame there is no frame id to send, so the confirmed removal does
        // nothing.
        if (frame == null) {
            return;
        }
        // With no network, the user sees the no-internet message and no request is made.
        if (!CommonUtility.isNetworkAvailable(this)) {
            CommonUtility.showNoInternetMessage(this);
            return;
        }
        ManagerRequest managerRequest = new ManagerRequest();
        managerRequest.setAction("SetFrameManager");
        managerRequest.setMethod("remove");
        managerRequest.setMember_id(memberId);
        managerRequest.setFrame_id(frame.getId());
        RetrofitService.getInstance(this).getApiInterface().setManager(managerRequest).enqueue(new Callback<ManagerResponse>() {
            @Override
            public void onResponse(Call<ManagerResponse> call, Response<ManagerResponse> response) {
                // Only HTTP 200 counts as success. Any other code, including other 2xx codes,
                // leaves the list as it is and logs the code.
                if (response.code() == 200) {
                    // The row is looked up again: the list may have moved while the call ran.
                    int index = managerAdapter.getmArrayList().indexOf(memberId);
                    // indexOf returns -1 when the id is already gone. For example, if two
                    // confirmed removals of the same id both succeed, the second finds -1 and
                    // removes nothing.
                    if (index >= 0) {
                        managerAdapter.removeItem(index);
                    }
                    showEmptyState();
                    // setResult only records the result. It reaches the starting screen when this
                    // activity finishes.
                    setResult(RESULT_OK);
                } else {
                    Log.e(TAG, "SetFrameManager remove failed: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ManagerResponse> call, Throwable t) {
                // On a network failure only a log line is written. The row stays, and the user
                // sees no message.
                Log.e(TAG, "SetFrameManager remove failed", t);
            }
        });
    }
}
