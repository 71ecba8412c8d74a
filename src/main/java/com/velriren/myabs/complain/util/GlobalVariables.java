/*
 * Shared static strings: a server address, a network error message, and the SharedPreferences key
 * names that Utils uses to store and read each saved user field.
 */
package com.velriren.myabs.complain.util;

public class GlobalVariables {
	public static String url = "http://crm.example:8888/ComplainManagement/TownLogin";
	public static String networkError = "Network not found.";

	/**
	 * Renaming a key hides values already saved under the old name from the Utils getters.
	 */
	public static String USERID = "userid";
	public static String PASSWORD = "password";
	public static String FLAG = "flag";
	public static String HOUSE_NUMBER = "house_number";
	public static String HOUSE_TYPE = "house_type";
	public static String PRIMMOBILE = "primmobile";
	public static String SECMOBILE = "secmobile";
	public static String USERNAME = "username";
	public static String DEPARTMENT = "department";
	public static String ORGID = "orgid";
	public static String VERSION = "version";
	public static String TCondition = "TermsCondition";
	
}
