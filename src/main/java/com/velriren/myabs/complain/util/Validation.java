/*
 * Length-based input checks; each takes a non-null string, since a null argument throws
 * NullPointerException.
 */
package com.velriren.myabs.complain.util;

public class Validation {
    public static boolean checkPassword(String pwdStr) {
        if (pwdStr.length() >= 3) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkRemark(String remark) {
        if (remark.length() >= 5) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean validateUserName(String useridStr) {

        if (useridStr.length() >= 3)

        {
            return true;
        } else {
            return false;
        }
    }

    public static boolean validatejobType(String jobTypeStr) {
        // Needs at least 2 characters: "a" fails, "ab" passes.
        if (jobTypeStr.length() > 1) {
            return true;
        } else {

            return false;
        }

    }

    public static boolean validateDefPhone(String phoneStr) {
        // Needs at least 4 characters, e.g. "123" fails and "1234" passes; digits are not checked.
        if (phoneStr.length() > 3) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean validateLOcation(String locStr) {
        if (locStr.length() >= 3) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isAlphaNumeric(String s) {
        // Passes strings of 3 or more characters without any of # * $ % &; other symbols pass, so
        // "ab@" is true and "ab#" false.
        if (s.length() >= 3 && !s.matches(".*[#*$%&].*")) {
            return true;
        } else {
            return false;
        }

    }
}
