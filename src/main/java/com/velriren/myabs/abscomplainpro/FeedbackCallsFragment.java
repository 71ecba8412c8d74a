/*
 * Lists the complaints that need the user's feedback, fetched from the server, and lets the list
 * be narrowed to one category. onResume posts a feedbackcalls request with the stored user id
 * through JSONLoginClient. lgetStaticData turns the closedcalls array into one string map per
 * complaint for ListViewAdapterFeedbackCalls. The options menu either returns home through
 * MainActivity or opens a category dialog built from the local database; the chosen category sends
 * a feedbackcallscat request handled by lgetStaticSelectedData. Both listeners rebuild the same
 * arraylist and replace the adapter, so whichever response arrives last decides what is shown.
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
import com.velriren.myabscomplain.adapter.ListViewAdapterFeedbackCalls;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackCallsFragment extends Fragment {

	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	View view;
	ListView closedCallsList;
	private ProgressDialog pDialog;
	private boolean loadingMore = false;
	JSONArray closedcalls = null;
	ListViewAdapterFeedbackCalls adapter,adapter1;
	/**
	 * arraylist backs the list adapter; each entry maps a field name to the server's string value
	 * for one complaint.
	 */
	ArrayList<HashMap<String, String>> arraylist,arraylist1;
	HashMap<String, String> map1;
	/**
	 * Local database helper, used here only to read the category names for the filter dialog.
	 */
	MSQLiteHelper dbhc;
	Cursor categoryCur;
	/**
	 * Checked before every request; with no connection a toast is shown and nothing is sent.
	 */
	private ConnectionDetector cd;
	SharedPreferences prefs;

	public FeedbackCallsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// onResume runs after onCreateView, so the list view, helpers and the empty arraylist all
		// exist before the first request goes out.
		view = inflater.inflate(R.layout.closed_call_fragemnt, container, false);
		dbhc = new MSQLiteHelper(getActivity());
		cd = new ConnectionDetector(getActivity());
		getActivity().setTitle("Feedback Required");
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		closedCallsList = (ListView) view
				.findViewById(R.id.closedCalls_LISTVIEW);
		arraylist = new ArrayList<HashMap<String, String>>();
		arraylist1=new ArrayList<HashMap<String, String>>();



		return view;
	}



    @Override
    public void onResume() {
        super.onResume();
        loadingMore = false;

        // This runs on every resume, not just the first, so the list is fetched again whenever the
        // user comes back, for example from the feedback form. A category filter chosen earlier is
        // dropped by this full reload.
        if (cd.isConnectingToInternet()) {
            loadingMore = true;
            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("method", "feedbackcalls"));
            nameValuePairs.add(new BasicNameValuePair("userId", Utils.getuserid(prefs)));
            String url = GlobalVariables.url;

            // JSONLoginClient posts the pairs to the shared URL and hands the reply to
            // lgetStaticData.
            new JSONLoginClient(getActivity(), nameValuePairs, "post", lgetStaticData).execute(url);
        } else
            Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
    }

	JSONListener lgetStaticData = new JSONListener() {
		@Override
		public void onRemoteCallComplete(JSONObject jsonFromNet) {

			// A null object means the server call failed
			if (jsonFromNet != null) {
				try {
					// loop through each closedcalls-object
					JSONArray record = jsonFromNet
							.getJSONArray("closedcalls");
					// The list is cleared before the loop so a refresh replaces the previous rows
					// instead of appending to them. An empty closedcalls array leaves the list
					// empty.
					arraylist.clear();
					for (int i = 0; i < record.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						new CategoryType();
						JSONObject closedcallsObj = record.getJSONObject(i);

						
					   
		                // getString throws if a key is missing, which jumps to the catch and skips
		                // setting the adapter for the whole response. The keys stored here are the
		                // same names FeedbackCallStatus reads from its intent extras.
		                map.put("compno", closedcallsObj.getString("compno"));
			    	   	map.put("regdate", closedcallsObj.getString("regdate"));
						map.put("category", closedcallsObj.getString("category"));
						map.put("qtrno", closedcallsObj.getString("qtrno"));
						map.put("location", closedcallsObj.getString("location"));
						map.put("comptel", closedcallsObj.getString("comptel"));
						map.put("mainjob", closedcallsObj.getString("mainjob"));
			      	    map.put("subjob", closedcallsObj.getString("subjob"));
			      	    map.put("jobtype", closedcallsObj.getString("jobtype"));
			      	    map.put("resolstatus", closedcallsObj.getString("resolstatus"));
			      	    map.put("expcompdate", closedcallsObj.getString("expcompdate"));
			      	    map.put("resname", closedcallsObj.getString("resname"));
			      	    map.put("rescont", closedcallsObj.getString("rescont"));
			      	    map.put("lastact", closedcallsObj.getString("lastact"));
			      	    map.put("lastactiondate", closedcallsObj.getString("lastactiondate"));
			      	    map.put("status", closedcallsObj.getString("status"));
			      	    map.put("lineid", closedcallsObj.getString("lineid"));
			      	    map.put("remarks", closedcallsObj.getString("remarks"));

						// add the instance into array list so that it handled by android UI
						
						arraylist.add(map);

					
					}
					// A fresh adapter is created on every response, so the list view shows the
					// rebuilt arraylist at once.
					adapter = new ListViewAdapterFeedbackCalls(getActivity(),
							arraylist);
					// Set the adapter to the ListView
					closedCallsList.setAdapter(adapter);
										
				} catch (Exception e) {
					// Malformed or incomplete JSON only prints a stack trace; the user sees no
					// message.
					e.printStackTrace();
				}

			}

		}
	};
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the items of menu_login to the host activity's options menu.
        inflater.inflate(R.menu.menu_login, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Every item, handled or not, is reported as consumed because the method returns true. The
        // home case assumes the host is MainActivity, since it casts getActivity().
        switch(item.getItemId()){
            case R.id.home:
                MainActivity ma=(MainActivity)getActivity();
                ma.moveToInitial();
                break;
            case R.id.search_by_type:
               selectOption();
                break;

        }
        return true;
    }

    public void selectOption(){
        final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getActivity(),android.R.layout.select_dialog_singlechoice);
        categoryAdapter.clear();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setIcon(R.drawable.category);
        builderSingle.setTitle("Select Category:");
        // Category names come from column 0 of the local category cursor.
        categoryCur=dbhc.getCategory();
        // On an empty cursor moveToFirst returns false. The count check keeps the do-while from
        // reading a row that does not exist, and the dialog then opens with no choices.
        categoryCur.moveToFirst();
        if(categoryCur.getCount() > 0) {
            do {

                String name1 = categoryCur.getString(0);
                categoryAdapter.add(name1);
            } while (categoryCur.moveToNext());

        }
        // The cursor can be closed before the dialog is shown because every name has already been
        // copied into the adapter.
        categoryCur.close();
        builderSingle.setAdapter(categoryAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position, so getItem returns the category name that
                        // is sent to the server.
                        String strName = categoryAdapter.getItem(which);
                        if (cd.isConnectingToInternet()) {
                            loadingMore = true;
                            List nameValuePairs = new ArrayList();
                            nameValuePairs.add(new BasicNameValuePair("method", "feedbackcallscat"));
                            nameValuePairs.add(new BasicNameValuePair("userId", Utils.getuserid(prefs)));
                            nameValuePairs.add(new BasicNameValuePair("category", strName));
                            String url = GlobalVariables.url;

                            new JSONLoginClient(getActivity(), nameValuePairs, "post", lgetStaticSelectedData).execute(url);
                        } else
                            Utils.validationByToastMessage(getActivity(), GlobalVariables.networkError);
                    }
                });
        builderSingle.show();
    }

    JSONListener lgetStaticSelectedData = new JSONListener() {
        @Override
        public void onRemoteCallComplete(JSONObject jsonFromNet) {

            // A null object means the server call failed
            if (jsonFromNet != null) {
                try {
                    // loop through each call of the selected category
                    JSONArray record = jsonFromNet
                            .getJSONArray("feedbackcallscat");
                    // Parsing matches lgetStaticData but reads the feedbackcallscat array,
                    // replacing the unfiltered rows with only those of the chosen category.
                    arraylist.clear();
                    for (int i = 0; i < record.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        new CategoryType();
                        JSONObject closedcallsObj = record.getJSONObject(i);

                        map.put("compno", closedcallsObj.getString("compno"));
                        map.put("regdate", closedcallsObj.getString("regdate"));
                        map.put("category", closedcallsObj.getString("category"));
                        map.put("qtrno", closedcallsObj.getString("qtrno"));
                        map.put("location", closedcallsObj.getString("location"));
                        map.put("comptel", closedcallsObj.getString("comptel"));
                        map.put("mainjob", closedcallsObj.getString("mainjob"));
                        map.put("subjob", closedcallsObj.getString("subjob"));
                        map.put("jobtype", closedcallsObj.getString("jobtype"));
                        map.put("resolstatus", closedcallsObj.getString("resolstatus"));
                        map.put("expcompdate", closedcallsObj.getString("expcompdate"));
                        map.put("resname", closedcallsObj.getString("resname"));
                        map.put("rescont", closedcallsObj.getString("rescont"));
                        map.put("lastact", closedcallsObj.getString("lastact"));
                        map.put("lastactiondate", closedcallsObj.getString("lastactiondate"));
                        map.put("status", closedcallsObj.getString("status"));
                        map.put("lineid", closedcallsObj.getString("lineid"));
                        map.put("remarks", closedcallsObj.getString("remarks"));

                        // add the instance into array list so that it handled by android UI

                        arraylist.add(map);


                    }
                    adapter = new ListViewAdapterFeedbackCalls(getActivity(),
                            arraylist);
                    // Set the adapter to the ListView
                    closedCallsList.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        }

    };

    /**
     * Date picker dialog that opens on today's date and formats the chosen day as yyyy-MM-dd.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Held weakly so this dialog fragment does not keep a finished activity alive.
         */
        private WeakReference<MainActivity> mActivity;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The cast assumes the host is MainActivity; any other host throws ClassCastException.
            mActivity = new WeakReference<MainActivity>((MainActivity) getActivity());
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar newDate = Calendar.getInstance();
            // month is zero-based as in Calendar, and SimpleDateFormat's MM prints it plus one, so
            // month 0 and day 5 format as ...-01-05.
            newDate.set(year, month, day);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormatter.format(newDate.getTime());
            MainActivity activity = mActivity.get();
        }
    }



}
