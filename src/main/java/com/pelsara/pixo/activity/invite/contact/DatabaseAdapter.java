/*
 * Reads the device's phone contacts into a list of SelectUser rows, sorted by display name.
 * getDataNew queries the contacts provider's phone table, skips rows whose normalized number or
 * name was already taken, and fills each kept row with name, number, thumbnail path and an
 * unchecked box. A refused query leaves the list empty.
 */
package com.pelsara.pixo.activity.invite.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.pelsara.pixo.util.Helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DatabaseAdapter {

    /**
     * Used only to reach the content resolver in getDataNew.
     */
    Context context;

    public DatabaseAdapter (Context context)
    {
        this.context = context;
    }

    /**
     * Returns a new list on each call, empty when the query is refused or yields no cursor. Rows
     * arrive in ascending display-name order, so among rows sharing a number or a name, the one
     * read first is kept.
     */
    public List<SelectUser> getDataNew() {
        List<SelectUser> contactlist = new ArrayList<>();

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,

                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER

        };
        Cursor phones = null;
        // A SecurityException, as raised when contacts may not be read, is swallowed and leaves
        // phones null, so the method returns the empty list.
        try {
            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        }
        catch (SecurityException se)
        {
        }
        if (null != phones) {

            Log.e("count", phones.getCount() + "");

        try {

            // Tracks normalized numbers already seen, to skip duplicate phone entries
            Set<String> seenNumbers = new HashSet<>();

            int normalizedIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);

            int name = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int number = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int thumb = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI);
            phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

            while (phones.moveToNext()) {


                String normalNumber = phones.getString(normalizedIndex);

                // HashSet.add returns false for a number already seen, so later rows with the same
                // normalized number are skipped. Rows with a null normalized number are not skipped.
                if (normalNumber == null || seenNumbers.add(normalNumber)) {
                    String name_value = phones.getString(name);
                    String phone_value = phones.getString(number);
                    // Empty string rather than null when no thumbnail is found, so setImagepath
                    // always receives a non-null value.
                    String thumb_value = "";

                    if (thumb > 0 && phones.getString(thumb) != null) {
                        thumb_value = phones.getString(thumb);
                    }

                    final SelectUser selectUser = new SelectUser();

                    selectUser.setImagepath(thumb_value);
                    selectUser.setName(name_value);
                    selectUser.setPhone(phone_value);
                    selectUser.setCheckedBox(false);

                    // Second duplicate check: the predicate matches any listed entry whose name
                    // equals this one ignoring case, and the row is added only when no such entry
                    // exists. Example: 'Ann' with two different numbers yields one entry, the row
                    // read first.
                    if (!Helper.valueExistInList(contactlist, new Helper.BooleanExpression<SelectUser>() {
                        @Override
                        public boolean test(SelectUser recordSystem) {
                            return selectUser.getName().equalsIgnoreCase(recordSystem.name);
                        }
                    })) {
                        contactlist.add(selectUser);

                    }
                }
            }
        } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                phones.close();
            }
        }

        return contactlist;
    }

    }
