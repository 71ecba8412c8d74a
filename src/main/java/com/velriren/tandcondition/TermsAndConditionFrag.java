/*
 * Inflates the terms layout, puts the built-in terms text into its text view and wires the accept
 * button. Accepting starts SplashActivity and finishes the host activity, so Back from the splash
 * cannot reopen the agreement pages.
 */
package com.velriren.tandcondition;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velriren.myabs.abscomplainpro.R;
import com.velriren.myabs.abscomplainpro.SplashActivity;

/**
 * Second page of the agreement flow. Accepting opens the splash screen; "agree" itself is stored
 * by LoginActivity at sign-in.
 */
public class TermsAndConditionFrag extends Fragment {

    Button acceptBTN;
    TextView terms_TXT;
    /**
     * Paragraphs are split by " \n \n ", which the text view shows as blank lines.
     */
    String terms = " By using the Mobile Application you agree to these Terms and Conditions of Use and to the Privacy Policy. \n \n The Mobile Application lets residents raise complaints about their quarters, follow their progress and give feedback once they are resolved. You agree to give true details in each complaint, and to accept or discard the cost terms offered for work outside the company's scope. \n \n ExampleCo may change these terms at any time; your continued use of the Mobile Application means that you accept the terms then in force.";

    /**
     * The system re-creates fragments through a public no-argument constructor when the activity
     * is rebuilt, so this one must stay.
     */
    public TermsAndConditionFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.termsandcondition, container, false);
        terms_TXT = (TextView) rootView.findViewById(R.id.terms_TXT);
        acceptBTN = (Button) rootView.findViewById(R.id.acceptBTN);
        terms_TXT.setText(terms);

        acceptBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SplashActivity.class));
                // Finishing the host removes the agreement activity from the task, so the splash
                // becomes the only screen left.
                getActivity().finish();
            }
        });
        return rootView;
    }
}
