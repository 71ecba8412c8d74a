/*
 * Shows complaints from a list of string maps, one map per row, with the complaint number, last
 * action date and category. Tapping a row re-reads its map and opens FeedbackCallStatus. The row's
 * fields are passed as string extras under the same names as the map keys, plus the lineid entry.
 */
package com.velriren.myabscomplain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velriren.myabs.abscomplainpro.FeedbackCallStatus;
import com.velriren.myabs.abscomplainpro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapterFeedbackCalls extends BaseAdapter {

    // Declare Variables
    Context context;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> data;
    /**
     * One field is reused by the row binding and by every click handler; each use assigns it
     * first, so it holds the last map read.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();

    public ListViewAdapterFeedbackCalls(Context context,
                                ArrayList<HashMap<String, String>> arraylist) {
        this.context = context;
        data = arraylist;
    }

    @Override
    public int getCount() {
        // Row count is the list size; a null list throws here.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return constants, so nothing outside getView can map a row
        // back to its map.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on each call, and a new row is inflated with parent for layout
        // parameters but not attached.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.complainlist_item, parent, false);

        resultp = data.get(position);

        // Locate the TextViews in complainlist_item.xml
        TextView compno = (TextView) itemView.findViewById(R.id.callnumberTXT);
        TextView regdate = (TextView) itemView.findViewById(R.id.calldateTXT);
        TextView status = (TextView) itemView.findViewById(R.id.callstatusTXT);


        // Capture position and set results to the TextViews

        compno.setText(resultp.get("compno"));
        // The date column shows lastactiondate and the status column shows category; regdate and
        // status reach only the intent.
        regdate.setText(resultp.get("lastactiondate"));
        status.setText(resultp.get("category"));


        // Capture ListView item click
        itemView.setOnClickListener(new View.OnClickListener()

                                    {
                                        @Override
                                        public void onClick(View arg0) {
                                            // Get the position
                                            resultp = data.get(position);

                                            // Needs an Activity context, or the intent would need
                                            // FLAG_ACTIVITY_NEW_TASK.
                                            Intent intent = new Intent(context,
                                                    FeedbackCallStatus.class);

                                            intent.putExtra("compno", resultp.get("compno"));
                                            intent.putExtra("regdate", resultp.get("regdate"));
                                            intent.putExtra("category", resultp.get("category"));


                                            intent.putExtra("qtrno", resultp.get("qtrno"));
                                            intent.putExtra("location", resultp.get("location"));
                                            intent.putExtra("comptel", resultp.get("comptel"));
                                            intent.putExtra("mainjob", resultp.get("mainjob"));
                                            intent.putExtra("subjob", resultp.get("subjob"));
                                            intent.putExtra("jobtype", resultp.get("jobtype"));
                                            intent.putExtra("resolstatus", resultp.get("resolstatus"));
                                            intent.putExtra("expcompdate", resultp.get("expcompdate"));
                                            intent.putExtra("resname", resultp.get("resname"));
                                            intent.putExtra("rescont", resultp.get("rescont"));
                                            intent.putExtra("lastact", resultp.get("lastact"));
                                            intent.putExtra("lastactiondate", resultp
                                                    .get("lastactiondate"));
                                            intent.putExtra("status", resultp.get("status"));

                                            // lineid is sent only to the feedback screen; unlike
                                            // the closed-call adapter, no cost, scope or
                                            // acceptance fields are passed.
                                            intent.putExtra("lineid", resultp.get("lineid"));

                                            intent.putExtra("remarks", resultp.get("remarks"));

                                            // Start FeedbackCallStatus
                                            context.startActivity(intent);
                                        }
                                    }

        );
        return itemView;
    }
}
