package com.pelsara.pixo.util;

import com.pelsara.pixo.BuildConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small app-wide helpers: version strings, list searches and relative times.
 */
public class Helper {

    /** A test on one list element. */
    public interface BooleanExpression<T> {
        boolean test(T obj);
    }

    /**
     * Timestamp forms the server sends, tried in order. The trailing Z means UTC.
     */
    private static final String[] TIME_FORMATS = {
            "yyyyMMdd'T'HHmmss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd HH:mm:ss"
    };

    /** The app's version name, e.g. "2.0.19". Sent to the server with account requests. */
    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /** The app's version code (build number). */
    public static int getBuildVersion() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Suffix naming the server the build talks to: "" for prod, otherwise "-" and the
     * release_type property (e.g. "-dev"), so non-production builds show it in their version.
     */
    public static String getUrlType() {
        String releaseType = PropertyManager.getInstance().getProperty(PropertyManager.Property.RELEASE_TYPE);
        if (releaseType == null || releaseType.isEmpty() || "prod".equalsIgnoreCase(releaseType)) {
            return "";
        }
        return "-" + releaseType;
    }

    /** Removes every value stored through PreferenceHelper. */
    public static void clearPreferences() {
        PreferenceHelper.clearPreferences();
    }

    /** True when some element of the list passes the test. */
    public static <T> boolean valueExistInList(List<T> list, BooleanExpression<T> expression) {
        return valueExistPosInList(list, expression) != -1;
    }

    /** Index of the first element that passes the test, or -1 when none does. */
    public static <T> int valueExistPosInList(List<T> list, BooleanExpression<T> expression) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (expression.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns a server timestamp into how long ago it was: "just now", "5 minutes ago",
     * "2 hours ago", "3 days ago", "4 weeks ago", "6 months ago" or "2 years ago". A value that
     * cannot be read is returned as it is ("" for null).
     */
    public static String covertTimeToText(String dataDate) {
        if (dataDate == null) {
            return "";
        }
        Date past = parse(dataDate.trim());
        if (past == null) {
            return dataDate;
        }
        long seconds = Math.max(0, (System.currentTimeMillis() - past.getTime()) / 1000);
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (seconds < 60) {
            return "just now";
        } else if (minutes < 60) {
            return ago(minutes, "minute");
        } else if (hours < 24) {
            return ago(hours, "hour");
        } else if (days < 7) {
            return ago(days, "day");
        } else if (days < 30) {
            return ago(days / 7, "week");
        } else if (days < 365) {
            return ago(days / 30, "month");
        }
        return ago(days / 365, "year");
    }

    private static String ago(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    private static Date parse(String value) {
        for (String format : TIME_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            sdf.setLenient(false);
            try {
                return sdf.parse(value);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
