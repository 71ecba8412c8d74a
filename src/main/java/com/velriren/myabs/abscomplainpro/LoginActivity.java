/*
 * Signs a user in and fills the local data the main screen needs. A login click validates the
 * fields, posts the credentials through JSONLoginClient and hands the reply to loginListener,
 * which on code 200 stores the profile in the default shared preferences. If the TownManagement
 * database file is absent, four requests then run one after another (lookupheader, lookupdetail,
 * jobdetail, jobmaster). Each listener fills its table and starts the next request, and only the
 * last one opens MainActivity. A failure on that chain deletes the database so the next sign-in
 * downloads everything again.
 */
package com.velriren.myabs.abscomplainpro;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriren.database.MSQLiteHelper;
import com.velriren.myabs.complain.util.ConnectionDetector;
import com.velriren.myabs.complain.util.GlobalVariables;
import com.velriren.myabs.complain.util.JSONListener;
import com.velriren.myabs.complain.util.JSONLoginClient;
import com.velriren.myabs.complain.util.Utils;
import com.velriren.myabs.complain.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The progress dialog opened by a login click stays up across the whole request chain. It is
 * dismissed by the final listener, by the 201/203 branches, by the database-exists branch or by
 * signInFailed.
 */
public class LoginActivity extends Activity {
	Button btn_login;
	ProgressDialog progressDialog;
	EditText input_email, input_password;
	TextView malert_TEXTVIEW;
	private ConnectionDetector cd;
	SharedPreferences prefs;
	LinearLayout checkedLYOUT;
	ImageView checkedING;
	/**
	 * 1 while remember-me is ticked, 0 otherwise. loginListener reads it to decide whether the
	 * password is saved.
	 */
	int checkedflag = 0;
	/**
	 * Refers to this activity. Used from the listeners to delete the TownManagement database.
	 */
	Context context = this;
	/**
	 * Untrimmed field text captured on each login click. Used for validation and for the
	 * user-change check.
	 */
	String mUsername_STR, mPassword_STR;

	/**
	 * Checking storage permissions
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Both storage permissions are requested together, though only the write permission is checked
	 * before asking.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	/**
	 * Request code sent with the camera prompt, so the result can be told apart from the storage
	 * request (code 1).
	 */
	private static final int REQUEST_CAMERA_STORAGE = 2;
	private static String[] PERMISSIONS_CAMERA = {
			Manifest.permission.CAMERA
	};

	/**
	 * called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		btn_login = (Button) findViewById(R.id.btn_login);
		input_email = (EditText) findViewById(R.id.input_email);
		input_password = (EditText) findViewById(R.id.input_password);
		malert_TEXTVIEW = (TextView) findViewById(R.id.alert_TEXTVIEW);
		checkedLYOUT = (LinearLayout) findViewById(R.id.checkedLYOUT);
		checkedING = (ImageView) findViewById(R.id.checkedING);
		cd = new ConnectionDetector(getApplicationContext());
		// Shared with the Utils getters and setters. It holds the user id, password, remember-me
		// flag, profile fields and server version.
		prefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);

		/**
		 * storage and camera permissions will be checked here.
		 */
		verifyStoragePermissions(this);
		// Runs on every creation, so a permission that is still not granted is asked for again
		// each time.
		verifyCameraPermissions(this);

		/**
		 * EditText Listener to reset Error textView
		 */
		input_email.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the user id clears the previous error, so a stale message does not
				// stay beside corrected input.
				malert_TEXTVIEW.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		input_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same reset for the password field.
				malert_TEXTVIEW.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		/**
		 * flag from login page is check save or not
		 */

		if(Utils.getflag(prefs)!=null && Utils.getflag(prefs).equals("checked")){
			// A saved "checked" flag refills both fields only when a non-empty user id and
			// password were stored. The box is still shown ticked when either is empty, for
			// example after a login made while unticked saved an empty password.
			if(Utils.getuserid(prefs)!=null && !Utils.getuserid(prefs).isEmpty() && Utils.getpassword(prefs)!=null && !Utils.getpassword(prefs).isEmpty()){
				input_email.setText(Utils.getuserid(prefs));
				input_password.setText(Utils.getpassword(prefs));
				Utils.saveflag(prefs, "checked");
			}

			checkedING.setImageResource(R.mipmap.tickbox_checked);
			checkedflag = 1;
		}

