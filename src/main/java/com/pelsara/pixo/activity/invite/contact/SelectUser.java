package com.pelsara.pixo.activity.invite.contact;

import java.util.Objects;

/**
 * A contact of the device shown for inviting: name, photo, and one phone number or email.
 */
public class SelectUser {

    /** Read directly by DatabaseAdapter's duplicate check. */
    String name;
    private String phone;
    private String email;
    private String imagepath;
    private boolean checkedBox;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }

    /**
     * Two rows are the same contact entry when name, phone and email match, so a contact's
     * bottom sheet lists each email and number once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectUser)) return false;
        SelectUser other = (SelectUser) o;
        return Objects.equals(name, other.name)
                && Objects.equals(phone, other.phone)
                && Objects.equals(email, other.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, phone, email);
    }
}
