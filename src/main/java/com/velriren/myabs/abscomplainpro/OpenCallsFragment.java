/*
 * Shows the user's open calls, fetched from a remote endpoint, in a list view. On each resume, if
 * the device is online, it posts method "opencalls" with the stored user id, and lgetStaticData
 * turns the "opencalls" JSON array into one string map per call and binds a new adapter. The
 * options menu offers categories read from the local database. Picking one posts "opencallscat"
 * with that category, and lgetStaticSelectedData rebuilds the list the same way. Both listeners
 * clear and refill the shared arraylist, so the latest response replaces whatever was shown. A
 * nested dialog fragment shows a picked date as a toast.
 */
package com.velriren.myabs.abscomplainpro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import com.velriren.database.MSQLiteHelper;
import com.velriren.myabs.complain.util.CategoryType;
import com.velriren.myabs.complain.util.ConnectionDetector;
import com.velriren.myabs.complain.util.GlobalVariables;
import com.velriren.myabs.complain.util.JSONLoginClient;
import com.velriren.myabs.complain.util.JSONListener;
import com.velriren.myabs.complain.util.Utils;
import com.velriren.myabscomplain.adapter.ListViewAdapterOpenCalls;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OpenCallsFragment extends Fragment 
{
	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	private boolean mSearchCheck;
	ListView openCalls_LISTVIEW;
	SharedPreferences prefs;
	MSQLiteHelper dbhc;
	View view;
	private boolean loadingMore = false;
	Cursor categoryCur;
	/**
	 * Connectivity check run before each request; when offline, a network-error toast is shown
	 * instead of sending.
	 */
	private ConnectionDetector cd;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// prefs, dbhc and cd are created here and used later by onResume and selectOption, so
		// those must not run before this method.
		view = inflater.inflate(R.layout.open_call_fragemnt, container, false);
		openCalls_LISTVIEW = (ListView) view.findViewById(R.id.openCalls_LISTVIEW);
		dbhc = new MSQLiteHelper(getActivity());
		
		cd = new ConnectionDetector(getActivity());
		
		getActivity().setTitle("Open Calls");
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The listeners only clear() and fill arraylist and never create it, so it has to exist
		// before the first request goes out from onResume.
		arraylist = new ArrayList<HashMap<String, String>>();
		arraylist1 = new ArrayList<HashMap<String, String>>();
		
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reset on every resume; it becomes true only when a request is actually sent.
		loadingMore = false;		
		if(cd.isConnectingToInternet()){
			loadingMore = true;			
			List<NameValuePair> titlena = new ArrayList<NameValuePair>();
			titlena.add(new BasicNameValuePair("method","opencalls"));
			// The user id comes from the default shared preferences through Utils, the same prefs
			// object created in onCreateView.
			titlena.add(new BasicNameValuePair("userId",Utils.getuserid(prefs)));
			
			String apiCall = GlobalVariables.url;
			// Because this runs in onResume, the full list is fetched again each time the fragment
			// returns to the foreground, and that replaces any category filter applied earlier.
			new JSONLoginClient(getActivity(), titlena, "post", lgetStaticData).execute(apiCall);				
		}
		else{			
			Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
		}
	}
	
	/*******************OptionMenu*****************/

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call the framework never invokes onCreateOptionsMenu or
		// onOptionsItemSelected for this fragment.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_login, menu);
		mSearchCheck = false;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, handled or not, so no selection is passed on to other
		// handlers.
		switch(item.getItemId()){
		// The cast assumes the host is MainActivity; any other host throws ClassCastException
		// here.
		case R.id.home:
			((MainActivity)getActivity()).moveToInitial();
			break;
			
		case R.id.search_by_type:
			selectOption();
			break;
		}
		return true;
	}

	HashMap<String, String> map1;
	ListViewAdapterOpenCalls adapter;
	HashMap<String, String> map;
	ArrayList<HashMap<String, String>> arraylist1;
	ArrayList<HashMap<String, String>> arraylist;
	
	
	/**
	 * Builds a single-choice list from the first column of every category row in the local
	 * database. Tapping an entry sends that category name to the server.
	 */
	public void selectOption() {
		final ArrayAdapter<String> ad = new ArrayAdapter<String>(getActivity(),android.R.layout.select_dialog_singlechoice);
		ad.clear();
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
		alt_bld.setIcon(R.drawable.category);
		alt_bld.setTitle("Select Category:");
		categoryCur = dbhc.getCategory();
		// Moving to the first row before the count check makes the do-while read the current row
		// before advancing. Three category rows give three entries; an empty cursor adds none.
		categoryCur.moveToFirst();
		if(categoryCur.getCount() > 0) {
			do{
				ad.add(categoryCur.getString(0));
			}while(categoryCur.moveToNext());
		}
		// The adapter already holds the category strings, so the cursor can be closed before the
		// dialog is shown.
		categoryCur.close();
		
		alt_bld.setAdapter(ad,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped position in ad, and ad keeps the order of the cursor
						// rows.
						String strName = ad.getItem(which);
						if(cd.isConnectingToInternet()){
							loadingMore = true;			
							List<NameValuePair> titlena = new ArrayList<NameValuePair>();
							titlena.add(new BasicNameValuePair("method","opencallscat"));
							titlena.add(new BasicNameValuePair("userId",Utils.getuserid(prefs)));
							titlena.add(new BasicNameValuePair("category",strName));
							
							String apiCall = GlobalVariables.url;
							// The response goes to lgetStaticSelectedData, not lgetStaticData,
							// though both fill the same list.
							new JSONLoginClient(getActivity(), titlena, "post", lgetStaticSelectedData).execute(apiCall);				
						}
						else{			
							Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
						}
					} 
				});
		alt_bld.show();
	}
	
	
	/**
	 * A null response leaves the list as it was. Otherwise each array element becomes a map
	 * holding its 24 fields under the same key names.
	 */
	JSONListener lgetStaticData = new JSONListener() {
		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {
			if(jsonFromNet != null){
					
					try {
						
						// If the "opencalls" key is missing, this throws before clear(), so the
						// current rows stay untouched.
						JSONArray openCalls = jsonFromNet.getJSONArray("opencalls");
						
						arraylist.clear();
						for(int i = 0; i < openCalls.length(); i++){							
							
							// A fresh map for each row keeps the rows separate; the map field only
							// points at the most recent one.
							map = new HashMap<String, String>();
							CategoryType type = new CategoryType();
							JSONObject star = openCalls.getJSONObject(i);
							
							// getString throws when a key is absent. By then arraylist has already
							// been cleared and partly refilled, and the catch block skips setting
							// the adapter.
							map.put("compno", star.getString("compno"));
							map.put("lineid", star.getString("lineid"));
							map.put("regdate", star.getString("regdate"));
							map.put("category", star.getString("category"));
							map.put("qtrno", star.getString("qtrno"));
							map.put("location", star.getString("location"));
							map.put("comptel", star.getString("comptel"));
							map.put("mainjob",star.getString("mainjob"));
							map.put("subjob", star.getString("subjob"));
							map.put("jobtype", star.getString("jobtype"));
							map.put("resolstatus", star.getString("resolstatus"));
							map.put("expcompdate", star.getString("expcompdate"));
							map.put("resname", star.getString("resname"));
							map.put("rescont", star.getString("rescont"));
							map.put("lastact", star.getString("lastact"));
							map.put("lastactiondate", star.getString("lastactiondate"));
							map.put("estimated_cost", star.getString("estimated_cost"));
							map.put("company_scope",star.getString("company_scope"));
							map.put("backcharge", star.getString("backcharge"));
							map.put("accep_compScope", star.getString("accep_compScope"));
							map.put("accep_backCharge", star.getString("accep_backCharge"));
							map.put("accepted_on", star.getString("accepted_on"));
							map.put("status", star.getString("status"));
							map.put("remarks", star.getString("remarks"));
							
							arraylist.add(map);
						}
						// A new adapter is built for every response instead of the old one being
						// updated.
						adapter = new ListViewAdapterOpenCalls(getActivity(), arraylist);
						openCalls_LISTVIEW.setAdapter(adapter);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
			}
		}
	};
	
	
	/**
	 * Same parsing as lgetStaticData, applied to the category-filtered response. Its rows replace
	 * the contents of the shared arraylist.
	 */
	JSONListener lgetStaticSelectedData = new JSONListener() {
		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {
			if(jsonFromNet != null){
					
					try {
						
						JSONArray openCalls = jsonFromNet.getJSONArray("opencalls");
						
						arraylist.clear();
						for(int i = 0; i < openCalls.length(); i++){							
							
							map = new HashMap<String, String>();
							CategoryType type = new CategoryType();
							JSONObject star = openCalls.getJSONObject(i);
							
							map.put("compno", star.getString("compno"));
							map.put("lineid", star.getString("lineid"));
							map.put("regdate", star.getString("regdate"));
							map.put("category", star.getString("category"));
							map.put("qtrno", star.getString("qtrno"));
							map.put("location", star.getString("location"));
							map.put("comptel", star.getString("comptel"));
							map.put("mainjob",star.getString("mainjob"));
							map.put("subjob", star.getString("subjob"));
							map.put("jobtype", star.getString("jobtype"));
							map.put("resolstatus", star.getString("resolstatus"));
							map.put("expcompdate", star.getString("expcompdate"));
							map.put("resname", star.getString("resname"));
							map.put("rescont", star.getString("rescont"));
							map.put("lastact", star.getString("lastact"));
							map.put("lastactiondate", star.getString("lastactiondate"));
							map.put("estimated_cost", star.getString("estimated_cost"));
							map.put("company_scope",star.getString("company_scope"));
							map.put("backcharge", star.getString("backcharge"));
							map.put("accep_compScope", star.getString("accep_compScope"));
							map.put("accep_backCharge", star.getString("accep_backCharge"));
							map.put("accepted_on", star.getString("accepted_on"));
							map.put("status", star.getString("status"));
							map.put("remarks", star.getString("remarks"));
							arraylist.add(map);
						}
						adapter = new ListViewAdapterOpenCalls(getActivity(), arraylist);
						openCalls_LISTVIEW.setAdapter(adapter);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
			}
		}
	};
	
	/**
	 * Opens a date picker set to today. The picked date is formatted as day-month-year with
	 * two-digit day and month, and shown in a long toast.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			mActivity = new WeakReference<MainActivity>((MainActivity) getActivity()); 
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		private WeakReference<MainActivity> mActivity; 

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Calendar c = Calendar.getInstance();
			// The month arrives zero-based and Calendar.set is also zero-based, so month index 0
			// with day 5 formats as "05-01-" followed by the four-digit year.
			c.set(year, month, day);
			SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
			String formatted = format1.format(c.getTime());
			MainActivity ac = mActivity.get();
			if (ac != null) {
				Toast.makeText(getActivity(), formatted, Toast.LENGTH_LONG).show();  
			}
		}
	}
}
