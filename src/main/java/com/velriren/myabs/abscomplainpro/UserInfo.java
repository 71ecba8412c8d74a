/*
 * Shows the signed-in user's profile: name, house number, department and phone from shared
 * preferences, plus a picture stored in the local database. Tapping the picture opens a dialog to
 * choose from the gallery or take a photo. A camera photo is written to a fixed file and then sent
 * to a crop activity. The cropped result or gallery result is shown, compressed to JPEG and saved
 * through myimg. The request codes route each returning activity to its branch in
 * onActivityResult. onResume stores a bundled default picture when no image row exists.
 */
package com.velriren.myabs.abscomplainpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velriren.database.MSQLiteHelper;
import com.velriren.myabs.complain.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class UserInfo extends Fragment {

	private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
	private boolean mSearchCheck;
	
	
	EditText userinfo_DEPARTMNT,userinfo_HOUSENO,userinfo_NAME,userinfo_PHONE;
	ImageView imageViewINFO;
	MSQLiteHelper database;
	Dialog dialog;
	/**
	 * The three request codes must stay distinct, because onActivityResult tells results apart
	 * only by them.
	 */
	private static final int CAMERA_REQUEST = 1;
	private static final int PICK_FROM_GALLERY = 2;
	SharedPreferences prefs;
	private static final int PICK_CROP = 3;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.user_info, container, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());		
		
		userinfo_HOUSENO = (EditText)view.findViewById(R.id.userinfo_HOUSENO);
		userinfo_NAME = (EditText)view.findViewById(R.id.userinfo_NAME);
		userinfo_DEPARTMNT = (EditText)view.findViewById(R.id.userinfo_DEPARTMNT);
		userinfo_PHONE = (EditText)view.findViewById(R.id.userinfo_PHONE);
		
		userinfo_HOUSENO.setText(Utils.gethouse_number(prefs));
		userinfo_NAME.setText(Utils.getusername(prefs));
		userinfo_DEPARTMNT.setText(Utils.getdepartment(prefs));
		// The phone number is shown only when it holds a real value. null, the literal "null" and
		// "N/A" all display as "Not Available".
		if(Utils.getPrimmobile(prefs) != null && !Utils.getPrimmobile(prefs).equals("null") && !Utils.getPrimmobile(prefs).equals("N/A")){
			userinfo_PHONE.setText(Utils.getPrimmobile(prefs));
		}
		else{
			userinfo_PHONE.setText("Not Available");
		}
		
		
		imageViewINFO = (ImageView) view.findViewById(R.id.imageViewINFO);
		  
		
		  database = new MSQLiteHelper(getActivity()); 
		  // Column 0 of getMaxImg's cursor selects the row whose blob, column 1 of getImageNew, is
		  // decoded. With zero matching rows the image view keeps what the layout set.
		  Cursor cursor = database.getMaxImg();
		  String Max = cursor.getString(0);
		  Cursor cursor1 = database.getImageNew(Max);
		  if(cursor1.getCount() > 0){
				  byte[] blob = cursor1.getBlob(1);
				  ByteArrayInputStream imageStream = new ByteArrayInputStream(blob);
				  Bitmap theImage = BitmapFactory.decodeStream(imageStream);
				  imageViewINFO.setImageBitmap(theImage);
			  
		  }
		  cursor.close();
		  cursor1.close();
		// The dialog is kept in a field so the crop and gallery branches of onActivityResult can
		// dismiss it after saving.
		imageViewINFO.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog = new Dialog(getActivity());
				 dialog.setContentView(R.layout.custom_dialog_box);
				 dialog.setTitle("Select Your Image");
				 Button btnExit = (Button) dialog.findViewById(R.id.btnExit);
				 btnExit.setOnClickListener(new View.OnClickListener() {

					 @Override
					 public void onClick(View v) {
						 dialog.dismiss();
					 }
				 });
				 dialog.findViewById(R.id.btnChoosePath).setOnClickListener(new
				 View.OnClickListener() {

					 @Override
					 public void onClick(View v) 
					 {
						 callGallery();
					 }
				 });
				 dialog.findViewById(R.id.btnTakePhoto).setOnClickListener(new
				 View.OnClickListener() {

					 @Override
					 public void onClick(View v) {
						 callCamera();
					 }
				 });
				 dialog.show();
			}
		});

		getActivity().setTitle("User Information");
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		return view;

	}
	
	//---call the Gallery intent---
	public void callGallery(){
		// Asks the picker for a square crop of 200 by 200, returned in the result's "data" extra
		// rather than as a file.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.putExtra("crop", "true");
		photoPickerIntent.putExtra("aspectX", 1);
		photoPickerIntent.putExtra("aspectY", 1);
		photoPickerIntent.putExtra("outputX", 200);
		photoPickerIntent.putExtra("outputY", 200);
		photoPickerIntent.putExtra("return-data", true);
		startActivityForResult(Intent.createChooser(photoPickerIntent, "Complete action using"),PICK_FROM_GALLERY);
	}

	//---call the camera intent---
	public void callCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to img.jpg at the external storage root. onActivityResult rebuilds
		// this exact path, so the two must match.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "img.jpg")));
		startActivityForResult(intent, CAMERA_REQUEST);
	}
	
	
	/**
	 * Requests a square 256 by 256 crop returned in the "data" extra. startActivityForResult
	 * throws ActivityNotFoundException when no app handles the action, and the camera branch
	 * catches it.
	 */
	public void cropCapturedImage(Uri picUri){

	    //call the standard crop action intent (the user device may not support it)
	    Intent cropIntent = new Intent("com.android.camera.action.CROP");

	    cropIntent.setDataAndType(picUri, "image/*");

	    //set crop properties
	    cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
	    cropIntent.putExtra("outputX", 256);
	    cropIntent.putExtra("outputY", 256);

	    //retrieve data on return
	    cropIntent.putExtra("return-data", true);

	    //start the activity - we handle returning in onActivityResult
	    startActivityForResult(cropIntent, PICK_CROP);
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Captured up front for the content resolver used in the gallery branch.
		final Activity activity = getActivity();
		// Cancelled or failed results fall through every branch, and nothing is saved.
		if (resultCode == Activity.RESULT_OK) {
			 // The photo is not stored here. It goes to the crop activity, whose result comes back
			 // later under PICK_CROP.
			 if (requestCode == CAMERA_REQUEST) {
				 String path = Environment.getExternalStorageDirectory() + File.separator + "img.jpg"; File file = new File(path);
				 Uri imageUri = Uri.fromFile(file);
				 
				 try{
					 cropCapturedImage(imageUri);
				 }
				 catch(ActivityNotFoundException anfe){
					    //display an error message
					    String errorMessage = "Sorry - your device doesn't support the crop action!";
					    Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
					    toast.show();
				 }
				 
			}
			 
			 if(requestCode == PICK_CROP){
				//get the returned data
				 Bundle extras = data.getExtras();
				 if (extras != null) {
				    //get the cropped bitmap
				    Bitmap thePic = extras.getParcelable("data");
				    imageViewINFO.setImageBitmap(thePic);
				    
				    ByteArrayOutputStream bs = new ByteArrayOutputStream();
					// JPEG at quality 100; these bytes replace what the image view shows and are
					// written as a new image row.
					thePic.compress(Bitmap.CompressFormat.JPEG, 100, bs);
				    byte[] image = bs.toByteArray();
				    
				    database.myimg(image);
					// The helper created in onCreateView is closed after each save.
					database.close();
				    
				    // After the screen was recreated behind the camera or crop app, no dialog is open.
				    if (dialog != null) {
				    	dialog.dismiss();
				    }
				 }
			 }
			 
			 // Gallery results take the same save path as crop results, plus a fallback for
			 // pickers that return only a content link.
			 if(requestCode == PICK_FROM_GALLERY){
				 Bundle extras = data.getExtras();
	            if (extras != null) {
	            	 //get the cropped bitmap
				    Bitmap thePic = extras.getParcelable("data");
				    // A gallery that hands back the picture's link instead of the bitmap: the
				    // picture is read from the link, at the 200x200 size that the pick asks for.
				    if (thePic == null) {
				    	try {
				    		// The picture is scaled to exactly 200 by 200, ignoring its aspect
				    		// ratio. If reading fails, the method returns without showing or
				    		// saving anything.
				    		thePic = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData()), 200, 200, true);
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    		return;
				    	}
				    }
				    imageViewINFO.setImageBitmap(thePic);
				    
				    ByteArrayOutputStream bs = new ByteArrayOutputStream();
					thePic.compress(Bitmap.CompressFormat.JPEG, 100, bs);
				    byte[] image = bs.toByteArray();
				    
				    database.myimg(image);
					database.close();
					
					if (dialog != null) {
						dialog.dismiss();
					}
	            }
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.home, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The cast assumes a MainActivity host. Every item returns true, whether handled or not.
		if(item.getItemId() == R.id.home){
			((MainActivity)getActivity()).moveToInitial();
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// store the default picture when no image has been saved yet
		MSQLiteHelper dbhc2 = new MSQLiteHelper(getActivity());
		// A separate helper is used here, independent of the one onCreateView opens.
		Cursor stored = dbhc2.getImage();
		// The default picture is saved only while the image table is empty. After that the count
		// is above zero, and later resumes leave the stored picture alone.
		if(stored.getCount() <= 0){
			imageViewINFO.setImageResource(R.drawable.vishal);
			Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.vishal);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			icon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] image = stream.toByteArray();
			dbhc2.myimg(image);
			dbhc2.close();
		}
		stored.close();
		dbhc2.close();
		
	}
	
}
