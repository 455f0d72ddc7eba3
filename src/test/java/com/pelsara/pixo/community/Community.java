package com.pelsara.pixo.community;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.util.PropertyManager;

import java.util.ArrayList;
import java.util.List;

import pixo.server.Member;
import pixo.server.StandInServer;

/** Test helper: the stand-in server on the port of pixo.properties and its published albums. */
final class Community {

    final StandInServer server;

    Community() {
        AppRun.startProviders();
        server = StandInServer.start(Uri.parse(PropertyManager.getInstance().getServer()).getPort());
    }

    /** Publishes an album of the owner (categories and keywords comma separated); its id. */
    String publish(Member owner, String name, String categories, String keywords) {
        return server.store.addChannel(owner.getId(), name, categories, keywords).id;
    }

    /** Stops the server and logs out, so that later tests start as a new member would. */
    void close() {
        server.stop();
        BaseActivity.setSessionUser(null);
        BaseActivity.setFavData(null);
    }

    /** The texts that the list's rows show. */
    static List<String> rowTexts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
