package com.pelsara.pixo.activity.login.facebook;

import android.net.Uri;

/**
 * The Facebook profile fields the sign-in screens read, from the Graph "/me" reply that
 * UserRequest asks for. Any field may be null when the reply lacks it (e.g. no email permission).
 */
public class User {

    private final Uri picture;
    private final String name;
    private final String id;
    private final String email;

    public User(Uri picture, String name, String id, String email) {
        this.picture = picture;
        this.name = name;
        this.id = id;
        this.email = email;
    }

    public Uri getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
