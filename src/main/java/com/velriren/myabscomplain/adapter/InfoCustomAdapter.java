/*
 * Supplies list rows that each show one string from the given array in a single text view.
 */
package com.velriren.myabscomplain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velriren.myabs.abscomplainpro.R;

public class InfoCustomAdapter extends BaseAdapter {
    String[] result;
    Context context;
    String[] result1;
    String[] result2;
    /**
     * Static and shared by all instances; each constructor replaces it with an inflater from its
     * own context.
     */
    private static LayoutInflater inflater = null;

    public InfoCustomAdapter(Context context, String[] prgmNameList) {
        this.result = prgmNameList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The array must be non-null; its length is the row count.
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv;
        TextView tv1;
        TextView tv2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        View rowView;

        // Inflated fresh on every call with no parent, ignoring convertView; only the infoTXT view
        // is filled.
        rowView = inflater.inflate(R.layout.info_list_item, null);

        holder.tv = (TextView) rowView.findViewById(R.id.infoTXT);

        holder.tv.setText(result[position]);


        return rowView;
    }

}
