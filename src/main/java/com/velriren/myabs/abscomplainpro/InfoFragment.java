/*
 * Builds the home screen: a list of three help paragraphs shown through InfoCustomAdapter, and six
 * buttons. Five of the buttons cast the host to MainActivity and call one of its move methods, so
 * the navigation itself lives in that activity. The sixth asks for confirmation, then opens
 * LoginActivity and finishes the host. newInstance packs a text value into the fragment's
 * arguments bundle.
 */
package com.velriren.myabs.abscomplainpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.velriren.myabscomplain.adapter.InfoCustomAdapter;

public class InfoFragment extends Fragment {

    private boolean mSearchCheck;

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";
    /**
     * All six views are cast to Button, whatever their names suggest; each one is tied to a single
     * action below.
     */
    Button opencall_IMGVIEW,closedcall_IMGVIEW,newcall_IMGVIEW,userdtl_IMGVIEW,logout_IMGVIEW,feedb_IMGVIEW;

    ListView info_LISTVIEW;

   public InfoFragment(){
    }
    /**
     * Stores text under TEXT_FRAGMENT in the arguments bundle, which Android restores when it
     * re-creates the fragment, unlike constructor parameters.
     */
    public static InfoFragment newInstance(String text) {

        InfoFragment f = new InfoFragment();
        Bundle b = new Bundle();
        b.putString(TEXT_FRAGMENT, text);

        f.setArguments(b);

        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.infofragment, container, false);

        opencall_IMGVIEW=(Button)v.findViewById(R.id.opencall_IMGVIEW);
        closedcall_IMGVIEW=(Button)v.findViewById(R.id.closedcall_IMGVIEW);
        newcall_IMGVIEW=(Button)v.findViewById(R.id.newcall_IMGVIEW);
        userdtl_IMGVIEW=(Button)v.findViewById(R.id.userdtl_IMGVIEW);
        logout_IMGVIEW=(Button)v.findViewById(R.id.logout_IMGVIEW);
        feedb_IMGVIEW=(Button)v.findViewById(R.id.feedb_IMGVIEW);
        getActivity().setTitle("Home");
        info_LISTVIEW = (ListView) v.findViewById(R.id.info_LISTVIEW);
        // Three fixed help entries; the second and third begin with a newline character.
        String[] categoryArray = new String[3];
        categoryArray[0] = "From this application user can submit the complain about their quarter related to the electricity, telephone etc. From here user can easily track the complain status and get the updated notification from the building department";
        categoryArray[1] = "\nUser can easily submit the complain from the 'New Request tab' from the Home Screen or Sliding Tab";
        categoryArray[2] = "\nTo see the detail of 'Open Calls' or 'Closed Calls' click on their respective Sliding Tab or Button from the Home Screen";

       info_LISTVIEW.setAdapter(new InfoCustomAdapter(getContext(), categoryArray));


       // Each navigation click casts the host to MainActivity, so this fragment must be hosted by
       // that activity or the cast throws.
       opencall_IMGVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity ma = (MainActivity) getActivity();
                ma.moveToOpencalls();
            }
        });

        closedcall_IMGVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity ma = (MainActivity) getActivity();
                ma.moveToClosedCalls();
            }
        });
        newcall_IMGVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity ma = (MainActivity) getActivity();
                ma.moveToNewCall();
            }
        });
        userdtl_IMGVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity ma = (MainActivity) getActivity();
                ma.moveToUserDetail();
            }
        });

        feedb_IMGVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity ma = (MainActivity) getActivity();
                ma.moveToFeedBackCalls();
            }
        });

        logout_IMGVIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
                ad.setTitle("Do you want to Exit?");
                // The Yes label sits on the negative button and No on the positive one, so
                // pressing Yes is what logs the user out.
                ad.setNegativeButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // LoginActivity is started and the host is finished, so Back
                                // cannot return to the closed screen.
                                Intent iv = new Intent(getActivity(), LoginActivity.class);
                                startActivity(iv);
                                getActivity().finish();
                            }
                        });
                ad.setPositiveButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // cancel dismisses the dialog and leaves the user on the home
                                // screen.
                                dialog.cancel();
                            }
                        });
                ad.show();
            }
        });

        return v;
     }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the fragment for options-menu callbacks; it adds no menu items of its own.
        setHasOptionsMenu(true);
    }

}
