/*
 * Shows each row map from a list of open complaint calls as a list item, and on a tap opens the
 * call status screen with that row's fields passed as extras. The caller hands over a list of
 * string maps. getCount reports the list's size, and getView builds a row view for a position and
 * fills three text views from that row's map. Each row's click listener copies twenty-four keys
 * from the map into an Intent. The field resultp is shared by every row and every click, so it
 * holds only whichever map was read last.
 */
package com.velriren.myabscomplain.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velriren.myabs.abscomplainpro.OpenCallStatus;
import com.velriren.myabs.abscomplainpro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapterOpenCalls extends BaseAdapter {

    Context context;
    /**
     * The caller's list itself is kept here, so entries added or removed later change what
     * getCount returns and which map a position resolves to on the next layout.
     */
    ArrayList<HashMap<String, String>> data;
    /**
     * Holds the current row map. The initial empty map is replaced on the first getView call.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    LayoutInflater inflater;


    public ListViewAdapterOpenCalls(Context context,
                                    ArrayList<HashMap<String, String>> list) {
        this.context = context;
        data = list;

    }

    @Override
    public int getCount() {
        // A null list passed to the constructor fails here with a NullPointerException on the
        // first layout.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each returned view
        // carries its own listener bound to its own position. attachToRoot is false because the
        // ListView adds the row itself.
        View itemView = inflater.inflate(R.layout.complainlist_item, parent, false);

        // Get the position
        resultp = data.get(position);

        // Locate the TextViews in complainlist_item.xml
        TextView compnoText = (TextView) itemView.findViewById(R.id.callnumberTXT);
        TextView regdateText = (TextView) itemView.findViewById(R.id.calldateTXT);
        TextView categoryText = (TextView) itemView.findViewById(R.id.callstatusTXT);

        // Capture position and set results to the TextViews
        compnoText.setText(resultp.get("compno"));
        // A key absent from the map makes HashMap.get return null, and TextView then shows empty
        // text for that field.
        regdateText.setText(resultp.get("resolstatus"));
        categoryText.setText(resultp.get("category"));


        // Capture ListView item click
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Get the position
                resultp = data.get(position);

                // The extras use the same string keys as the row map, so the receiving screen must
                // read them under these names. Any key absent from the map is sent as a null
                // extra.
                Intent intent = new Intent(context, OpenCallStatus.class);

                intent.putExtra("compno", resultp.get("compno"));
                intent.putExtra("lineid", resultp.get("lineid"));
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
                intent.putExtra("lastactiondate", resultp.get("lastactiondate"));
                intent.putExtra("estimated_cost", resultp.get("estimated_cost"));
                intent.putExtra("company_scope", resultp.get("company_scope"));
                intent.putExtra("backcharge", resultp.get("backcharge"));

                intent.putExtra("accep_compScope", resultp.get("accep_compScope"));
                intent.putExtra("accep_backCharge", resultp.get("accep_backCharge"));
                intent.putExtra("accepted_on", resultp.get("accepted_on"));
                intent.putExtra("status", resultp.get("status"));
                intent.putExtra("remarks", resultp.get("remarks"));

                // Start OpenCallStatus
                context.startActivity(intent);
            }
        });

        // Return the listview item
        return itemView;
    }

}
