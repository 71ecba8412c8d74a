/*
 * Shows the user's closed complaint calls in a list, fetched from the server each time the
 * fragment resumes, with a menu option to filter them by category. onResume posts method
 * "closedcalls" with the stored user id. The category dialog reads names from the local SQLite
 * helper and posts "closedcallscat" with the chosen name. The two response listeners parse the
 * same way: each clears the shared arraylist, copies 23 string fields of every JSON object into a
 * map and binds a fresh adapter to the list view. A nested dialog fragment offers a date picker
 * preset to today.
 */
package com.velriren.myabs.abscomplainpro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import com.velriren.database.MSQLiteHelper;
import com.velriren.myabs.complain.util.CategoryType;
import com.velriren.myabs.complain.util.ConnectionDetector;
import com.velriren.myabs.complain.util.GlobalVariables;
import com.velriren.myabs.complain.util.JSONLoginClient;
import com.velriren.myabs.complain.util.JSONListener;
import com.velriren.myabs.complain.util.Utils;
import com.velriren.myabscomplain.adapter.ListViewAdapterClosedCalls;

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

public class ClosedCallsFragment extends Fragment {
	
	View view;
	/**
	 * Set to true whenever a request is sent, and reset to false at the start of every resume.
	 */
	private boolean loadingMore = false;
	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	MSQLiteHelper dbhc;
	ListView closedCallsList;