		checkedLYOUT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works as a toggle: with checkedflag 0 the box becomes ticked, and with
				// checkedflag 1 and a saved flag other than "unchecked" the else branch unticks
				// it. Unticking also blanks the password field and its saved copy, so the next
				// start cannot refill it.
				if(checkedflag==0 || Utils.getflag(prefs).equals("unchecked")){
					Utils.saveflag(prefs, "checked");
					checkedING.setImageResource(R.mipmap.tickbox_checked);
					checkedflag = 1;
				}else if(checkedflag==1 || Utils.getflag(prefs).equals("checked")){
					input_password.setText("");
					Utils.savepassword(prefs, "");
					checkedING.setImageResource(R.mipmap.tickbox_unchecked);
					checkedflag = 0;
					Utils.saveflag(prefs, "unchecked");
				}
			}
		});

		/**
		 * Login button click event
		 */

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mUsername_STR = input_email.getText().toString();
				mPassword_STR = input_password.getText().toString();

				// A user id different from the saved one, compared ignoring case, deletes the
				// TownManagement database before validation runs. The deletion happens even if
				// validation then fails. The later existence check in loginListener then forces a
				// full download for the new user.
				if(Utils.getuserid(prefs) !=null && !mUsername_STR.equalsIgnoreCase(Utils.getuserid(prefs))){
					context.deleteDatabase("TownManagement");
				}

				/**
				 * Login Authentication
				 */

				if (!Validation.validateUserName(mUsername_STR)) {
					// Checks run in order, and only the first failing check's message is shown.
					malert_TEXTVIEW.setVisibility(View.VISIBLE);
					malert_TEXTVIEW.setText("Please provide UserId/password");
				} else if (!Validation.checkPassword(mPassword_STR)) {
					malert_TEXTVIEW.setVisibility(View.VISIBLE);
					malert_TEXTVIEW.setText("Invalid password");
				} else {
					try {
						// Check if user has Internet.
						if (cd.isConnectingToInternet()) {

							// The non-cancelable dialog blocks input until one of the response
							// paths dismisses it.
							progressDialog = new ProgressDialog(LoginActivity.this);
							progressDialog.setMessage("Please wait..");
							progressDialog.setCancelable(false);
							progressDialog.setIndeterminate(true);
							progressDialog.show();

							List<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
							// The request sends trimmed values, while validation and the
							// user-change check used the untrimmed text.
							nameValuePairs2.add(new BasicNameValuePair("userId", input_email.getText().toString().trim()));
							nameValuePairs2.add(new BasicNameValuePair("password", input_password.getText().toString().trim()));
							nameValuePairs2.add(new BasicNameValuePair("method", "login"));
							String url = GlobalVariables.url;
							// The reply is handled by loginListener.
							new JSONLoginClient(LoginActivity.this, nameValuePairs2, "post", loginListener).execute(url);
						} else {
							Utils.validationByToastMessage(LoginActivity.this, GlobalVariables.networkError);
							// Only a dialog left from an earlier click can exist here, so the null
							// check avoids dismissing one that was never created.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					} catch (Exception e) {
						// A thrown exception only shows the network toast, posted through
						// runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								Utils.validationByToastMessage(LoginActivity.this, GlobalVariables.networkError);
							}
						});
						e.printStackTrace();
					}
				}
			}
		});
	}

	// ============================================================================
	// API
	// ============================================================================

	// =========================================================================
	// Check Login Credential Details
	// =========================================================================
	JSONListener loginListener = new JSONListener() {

		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {
			// A null reply is treated like a network failure.
			if (jsonFromNet != null) {
				try {
					System.out.println("jsonFromNet" + jsonFromNet.toString());

					// Code 200 means success. Codes 201 and 203 show the server's vMessage and
					// stop, and any other code gives the generic network error. A missing key
					// throws JSONException, which ends in signInFailed, but preferences saved
					// before that key stay saved.
					String code = jsonFromNet.getString("code");
					if (code.equals("200")) {
						Utils.saveuserid(prefs, input_email.getText().toString().trim());
						// The password is kept only when remember-me is ticked.
						Utils.savepassword(prefs, checkedflag == 1 ? input_password.getText().toString().trim() : "");

						String housenumber = jsonFromNet.getString("house_number");
						Utils.savehouse_number(prefs, housenumber);

						String housetype = jsonFromNet.getString("house_type");
						Utils.savehouse_type(prefs, housetype);

						String mobile = jsonFromNet.getString("mobile");
						// The mobile value holds up to two numbers separated by a colon. For
						// example, "111:222" saves 111 and 222, and "111" saves 111 with a
						// secondary of "N/A". A value of "N/A" is saved as both numbers.
						if(mobile!=null && !mobile.equals("N/A")) {
							String mobilenumber[] = mobile.split(":");
							String firstmobile = mobilenumber[0];
							String secondmobile = mobilenumber.length > 1 ? mobilenumber[1] : "N/A";
							Utils.savePrimmobile(prefs, firstmobile);
							Utils.saveSecmobile(prefs, secondmobile);
						}else {
							Utils.savePrimmobile(prefs, mobile);
							Utils.saveSecmobile(prefs, mobile);
						}

						String userName = jsonFromNet.getString("userName");
						Utils.saveusername(prefs, userName);

						String orgid = jsonFromNet.getString("orgid");
						Utils.saveorgid(prefs, orgid);

						String department = jsonFromNet.getString("department");
						Utils.savedepartment(prefs, department);

						// Terms acceptance is recorded as "agree" on every successful login.
						Utils.savetermsCondition(prefs, "agree");

						String newversion = jsonFromNet.getString("versions");
						String oldversion=Utils.getversion(prefs);
						// A changed server version invalidates the local tables. For example, a
						// saved "3" with a reply of "4" deletes the database, which the check
						// below then re-downloads. On a first login no version is saved yet, so
						// the value is only stored.
						if(Utils.getversion(prefs)!=null && !oldversion.equals(newversion)){
							context.deleteDatabase("TownManagement");
							Utils.saveversion(prefs, newversion);
						} else {
							Utils.saveversion(prefs, newversion);
						}
						// An existing database file skips the downloads and opens MainActivity at
						// once. Otherwise the chain starts and the dialog stays open.
						if (getApplicationContext().getDatabasePath("TownManagement").exists()) {
							progressDialog.dismiss();
							Utils.validationByToastMessage(LoginActivity.this, "Welcome " + userName);
							Intent i = new Intent(LoginActivity.this, MainActivity.class);
							startActivity(i);
							finish();
						} else {
							insertLookHeaderData();
						}

					} else if (code.equals("201")) {
						String vMessage = jsonFromNet.getString("vMessage");
						Utils.validationByToastMessage(LoginActivity.this, vMessage);
						progressDialog.dismiss();
					}else if (code.equals("203")) {
						String vMessage = jsonFromNet.getString("vMessage");
						Utils.validationByToastMessage(LoginActivity.this, vMessage);
						progressDialog.dismiss();
					} else {
						signInFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					signInFailed();
				}
			} else {
				signInFailed();
			}
		}
	};


	// =========================================================================
	// Look up Header Details
	// =========================================================================
	JSONListener lookupHeader = new JSONListener() {

		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {
			if (jsonFromNet != null) {
				try {
					// A helper is created for each response.
					MSQLiteHelper msdb = new MSQLiteHelper(getApplicationContext());

					JSONArray ja_2 = jsonFromNet.getJSONArray("lookupheader");
					for (int i = 0; i < ja_2.length(); i++) {
						JSONObject json_data = ja_2.getJSONObject(i);
						// One row is inserted per array element, with typeid parsed as an int. A
						// non-numeric value throws NumberFormatException, and the catch then calls
						// lookupFailed. An empty array inserts nothing and still moves on to the
						// next step.
						msdb.insertLookUpHeader(json_data.getString("lookuptype"),
								json_data.getString("meaning"),
								json_data.getString("description"),
								Integer.parseInt(json_data.getString("typeid")),
								1);
						// close is called after every row, inside the loop.
						msdb.close();

					}
					// The next request starts only after all rows are handled, which keeps the
					// four downloads strictly sequential.
					insertLookDetailData();
				} catch (Exception e) {
					e.printStackTrace();
					lookupFailed();
				}
			} else {
				lookupFailed();
			}
		}
	};

	// =========================================================================
	// Look up Detail Details
	// =========================================================================
	JSONListener lookupDeatil = new JSONListener() {

		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {
			if (jsonFromNet != null) {
				try {
					MSQLiteHelper msdb = new MSQLiteHelper(getApplicationContext());

					JSONArray ja_2 = jsonFromNet.getJSONArray("lookupdetail");
					for (int i = 0; i < ja_2.length(); i++) {
						JSONObject json_data = ja_2.getJSONObject(i);
						// typeid, linetypeid and valueno are each parsed as ints, so any
						// non-numeric value fails the whole step through the catch.
						msdb.insertLookUpDetail(Integer.parseInt(json_data.getString("typeid")),
								Integer.parseInt(json_data.getString("linetypeid")),
								Integer.parseInt(json_data.getString("valueno")),
								json_data.getString("valuecode"),
								json_data.getString("meaning"),
								json_data.getString("description"),
								1);
						msdb.close();
					}
					// The third download, which depends on house_type, follows.
					insertjobDetail();
				} catch (Exception e) {
					e.printStackTrace();
					lookupFailed();
				}
			} else {
				lookupFailed();
			}
		}
	};


	// =========================================================================
	// Job Detail Details
	// =========================================================================
	JSONListener jobDetail = new JSONListener() {

		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {
			if (jsonFromNet != null) {
				try {
					MSQLiteHelper msdb = new MSQLiteHelper(getApplicationContext());

					JSONArray ja_2 = jsonFromNet.getJSONArray("jobdetail");
					for (int i = 0; i < ja_2.length(); i++) {
						JSONObject json_data = ja_2.getJSONObject(i);
						// All four job fields are stored as strings without parsing.
						msdb.jobdetailDetail(json_data.getString("headerid"),
								json_data.getString("jobcode"),
								json_data.getString("jobtime"),
								json_data.getString("jobdevtime"),
								1);
						msdb.close();
					}
					// The last download follows.
					insertjobmaster();
				} catch (Exception e) {
					e.printStackTrace();
					lookupFailed();
				}
			} else {
				lookupFailed();
			}
		}
	};


	// =========================================================================
	// Job Master Details
	// =========================================================================
	JSONListener jobMaster = new JSONListener() {

		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {
			if (jsonFromNet != null) {
				try {
					MSQLiteHelper msdb = new MSQLiteHelper(getApplicationContext());

					JSONArray ja_2 = jsonFromNet.getJSONArray("jobmaster");
					for (int i = 0; i < ja_2.length(); i++) {
						JSONObject json_data = ja_2.getJSONObject(i);
						msdb.jobMaster(json_data.getString("headerid"),
								json_data.getString("categorytype"),
								json_data.getString("jobtypecode"),
								json_data.getString("subjobtype"),
								json_data.getString("qtrtype"),
								1);
						msdb.close();
					}
					// This ends the chain. The welcome uses the name loginListener saved, because
					// this reply carries no userName.
					progressDialog.dismiss();
					Utils.validationByToastMessage(LoginActivity.this, "Welcome " + Utils.getusername(prefs));
					Intent i = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					lookupFailed();
				}
			} else {
				lookupFailed();
			}
		}
	};

	/**
	 * Ends a sign-in that failed on the way: the dialog closes and the network error shows.
	 */
	void signInFailed() {
		// Expects progressDialog to exist, which holds on every caller's path because a login
		// click creates it first.
		progressDialog.dismiss();
		Utils.validationByToastMessage(LoginActivity.this, GlobalVariables.networkError);
	}

	/**
	 * A lookup download that failed also drops the half-filled database, so that the next sign-in
	 * downloads it again.
	 */
	void lookupFailed() {
		// The delete runs first, so a partly filled database never passes the existence check in
		// loginListener.
		context.deleteDatabase("TownManagement");
		signInFailed();
	}

	/**
	 * First link of the download chain. It sends the orgid that loginListener saved from the login
	 * reply. Without a connection it calls lookupFailed, which deletes the database and closes the
	 * dialog.
	 */
	public void insertLookHeaderData() {
		try {
			// Check if user has Internet.
			if (cd.isConnectingToInternet()) {
				List<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
				nameValuePairs2.add(new BasicNameValuePair("orgid",  Utils.getorgid(prefs)));
				nameValuePairs2.add(new BasicNameValuePair("method", "lookupheader"));
				String url = GlobalVariables.url;
				new JSONLoginClient(LoginActivity.this, nameValuePairs2, "post", lookupHeader).execute(url);
			} else {
				lookupFailed();
			}
		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Utils.validationByToastMessage(LoginActivity.this, GlobalVariables.networkError);
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * Second link, called from lookupHeader after its rows are inserted. The reply goes to
	 * lookupDeatil.
	 */
	public void insertLookDetailData() {
		try {
			// Check if user has Internet.
			if (cd.isConnectingToInternet()) {
				List<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
				nameValuePairs2.add(new BasicNameValuePair("orgid",  Utils.getorgid(prefs)));
				nameValuePairs2.add(new BasicNameValuePair("method", "lookupdetail"));
				String url = GlobalVariables.url;
				new JSONLoginClient(LoginActivity.this, nameValuePairs2, "post", lookupDeatil).execute(url);
			} else {
				lookupFailed();
			}
		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Utils.validationByToastMessage(LoginActivity.this, GlobalVariables.networkError);
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * Third link. Besides orgid it sends the house_type saved at login as qtrtype.
	 */
	public void insertjobDetail() {
		try {
			// Check if user has Internet.
			if (cd.isConnectingToInternet()) {
				List<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
				nameValuePairs2.add(new BasicNameValuePair("orgid",  Utils.getorgid(prefs)));
				nameValuePairs2.add(new BasicNameValuePair("qtrtype",  Utils.gethouse_type(prefs)));
				nameValuePairs2.add(new BasicNameValuePair("method", "jobdetail"));
				String url = GlobalVariables.url;
				new JSONLoginClient(LoginActivity.this, nameValuePairs2, "post", jobDetail).execute(url);
			} else {
				lookupFailed();
			}
		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Utils.validationByToastMessage(LoginActivity.this, GlobalVariables.networkError);
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * Final link, sending the same orgid and qtrtype pair. Its reply in jobMaster opens
	 * MainActivity.
	 */
	public void insertjobmaster() {
		try {
			// Check if user has Internet.
			if (cd.isConnectingToInternet()) {
				List<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
				nameValuePairs2.add(new BasicNameValuePair("orgid",  Utils.getorgid(prefs)));
				nameValuePairs2.add(new BasicNameValuePair("qtrtype",  Utils.gethouse_type(prefs)));
				nameValuePairs2.add(new BasicNameValuePair("method", "jobmaster"));
				String url = GlobalVariables.url;
				new JSONLoginClient(LoginActivity.this, nameValuePairs2, "post", jobMaster).execute(url);
			} else {
				lookupFailed();
			}
		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Utils.validationByToastMessage(LoginActivity.this, GlobalVariables.networkError);
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * Static, so it works for any Activity. The prompt appears only while write access is not
	 * granted, and its result comes back with request code 1.
	 */
	public static void verifyStoragePermissions(Activity activity) {
		// Check if we have write permission
		int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (writePermission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
		}
	}

	/**
	 * Prompts for the camera only while it is not granted, and the result comes back with request
	 * code 2.
	 */
	public static void verifyCameraPermissions(Activity activity) {
		// Check if we have camera permission
		int cameraPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
		if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
			// We don't have camera permission so prompt the user
			ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA, REQUEST_CAMERA_STORAGE);
		}
	}
}
