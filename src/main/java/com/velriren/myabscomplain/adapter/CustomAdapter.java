/*
 * Supplies list rows that each pair a label from one array with an image resource from a parallel
 * array; tapping a row shows its label in a toast.
 */
package com.velriren.myabscomplain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velriren.myabs.abscomplainpro.R;

public class CustomAdapter extends BaseAdapter {
	String[] result;
	Context context;
	int[] imageId;
	/**
	 * Static, so every instance shares one inflater, replaced by each new adapter's constructor.
	 */
	private static LayoutInflater inflater = null;

	public CustomAdapter(Context context, String[] prgmNameList, int[] prgmImages) {
		this.context = context;
		this.result = prgmNameList;
		this.imageId = prgmImages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Count comes from the label array, so imageId needs at least as many entries or getView
		// throws at a missing index.
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class Holder {
		TextView tv;
		ImageView img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = new Holder();
		View rowView;                                                            

		// A new row is inflated on every call; convertView is not reused.
		rowView = inflater.inflate(R.layout.spinnerlist_item, null);
		
		holder.tv = (TextView) rowView.findViewById(R.id.tvLanguage);
		holder.img = (ImageView) rowView.findViewById(R.id.imgLanguage);

		holder.tv.setText(result[position]);
		holder.img.setImageResource(imageId[position]);

		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "" + result[position],
						Toast.LENGTH_LONG).show();
			}
		});

		return rowView;
	}

}
