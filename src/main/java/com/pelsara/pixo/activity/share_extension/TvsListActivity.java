/*
 * Reads the stored frames from Realm sorted by label, fills the adapter, and pre-checks the row
 * whose id matches the frame_id extra. The adapter's selection is the only state that links the
 * list to the send button.
 */
package com.pelsara.pixo.activity.share_extension;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.adapter.NewAdapter.TvsListAdapter;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmManager;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Share-target screen that picks the TV to show the shared pictures on. It lists the frames that
 * ShareViaActivity loaded (stored by GetFrameController, by label) with "frame_id" checked
 * first; send returns the checked frame's id in the "id" extra (request code 111 of
 * ShareViaActivity), back returns RESULT_CANCELED.
 */
public class TvsListActivity extends BaseAppCompatActivity {

    TvsListAdapter tvsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvs_list);

        RecyclerView rcvTv = findViewById(R.id.rcv_tv);
        rcvTv.setLayoutManager(new LinearLayoutManager(this));
        tvsListAdapter = new TvsListAdapter(mActivity) {
            @Override
            protected void onItemClick(int pos, Object model) {
                // A tap moves the check through the adapter's onItemRefresh, the same call used
                // for the preselection below.
                onItemRefresh(pos);
            }
        };
        rcvTv.setAdapter(tvsListAdapter);

        // When no frames are stored this gives an empty result, and then no row is shown or
        // checked.
        List<Frame> frames = RealmManager.getRealm().where(Frame.class).sort("label", Sort.ASCENDING).findAll();
        if (frames != null) {
            // The adapter gets its own ArrayList of the frames, while the loop reads the Realm
            // results. Both are in label order, so index i points at the same adapter row.
            tvsListAdapter.addAll(new ArrayList<>(frames));
            String frameId = getIntent().getStringExtra("frame_id");
            for (int i = 0; i < frames.size(); i++) {
                // If frame_id is missing it is null and equals never matches, so nothing is
                // pre-checked. Frames with a null id are skipped before the comparison.
                if (frames.get(i).getId() != null && frames.get(i).getId().equals(frameId)) {
                    tvsListAdapter.onItemRefresh(i);
                }
            }
        }

        findViewById(R.id.btn_back_secondary).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.txt_send).setOnClickListener(v -> {
            Frame selected = tvsListAdapter.getSelectedItem();
            // With nothing checked, send does nothing and the screen stays open.
            if (selected != null) {
                Intent intent = new Intent();
                intent.putExtra("id", selected.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An empty intent is returned, so the caller gets non-null data even when the pick is
        // cancelled.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
