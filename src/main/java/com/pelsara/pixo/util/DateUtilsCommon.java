package com.pelsara.pixo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates used by sign-up, where the birthday is not asked for: the user confirms being born on
 * or before the date shown, and that date goes to CreateAccount as the birthday.
 */
public class DateUtilsCommon {

    /** Today's date for display, e.g. "March 14, 2024". */
    public static String getCurrentDateNew() {
        return new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date());
    }

    /**
     * Today's date in the M/D/YYYY form of the birthday field (see BirthdayPicker), e.g.
     * "3/14/2024", as sent with CreateAccount.
     */
    public static String getDisplayDateSignup() {
        return new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date());
    }
}
