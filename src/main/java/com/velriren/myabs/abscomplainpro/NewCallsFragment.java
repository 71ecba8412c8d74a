/*
 * Builds the form for raising a new service request and posts it to the server. Three chained
 * spinners are filled from the local SQLite helper: choosing a category rebuilds the main-job
 * list, and choosing a main job rebuilds the sub-job list. The sub-job pick sets the job-type text
 * and the codes that are sent. The TELEPHONE category shows a complaint-telephone and location
 * section, and typing in that phone field asks the server to check the number. Submit validates
 * the fields and posts them with method "newcall". The reply opens a dialog that restarts
 * MainActivity.
 */
package com.velriren.myabs.abscomplainpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.velriren.database.MSQLiteHelper;
import com.velriren.myabs.complain.util.ConnectionDetector;
import com.velriren.myabs.complain.util.GlobalVariables;
import com.velriren.myabs.complain.util.JSONLoginClient;
import com.velriren.myabs.complain.util.JSONListener;
import com.velriren.myabs.complain.util.Utils;
import com.velriren.myabs.complain.util.Validation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NewCallsFragment extends Fragment {
	Button submitBTM;
	Button cancelBTM;
	EditText contactmeEDITTEXT;
	EditText jobTypeEDTEXT;
	EditText defTELEPHN;
	EditText locationEDITTEXT;
	EditText remarkEDITTEXT1;
	Spinner mobSPNR;
	LinearLayout locationLYOUT;
	LinearLayout compainTELEPHN;
	 ArrayAdapter<String> mobAdapter;
	/**
	 * These hold the field text read at submit time. scType and scValueCode are set by the sub-job
	 * spinner instead, and mobileSelected by the mobile spinner.
	 */
	String contactMe;
	String defactTele;
	String location;
	String scType;
	String scValueCode;
	String mobileSelected;
	String remark;
	String jobType;
	Spinner optionSPNR1;
	Spinner optionSPNR2;
	Spinner optionSPNR3;
	ArrayList<String> arraylist_jobCategoryMeaning;
	ArrayList<String> arraylist_jobType;
    ArrayList<String> arraylist_jobCategoryValueCode;
	  ArrayList<String> arraylist_jobSCValueCode;
	  ArrayList<String> arraylist_jobSCValue;
	  ArrayList<String> arraylist_jobSCType;
	  /**
	   * Code of the chosen main job, taken from arraylist_jobCategoryValueCode at the spinner
	   * position and sent as "subCategory".
	   */
	  String valueCode;
	ArrayList<String> mobileOption;
	 ArrayAdapter<String> adapter1;
	 ArrayAdapter<String> adapter2;
	 ArrayAdapter<String> adapter3;
	 Cursor categoryCur, mainJobCur;
	 Cursor subJobCur;
	 MSQLiteHelper dbhc;
		private ConnectionDetector cd;
	/**
	 * Set to 1 after a telephone-category submission. A submission in any other category posts
	 * only while it is still 0.
	 */
	int submitFlag = 0;
	 private boolean loadingMore = false;
	 private boolean mSearchCheck;
	SharedPreferences prefs;
	Fragment fragment = null;
	FragmentManager fragmentManager;
	View view;
	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	String stype;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view itself and the host attaches
		// it.
		view = inflater.inflate(R.layout.new_call_fragemnt, container, false);
		dbhc = new MSQLiteHelper(getActivity());
		
		 compainTELEPHN = (LinearLayout)view.findViewById(R.id.compainTELEPHN); 
		 locationLYOUT = (LinearLayout)view.findViewById(R.id.locationLYOUT);
		
		 submitBTM = (Button) view.findViewById(R.id.submitBTM);
		
		cancelBTM = (Button) view.findViewById(R.id.cancelBTM);
		
		contactmeEDITTEXT = (EditText) view.findViewById(R.id.contactmeEDITTEXT);
		jobTypeEDTEXT = (EditText) view.findViewById(R.id.jobTypeEDTEXT);
		defTELEPHN = (EditText) view.findViewById(R.id.defTELEPHN);
		locationEDITTEXT = (EditText) view.findViewById(R.id.locationEDITTEXT);
		mobSPNR = (Spinner) view.findViewById(R.id.mobSPNR);
		 remarkEDITTEXT1 = (EditText)view.findViewById(R.id.remarkEDITTEXT1);
		 
		 arraylist_jobType =	new ArrayList<String>();
		 arraylist_jobCategoryMeaning=	new ArrayList<String>();
		 arraylist_jobCategoryValueCode=	new ArrayList<String>();
		 mobileOption=	new ArrayList<String>();
		
		 
		 arraylist_jobSCValueCode =	new ArrayList<String>();
		 arraylist_jobSCValue =	new ArrayList<String>();
		 arraylist_jobSCType =	new ArrayList<String>();
		
		getActivity().setTitle("New Request");

	cd = new ConnectionDetector(getActivity());
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		 // These calls must come after prefs, dbhc and mobSPNR are set, because getMobileData
		 // reads prefs into mobSPNR. loadCategories must also fill arraylist_jobType before adapter1
		 // is built on it.
		 getMobileData();
		 loadCategories();
		 

		 optionSPNR1 = (Spinner)view.findViewById(R.id.optionSPNR1);
		 // The adapter wraps arraylist_jobType directly, so the list must already be filled by
		 // loadCategories.
		 adapter1 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, arraylist_jobType);
	 	 adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 optionSPNR1.setAdapter(adapter1);

		 mobSPNR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The index maps straight into mobileOption. If that list is empty, no item is
					// ever selected and mobileSelected stays null when submitted.
					mobileSelected = mobileOption.get(arg2);

				}
				public void onNothingSelected(AdapterView<?> arg0) { 
		        }
				});
		optionSPNR1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	     	public void onItemSelected(AdapterView<?> arg0, View arg1,
				 int arg2, long arg3) {
	     		// The spinner also reports its first item when it is laid out, so this runs once
	     		// at start-up with the placeholder.
	     		stype=optionSPNR1.getSelectedItem().toString();
	     		// The match ignores case. Every other category hides both rows, and submit then
	     		// skips the phone and location checks.
	     		if (stype.equalsIgnoreCase("TELEPHONE")) {
	     			compainTELEPHN.setVisibility(View.VISIBLE);
	     			locationLYOUT.setVisibility(View.VISIBLE);
					}else{
						compainTELEPHN.setVisibility(View.GONE);
		     			locationLYOUT.setVisibility(View.GONE);
					}
				
				// Each category change rebuilds the main-job spinner, which in turn rebuilds the
				// sub-job spinner.
				loadMainJobs(stype);
			}
			public void onNothingSelected(AdapterView<?> arg0) { 
	        }
			});
		cancelBTM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The cast needs the hosting activity to be MainActivity.
				MainActivity mact = (MainActivity) getActivity();
				mact.moveToInitial();
			}
		});
		submitBTM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contactMe = contactmeEDITTEXT.getText().toString();
				defactTele = defTELEPHN.getText().toString();
				location = locationEDITTEXT.getText().toString();
				jobType = jobTypeEDTEXT.getText().toString();
				remark = remarkEDITTEXT1.getText().toString();
				
			     // Checks run in order and stop at the first failure with an alert. Remarks are
			     // required only when the job type reads "Needs Approval", which the sub-job
			     // spinner writes for an "extra" type.
			     if (!Validation.validatejobType(jobType)) {
					Utils.validationByAlert(getActivity(), "Please Select your Valid Job Type");
					return;
				}else if (jobType != null
						&& jobType.equalsIgnoreCase("Needs Approval")) {
				if (!Validation.checkRemark(remark)) {
					Utils.validationByAlert(getActivity(), "Remarks is mandatory");
					return;
				}
				}
				
				// Telephone requests must pass three checks, on the phone number, the location,
				// and alphanumeric location text, before anything is sent.
				if (stype.equalsIgnoreCase("telephone")) {
					if (!Validation.validateDefPhone(defactTele)) {
						Utils.validationByAlert(getActivity(), "Please provide valid Complain Telephone No");
						return;
					}
				    if (!Validation.validateLOcation(location)) {
						Utils.validationByAlert(getActivity(), "Please provide valid Location");
						return;
					}
				    if(!Validation.isAlphaNumeric(location)){
				    	Utils.validationByAlert(getActivity(), "Please Don't Use Special Character");
						return;
				    }
				    
				    submitData();
				    // The flag is set as soon as the request is started, not when the reply
				    // arrives.
				    submitFlag = 1;
				}
				
				 else{
					 if( submitFlag ==0){
				    	 submitData();
				     }
				}
			}
	     });
	
		defTELEPHN.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This fires on every edit, so each change at length four or more sends another
				// check. Typing a seven-digit number sends four requests, at lengths 4, 5, 6 and
				// 7.
				if (defTELEPHN.getText().toString().length() >= 4) {
					chechPhnNumber();
				}
				}
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});
	
		return view;
	}
	 /**
	  * Reads column 0 of each category row. The list is cleared first so that repeated calls do
	  * not duplicate entries.
	  */
	 public void loadCategories(){
		 arraylist_jobType.clear();
		 categoryCur = dbhc.getCategory();
		 categoryCur.moveToFirst();
			// The placeholder sits at index 0. Choosing it still calls loadMainJobs with "Select
			// Category" as the category.
			arraylist_jobType.add("Select Category");
			if ((categoryCur != null) && (categoryCur.getCount() > 0)) {
				do {
					String categoryCode = categoryCur.getString(0);
					arraylist_jobType.add(categoryCode);
				} while (categoryCur.moveToNext());
			}
			categoryCur.close();
	 }
	 /**
	  * Keeps two parallel lists whose indexes match spinner positions. The placeholder's code is
	  * "NO", and because that is non-empty, picking the placeholder still queries sub-jobs with
	  * "NO". Each call builds a new adapter and a new listener for optionSPNR2.
	  */
	 public void loadMainJobs(final String stype){
		 arraylist_jobCategoryMeaning.clear();
		 arraylist_jobCategoryValueCode.clear();
		 mainJobCur = dbhc.getMainJobType(stype);
		 mainJobCur.moveToFirst();
			arraylist_jobCategoryMeaning.add("Select Main Job");
		    arraylist_jobCategoryValueCode.add("NO");
			if ((mainJobCur != null) && (mainJobCur.getCount() > 0)) {
				do {
					// Column 0 is the text shown to the user and column 1 is the code sent to the
					// server.
					String categoryMeaning = mainJobCur.getString(0);
					String categoryValueCODE = mainJobCur.getString(1);
					arraylist_jobCategoryMeaning.add(categoryMeaning);
					arraylist_jobCategoryValueCode.add(categoryValueCODE);
				} while (mainJobCur.moveToNext());
			}
			mainJobCur.close();
		   
	   		  optionSPNR2 = (Spinner)view.findViewById(R.id.optionSPNR2);
	   		  adapter2=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, arraylist_jobCategoryMeaning);
	   		  adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	   		  optionSPNR2.setAdapter(adapter2);
	   		  optionSPNR2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	   					public void onItemSelected(AdapterView<?> arg0, View arg1,
	   								int arg2, long arg3) {
	   						valueCode = arraylist_jobCategoryValueCode.get(arg2);
	   						// The job-type text is cleared because the sub-job list, which fills
	   						// it, is about to be rebuilt.
	   						jobTypeEDTEXT.setText("");
	   						loadingMore = false;
	   						loadSubJobs(stype,valueCode);
	   						

	   					}
	   					public void onNothingSelected(AdapterView<?> arg0) {
	   					}
	   				});
	 }
	 /**
	  * Adds the primary number and then the secondary one, skipping each when it is null or the
	  * literal "null" or "N/A". The list can end with zero, one or two entries. The list is not
	  * cleared, so this relies on being called once per view.
	  */
	 public void getMobileData(){
		 if(Utils.getPrimmobile(prefs) != null && !Utils.getPrimmobile(prefs).equals("null") && !Utils.getPrimmobile(prefs).equals("N/A")){
			 mobileOption.add(Utils.getPrimmobile(prefs));
		 }
		 if(Utils.getSecmobile(prefs) != null && !Utils.getSecmobile(prefs).equals("null") && !Utils.getSecmobile(prefs).equals("N/A")){
			 mobileOption.add(Utils.getSecmobile(prefs));
		 }
		 mobAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, mobileOption);
		 mobSPNR.setAdapter(mobAdapter);
	 }
	 /**
	  * Fills three parallel lists, for code, name and type, that share spinner positions. Index 0
	  * is a placeholder with empty code and type. The database is queried only when both arguments
	  * are non-empty; otherwise the spinner shows only the placeholder.
	  */
	 public void loadSubJobs(String category, String maincode){

	 		
		 arraylist_jobSCValueCode.clear();
		 arraylist_jobSCValue.clear();
		 arraylist_jobSCType.clear();
         arraylist_jobSCValueCode.add("");
     	 arraylist_jobSCValue.add("Select SubJob Type");
     	 arraylist_jobSCType.add("");
	 	    if (category != null && !category.isEmpty() && maincode != null && !maincode.isEmpty()) {
	 	          subJobCur = dbhc.getSubJobType( category,  maincode); 
	 	          subJobCur.moveToFirst();
                  
	 	          if ((subJobCur != null) && (subJobCur.getCount() > 0)) {
                	  do {
                		  // Columns 1, 2 and 3 hold the sub-job code, name and type.
                		  String subJobCode = subJobCur.getString(1);
                		  String subJobName = subJobCur.getString(2);
                		  String subJobType = subJobCur.getString(3);
                		  // A row missing any of the three is left out whole, so that the three lists stay
                		  // in step with the spinner positions.
                		  if (subJobCode == null || subJobCode.equalsIgnoreCase("null") || subJobName == null || subJobName.equalsIgnoreCase("null") || subJobType == null || subJobType.equalsIgnoreCase("null")) {
                		  	  continue;
                		  }
                		  if (subJobCode == null || subJobCode.equalsIgnoreCase("null")){ 
                		 
                		  }else{
                			  arraylist_jobSCValueCode.add(subJobCode);

                		  }
                		  if (subJobName == null || subJobName.equalsIgnoreCase("null")){ 
                		 
                		  }else{
                			  arraylist_jobSCValue.add(subJobName);
                		  }
                		  if (subJobType == null || subJobType.equalsIgnoreCase("null")){
                		  }else{
                			  arraylist_jobSCType.add(subJobType);
                		  }
                          } while (subJobCur.moveToNext());
                  }   
	 	          subJobCur.close();
	 	    }
		  	 optionSPNR3 = (Spinner)view.findViewById(R.id.optionSPNR3);
	   		  adapter3=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, arraylist_jobSCValue);
	   		  adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	   		  optionSPNR3.setAdapter(adapter3);
	   		optionSPNR3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					// Picking the placeholder yields an empty type, which writes an empty job type
					// and so fails job-type validation at submit. A type of "extra" becomes "Needs
					// Approval", which makes remarks mandatory.
					scValueCode = arraylist_jobSCValueCode.get(arg2);
					scType = arraylist_jobSCType.get(arg2);
					
					if(scType !=null && !scType.equals("null")){
					if (scType.equalsIgnoreCase("extra")) {
						jobTypeEDTEXT.setText("Needs Approval");
					} else{
						jobTypeEDTEXT.setText(scType);
					}		
					}
				
				}
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
	   		  
	 }
	 /**
	  * Posts the typed number with the org id and method "phntest". The reply is handled by
	  * testphn. A thrown exception shows the network-error toast on the UI thread.
	  */
	 public void chechPhnNumber() {
			try {
				// check internet connection
				if (cd.isConnectingToInternet()) {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("defcontactno", defTELEPHN.getText()
							.toString()));
					nameValuePairs.add(new BasicNameValuePair("orgid",
							Utils.getorgid(prefs)));
					nameValuePairs.add(new BasicNameValuePair("method", "phntest"));
					String url = GlobalVariables.url;
					new JSONLoginClient(getActivity(),
							nameValuePairs, "post", testphn).execute(url);
				 } else {
					Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
				 }
			} catch (Exception e) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
					}
				});
				e.printStackTrace();
			}
		}

		/**
		 * On code "202" it shows the server's message and empties the field. The emptied field is
		 * below four characters, so no new check is sent. Code "200" only reads "phnno".
		 */
		JSONListener testphn = new JSONListener() {
			public void onRemoteCallComplete(JSONObject jsonFromNet) {
				if (jsonFromNet != null) {
					try {
						System.out.println("jsonFromNet"+ jsonFromNet.toString());
						String token = jsonFromNet.getString("code");
						if (token.equals("200")) {
							
							String validMessage = jsonFromNet
									.getString("phnno");
						 
						}else if (token.equals("202")) {
							String vMessage = jsonFromNet.getString("vMessage");
							Utils.validationByAlert(getActivity(),vMessage);
							defTELEPHN.setText("");
						}

					}

					catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};
		
		/**
		 * Sends the values captured at click time, except that remarks are re-read from the field
		 * here. The category is stype, the main-job code is valueCode, and the sub-job code and
		 * type come from the last sub-job selection. The reply goes to submitListener.
		 */
		public void submitData(){
			try{
				if(cd.isConnectingToInternet()){
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("orgid", Utils.getorgid(prefs)));
					nameValuePairs.add(new BasicNameValuePair("category", stype));
					nameValuePairs.add(new BasicNameValuePair("userId", Utils.getuserid(prefs)));
					nameValuePairs.add(new BasicNameValuePair("contactno", contactMe));
					nameValuePairs.add(new BasicNameValuePair("mobile", mobileSelected));
					nameValuePairs.add(new BasicNameValuePair("quarterno", Utils.gethouse_number(prefs)));
					nameValuePairs.add(new BasicNameValuePair("defcontactno", defactTele));
					nameValuePairs.add(new BasicNameValuePair("location", location));
					nameValuePairs.add(new BasicNameValuePair("subCategory", valueCode));
					nameValuePairs.add(new BasicNameValuePair("subjobtype", scValueCode));
					nameValuePairs.add(new BasicNameValuePair("remarks", remarkEDITTEXT1.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("jobtype", scType));
					nameValuePairs.add(new BasicNameValuePair("method", "newcall"));
					String url = GlobalVariables.url;
					new JSONLoginClient(
							getActivity(), nameValuePairs, "post", submitListener).execute(url);
				}else{
					Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
				}
			}catch(Exception e){
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
					}
				});
				e.printStackTrace();
			}
		}
		/**
		 * Shows a dialog titled with the server message, with the call number as its body.
		 */
		JSONListener submitListener = new JSONListener() {
			public void onRemoteCallComplete(JSONObject jsonFromNet) {
				if (jsonFromNet != null) {
					try {
						System.out.println("jsonFromNetSubmit"+ jsonFromNet.toString());
						// Both "callNo" and "vMessage" must be present. If either is missing,
						// getString throws and the catch below shows the network error.
						String ticketId = jsonFromNet.getString("callNo");
						String message = jsonFromNet.getString("vMessage");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setTitle(message);
						builder.setMessage(ticketId);

						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										 // OK starts a fresh MainActivity and then closes the
										 // dialog.
										 Intent main = new Intent(
												 getActivity(), MainActivity.class);
										  startActivity(main);
										dialog.cancel();
									}
								});

						builder.show();

					}

					catch (Exception e) {
						e.printStackTrace();
						Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
					}
				}

			}
		};
}
