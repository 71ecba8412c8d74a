/*
 * Shows messages to the user and stores user session fields in SharedPreferences. Each save method
 * passes its GlobalVariables key to savePreference, which writes a non-empty value or removes the
 * key for an empty one. Each get method reads that key back with null as the default, so a field
 * never saved, or saved empty, reads as null.
 */
package com.velriren.myabs.complain.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class Utils {

    //Common method for Validate All Field
    public static void validationByToastMessage(Context mContext, String message) {
        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, -30, 2);
        toast.show();
    }

    //Common method for Validate All Field
    public static void validationByAlert(Context mContext, String error) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(error);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();

    }

    /**
     * saveuserid(prefs, "") removes the key, so getuserid then returns null rather than an empty
     * string.
     */
    public static void saveuserid(SharedPreferences prefs, String userid) {
        savePreference(prefs, GlobalVariables.USERID, userid);
    }

    public static String getuserid(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.USERID, null);
    }

    public static void savepassword(SharedPreferences prefs, String password) {
        savePreference(prefs, GlobalVariables.PASSWORD, password);
    }

    public static String getpassword(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.PASSWORD, null);
    }

    public static void saveflag(SharedPreferences prefs, String flag) {
        savePreference(prefs, GlobalVariables.FLAG, flag);
    }

    public static String getflag(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.FLAG, null);
    }

    public static void savehouse_number(SharedPreferences prefs, String house_number) {
        savePreference(prefs, GlobalVariables.HOUSE_NUMBER, house_number);
    }

    /**
     * The getters read strings only; a value stored under the same key as another type makes
     * getString throw ClassCastException.
     */
    public static String gethouse_number(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.HOUSE_NUMBER, null);
    }

    public static void savehouse_type(SharedPreferences prefs, String house_type) {
        savePreference(prefs, GlobalVariables.HOUSE_TYPE, house_type);
    }

    public static String gethouse_type(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.HOUSE_TYPE, null);
    }

    public static void savePrimmobile(SharedPreferences prefs, String primmobile) {
        savePreference(prefs, GlobalVariables.PRIMMOBILE, primmobile);
    }

    public static String getPrimmobile(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.PRIMMOBILE, null);
    }

    public static void saveSecmobile(SharedPreferences prefs, String secmobile) {
        savePreference(prefs, GlobalVariables.SECMOBILE, secmobile);
    }

    public static String getSecmobile(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.SECMOBILE, null);
    }

    public static void saveusername(SharedPreferences prefs, String username) {
        savePreference(prefs, GlobalVariables.USERNAME, username);
    }

    public static String getusername(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.USERNAME, null);
    }

    public static void savedepartment(SharedPreferences prefs, String department) {
        savePreference(prefs, GlobalVariables.DEPARTMENT, department);
    }

    public static String getdepartment(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.DEPARTMENT, null);
    }

    public static void saveorgid(SharedPreferences prefs, String orgid) {
        savePreference(prefs, GlobalVariables.ORGID, orgid);
    }

    public static String getorgid(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.ORGID, null);
    }

    public static void saveversion(SharedPreferences prefs, String version) {
        savePreference(prefs, GlobalVariables.VERSION, version);
    }

    public static String getversion(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.VERSION, null);
    }

    /**
     * Stored under the key TermsCondition, the only key here in mixed case.
     */
    public static void savetermsCondition(SharedPreferences prefs, String tcon) {
        savePreference(prefs, GlobalVariables.TCondition, tcon);
    }

    public static String gettermsCondition(SharedPreferences prefs) {
        return prefs.getString(GlobalVariables.TCondition, null);
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so null and "" both remove
     * the key, while a single space is stored as is.
     */
    public static void savePreference(SharedPreferences prefs, String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        if (!TextUtils.isEmpty(val)) {
            editor.putString(key, val);
        } else {
            editor.remove(key);
        }
        // commit writes synchronously on the calling thread, and its boolean success result is not
        // checked here.
        editor.commit();
    }
}
