package com.pelsara.pixo;

import android.content.Context;

import com.pelsara.pixo.util.PropertyManager;

import org.robolectric.RuntimeEnvironment;

import pixo.server.Member;
import pixo.server.StandInServer;

/** A logged-in member (Members.loggedIn) whose login LoginForm remembered. */
public final class SignedIn {

    private SignedIn() {
    }

    public static Member member(StandInServer server, String name) {
        AppRun.startProviders();
        Member member = Members.loggedIn(server, name);
        // apply() writes to disk later, but the in-memory preferences already hold these values
        // for reads in this process.
        RuntimeEnvironment.getApplication().getSharedPreferences(PropertyManager.getInstance()
                .getProperty("shared_preferences"), Context.MODE_PRIVATE).edit()
                .putString("username", member.getEmail()).putString("password", Members.PASSWORD)
                .putBoolean("remembered", true).putString("account_type", "email").apply();
        return member;
    }
}
