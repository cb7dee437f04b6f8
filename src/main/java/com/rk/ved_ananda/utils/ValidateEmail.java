/*
 * Checks that a whole character sequence matches Android's email pattern, treating null as
 * invalid.
 */
package com.rk.ved_ananda.utils;

import android.util.Patterns;

public class ValidateEmail {
    public final static boolean validateEmail(CharSequence email) {
        if (email == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }
}
