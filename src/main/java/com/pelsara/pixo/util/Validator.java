/*
 * Checks one form field value and returns an error message ending in a newline, or an empty string
 * when the value passes. validate runs the empty check for every type and then hands off to a
 * check for that type. A null type, or a type with no case, accepts any non-empty value.
 */
package com.pelsara.pixo.util;

import com.pelsara.pixo.R;

import org.apache.commons.validator.routines.EmailValidator;

public class Validator {

    public static String validate(Type type, String fieldDisplay, String value) {
        if (value.isEmpty()) {
            return S.get(R.string.display_empty_field, fieldDisplay) + "\n";
        }

        // A null type skips the switch and falls through to the empty result.
        if (null != type) switch (type) {
            case EMAIL:
                return validateEmail(fieldDisplay, value);

            case USERNAME:
                return validateUsername(fieldDisplay, value);
        }

        return "";
    }

    private static String validateEmail(String fieldDisplay, String value) {
        if (!EmailValidator.getInstance().isValid(value)) {
            return S.get(R.string.display_invalid_field, fieldDisplay, S.get(R.string.display_invalid_email)) + "\n";
        }

        return "";
    }

    private static String validateUsername(String fieldDisplay, String value) {
        String valueLowercase = value.toLowerCase();

        for (int i = 0 ; i < valueLowercase.length() ; i++) {
            char c = valueLowercase.charAt(i);

            // The test runs on the lowercased text, so uppercase ASCII letters also pass. For
            // example, "Bob_42" passes, while "bob.42" fails at the dot and returns as soon as
            // that character is seen.
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_') {
                continue;
            }

            return S.get(R.string.display_invalid_field, fieldDisplay, S.get(R.string.display_invalid_username)) + "\n";
        }

        return "";
    }

    // validation types
    public enum Type {
        EMAIL,
        USERNAME
    }
}