	/**
	 * The single backing list that both response listeners fill; each response clears it first, so
	 * the list shows only the latest result set and never accumulates rows.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	ArrayList<HashMap<String, String>> arraylist1;

	HashMap<String, String> map1;

	ListViewAdapterClosedCalls adapter;
	ListViewAdapterClosedCalls adapter1;

	private ProgressDialog pDialog;
	SharedPreferences prefs;
	JSONArray closedcalls = null;
	private ConnectionDetector cd;
	Cursor categoryCur;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The helper, detector and preferences are created here because the lifecycle runs
		// onCreateView before onResume, and onResume needs cd and prefs at once.
		view = inflater.inflate(R.layout.closed_call_fragemnt, container, false);
		dbhc = new MSQLiteHelper(getActivity());
		cd = new ConnectionDetector(getActivity());
		getActivity().setTitle("Closed Calls");
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		closedCallsList = (ListView)view.findViewById(R.id.closedCalls_LISTVIEW);

		arraylist = new ArrayList<HashMap<String, String>>();
		arraylist1 = new ArrayList<HashMap<String, String>>();

		return view;
	}


	@Override
	public void onResume() {
		super.onResume();

		loadingMore = false;

		// When offline only the toast appears, and the list keeps whatever adapter it had before.
		if (cd.isConnectingToInternet()) {
			loadingMore = true;
			List<NameValuePair> deptParam = new ArrayList<NameValuePair>();
			deptParam.add(new BasicNameValuePair("method", "closedcalls"));
			deptParam.add(new BasicNameValuePair("userId", Utils.getuserid(prefs)));
			String urlForDept = GlobalVariables.url;
			// The request completes asynchronously and lgetStaticData receives the JSON; because
			// this runs on every resume, coming back to the fragment reloads the full list and
			// drops any category filter.
			new JSONLoginClient(getActivity(), deptParam, "post", lgetStaticData).execute(urlForDept);
		} else {
			Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call the fragment's menu items are never added to the host's options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_login, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Returns true for every item, including ids not handled here, so the event never goes on
		// to the host.
		switch (id) {
			case R.id.search_by_type:
				selectOption();
				break;

			case R.id.home:
				((MainActivity) getActivity()).moveToInitial();
				break;
		}

		return true;
	}

	public void selectOption() {

		// A fresh adapter is built each time the dialog opens, so categories added to the database
		// since the last open appear; this local variable hides the field of the same name.
		final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);
		adapter1.clear();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.category);
		builder.setTitle("Select Category:");

		categoryCur = dbhc.getCategory();
		// moveToFirst, then a count check, keeps the do-while from reading an empty cursor; each
		// row contributes column 0 as one choice, in cursor order.
		categoryCur.moveToFirst();
		if (categoryCur.getCount() > 0) {
			do {
				adapter1.add(categoryCur.getString(0));
			} while (categoryCur.moveToNext());
		}
		// Closed before the dialog shows, which works because the adapter already holds its own
		// copies of the strings.
		categoryCur.close();

		builder.setAdapter(adapter1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped position in adapter1, so it maps straight back to the
				// category name at that row.
				String selectedType = adapter1.getItem(which);
				if (cd.isConnectingToInternet()) {
					loadingMore = true;
					List<NameValuePair> deptParam = new ArrayList<NameValuePair>();
					deptParam.add(new BasicNameValuePair("method", "closedcallscat"));
					deptParam.add(new BasicNameValuePair("userId", Utils.getuserid(prefs)));
					deptParam.add(new BasicNameValuePair("category", selectedType));
					String urlForDept = GlobalVariables.url;
					new JSONLoginClient(getActivity(), deptParam, "post", lgetStaticSelectedData).execute(urlForDept);
				} else {
					Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
				}
			}

		});
		builder.show();
	}

	/**
	 * Receives the unfiltered list. A null response is ignored and leaves the list as it was. A
	 * missing key makes getString throw, and the catch then skips the rebinding after arraylist
	 * has already been cleared and partly refilled.
	 */
	JSONListener lgetStaticData = new JSONListener() {

		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {

			if (jsonFromNet != null) {
				try {

					JSONArray closedcalls = jsonFromNet.getJSONArray("closedcalls");


					arraylist.clear();
					for (int i = 0; i < closedcalls.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();

						CategoryType categoryType = new CategoryType();
						JSONObject cStatic = closedcalls.getJSONObject(i);

						map.put("compno", cStatic.getString("compno"));
						map.put("regdate", cStatic.getString("regdate"));
						map.put("category", cStatic.getString("category"));
						map.put("qtrno", cStatic.getString("qtrno"));
						map.put("location", cStatic.getString("location"));
						map.put("comptel", cStatic.getString("comptel"));
						map.put("mainjob", cStatic.getString("mainjob"));
						map.put("subjob", cStatic.getString("subjob"));
						map.put("jobtype", cStatic.getString("jobtype"));
						map.put("resolstatus", cStatic.getString("resolstatus"));
						map.put("expcompdate", cStatic.getString("expcompdate"));
						map.put("resname", cStatic.getString("resname"));
						map.put("rescont", cStatic.getString("rescont"));
						map.put("lastact", cStatic.getString("lastact"));
						map.put("lastactiondate", cStatic.getString("lastactiondate"));
						map.put("status", cStatic.getString("status"));
						map.put("estimated_cost", cStatic.getString("estimated_cost"));
						map.put("company_scope", cStatic.getString("company_scope"));
						map.put("backcharge", cStatic.getString("backcharge"));
						map.put("accep_compScope", cStatic.getString("accep_compScope"));
						map.put("accep_backCharge", cStatic.getString("accep_backCharge"));
						map.put("accepted_on", cStatic.getString("accepted_on"));
						map.put("remarks", cStatic.getString("remarks"));

						arraylist.add(map);
					}

					// A new adapter is built over the refilled list on every response rather than
					// notifying the old one.
					adapter = new ListViewAdapterClosedCalls(getActivity(), arraylist);
					// Binds the Adapter to the ListView
					closedCallsList.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Static nested, as the framework needs to recreate dialog fragments. It holds MainActivity
	 * only through a WeakReference, so an open dialog does not keep the activity alive.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		private WeakReference<MainActivity> mActivity;
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so for example
			// March passes as 2 with no adjustment.
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Throws ClassCastException if the hosting activity is not a MainActivity.
			mActivity = new WeakReference<MainActivity>((MainActivity) getActivity());

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Calendar c = Calendar.getInstance();
			// The picker also reports a zero-based month, so month 0 and day 5 format as "-01-05"
			// after the year under the yyyy-MM-dd pattern.
			c.set(year, month, day);
			SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
			String strDate = curFormater.format(c.getTime());
			// get() returns null once the activity has been garbage-collected.
			MainActivity temp = mActivity.get();

		}
	}

	/**
	 * Handles the category-filtered response exactly as lgetStaticData does, expecting the rows
	 * under the same "closedcalls" key and replacing the current list.
	 */
	JSONListener lgetStaticSelectedData = new JSONListener() {

		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {

			if (jsonFromNet != null) {
				try {

					JSONArray closedcalls = jsonFromNet.getJSONArray("closedcalls");


					arraylist.clear();
					for (int i = 0; i < closedcalls.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();

						CategoryType categoryType = new CategoryType();
						JSONObject cStatic = closedcalls.getJSONObject(i);

						map.put("compno", cStatic.getString("compno"));
						map.put("regdate", cStatic.getString("regdate"));
						map.put("category", cStatic.getString("category"));
						map.put("qtrno", cStatic.getString("qtrno"));
						map.put("location", cStatic.getString("location"));
						map.put("comptel", cStatic.getString("comptel"));
						map.put("mainjob", cStatic.getString("mainjob"));
						map.put("subjob", cStatic.getString("subjob"));
						map.put("jobtype", cStatic.getString("jobtype"));
						map.put("resolstatus", cStatic.getString("resolstatus"));
						map.put("expcompdate", cStatic.getString("expcompdate"));
						map.put("resname", cStatic.getString("resname"));
						map.put("rescont", cStatic.getString("rescont"));
						map.put("lastact", cStatic.getString("lastact"));
						map.put("lastactiondate", cStatic.getString("lastactiondate"));
						map.put("status", cStatic.getString("status"));
						map.put("estimated_cost", cStatic.getString("estimated_cost"));
						map.put("company_scope", cStatic.getString("company_scope"));
						map.put("backcharge", cStatic.getString("backcharge"));
						map.put("accep_compScope", cStatic.getString("accep_compScope"));
						map.put("accep_backCharge", cStatic.getString("accep_backCharge"));
						map.put("accepted_on", cStatic.getString("accepted_on"));
						map.put("remarks", cStatic.getString("remarks"));

						arraylist.add(map);
					}

					adapter = new ListViewAdapterClosedCalls(getActivity(), arraylist);
					// Binds the Adapter to the ListView
					closedCallsList.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
