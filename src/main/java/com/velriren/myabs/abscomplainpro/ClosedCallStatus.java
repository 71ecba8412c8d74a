/*
 * Shows the details of one closed complaint on a screen that only displays data, filling each view
 * from string extras on the starting intent. All extras are read in onCreate before any view is
 * bound; then the values are written to views, and sections are hidden when their data is absent.
 * An extra that is missing or holds the text "null" leaves the view's layout text in place. The
 * acceptance rows appear only when an accepted-on date is present, and the debit-by line shows the
 * name Utils.getusername reads from the default shared preferences.
 */
package com.velriren.myabs.abscomplainpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriren.myabs.complain.util.Utils;

public class ClosedCallStatus extends AppCompatActivity {

    /**
     * Default shared preferences, read only to fill the debit-by name.
     */
    SharedPreferences prefs;
    LinearLayout closedCallStatus_LYT5, closedCallStatus_LYT6, closedCallStatus_LYT18;

    TextView closedCallStatus_TXTVIEW1, closedCallStatus_TXTVIEW2, closedCallStatus_TXTVIEW3, closedCallStatus_TXTVIEW4,
            closedCallStatus_TXTVIEW5, closedCallStatus_TXTVIEW6, closedCallStatus_TXTVIEW7, closedCallStatus_TXTVIEW8,
            closedCallStatus_TXTVIEW9, closedCallStatus_TXTVIEW10, closedCallStatus_TXTVIEW11, closedCallStatus_TXTVIEW12,
            closedCallStatus_TXTVIEW13, closedCallStatus_TXTVIEW14, closedCallStatus_TXTVIEW15, closedCallStatus_TXTVIEW16,
            companyScopeMoney_TEXTVIEW, backChargesMoney_TEXTVIEW, debitBy_TEXTVIEW, costEstimation_TEXTVIEW, companyScope_TEXTVIEW, backChargesScope_TEXTVIEW;

    /**
     * Each field holds the intent extra under the key of the same name; a key the caller did not
     * put gives null.
     */
    String compno, regdate, category, qtrno, location, comptel, mainjob, subjob, jobtype, resolstatus, expcompdate, resname;
    String rescont, lastact, lastactiondate, status, estimated_cost, company_scope, backcharge, accep_compScope, accep_backCharge, accepted_on, remarks;

    /**
     * Rows showing the amounts the user accepted; both are hidden when accepted_on has no value.
     */
    LinearLayout userAccepComp_LYOUT, userAccepBackC_LYOUT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.closed_call_status);

        prefs = PreferenceManager.getDefaultSharedPreferences(ClosedCallStatus.this);
        Intent intent = getIntent();
        compno = intent.getStringExtra("compno");
        regdate = intent.getStringExtra("regdate");
        category = intent.getStringExtra("category");

        qtrno = intent.getStringExtra("qtrno");


        location = intent.getStringExtra("location");
        comptel = intent.getStringExtra("comptel");
        mainjob = intent.getStringExtra("mainjob");

        subjob = intent.getStringExtra("subjob");
        jobtype = intent.getStringExtra("jobtype");
        resolstatus = intent.getStringExtra("resolstatus");

        expcompdate = intent.getStringExtra("expcompdate");
        resname = intent.getStringExtra("resname");
        rescont = intent.getStringExtra("rescont");

        lastact = intent.getStringExtra("lastact");
        lastactiondate = intent.getStringExtra("lastactiondate");
        status = intent.getStringExtra("status");

        estimated_cost = intent.getStringExtra("estimated_cost");
        company_scope = intent.getStringExtra("company_scope");
        backcharge = intent.getStringExtra("backcharge");
        accep_compScope = intent.getStringExtra("accep_compScope");
        accep_backCharge = intent.getStringExtra("accep_backCharge");
        accepted_on = intent.getStringExtra("accepted_on");

        remarks = intent.getStringExtra("remarks");

        // Views are looked up only after setContentView, because before it the layout is not
        // inflated and findViewById finds nothing.
        closedCallStatus_LYT5 = (LinearLayout) findViewById(R.id.closedCallStatus_LYT5);
        closedCallStatus_LYT6 = (LinearLayout) findViewById(R.id.closedCallStatus_LYT6);
        closedCallStatus_LYT18 = (LinearLayout) findViewById(R.id.closedCallStatus_LYT18);
        userAccepComp_LYOUT = findViewById(R.id.userAccepComp_LYOUT);
        userAccepBackC_LYOUT = findViewById(R.id.userAccepBackC_LYOUT);

        closedCallStatus_TXTVIEW1 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW1);
        closedCallStatus_TXTVIEW2 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW2);
        closedCallStatus_TXTVIEW3 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW3);
        closedCallStatus_TXTVIEW4 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW4);
        closedCallStatus_TXTVIEW5 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW5);

        closedCallStatus_TXTVIEW6 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW6);
        closedCallStatus_TXTVIEW7 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW7);
        closedCallStatus_TXTVIEW8 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW8);
        closedCallStatus_TXTVIEW9 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW9);
        closedCallStatus_TXTVIEW10 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW10);
        closedCallStatus_TXTVIEW11 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW11);
        closedCallStatus_TXTVIEW12 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW12);
        closedCallStatus_TXTVIEW13 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW13);
        closedCallStatus_TXTVIEW14 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW14);
        closedCallStatus_TXTVIEW15 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW15);
        closedCallStatus_TXTVIEW16 = (TextView) findViewById(R.id.closedCallStatus_TXTVIEW16);
        companyScopeMoney_TEXTVIEW = (TextView) findViewById(R.id.companyScopeMoney_TEXTVIEW);
        backChargesMoney_TEXTVIEW = (TextView) findViewById(R.id.backChargesMoney_TEXTVIEW);

        debitBy_TEXTVIEW = findViewById(R.id.debitBy_TEXTVIEW);
        costEstimation_TEXTVIEW = findViewById(R.id.costEstimation_TEXTVIEW);
        companyScope_TEXTVIEW = findViewById(R.id.companyScope_TEXTVIEW);
        backChargesScope_TEXTVIEW = findViewById(R.id.backChargesScope_TEXTVIEW);


        closedCallStatus_TXTVIEW1.setText(compno);
        closedCallStatus_TXTVIEW2.setText(regdate);

        closedCallStatus_TXTVIEW3.setText(category);
        // Telephone complaints keep the rows in LYT5 and LYT6, matched without regard to case; any
        // other category removes them from the layout with GONE. The category extra is required,
        // since equalsIgnoreCase is called on it without a null check.
        if (!category.equalsIgnoreCase("telephone")) {
            closedCallStatus_LYT5.setVisibility(View.GONE);
            closedCallStatus_LYT6.setVisibility(View.GONE);
        }


        closedCallStatus_TXTVIEW4.setText(qtrno);
        closedCallStatus_TXTVIEW5.setText(location);
        closedCallStatus_TXTVIEW6.setText(comptel);


        // A missing extra and the literal string "null" both count as no value, so setText is
        // skipped and the view keeps its layout text. The same test guards every optional field
        // below.
        if (mainjob != null && !mainjob.equals("null")) {
            closedCallStatus_TXTVIEW7.setText(mainjob);
        }

        if (subjob != null && !subjob.equals("null")) {
            closedCallStatus_TXTVIEW8.setText(subjob);
        }
        if (jobtype != null && !jobtype.equals("null")) {
            closedCallStatus_TXTVIEW9.setText(jobtype);
        }
        // The resolution status is shown only when status also has a value; status itself is never
        // displayed.
        if (status != null && !status.equals("null")) {
            if (resolstatus != null && !resolstatus.equals("null")) {
                closedCallStatus_TXTVIEW10.setText(resolstatus);
            }
        }
        if (expcompdate != null && !expcompdate.equals("null")) {
            closedCallStatus_TXTVIEW11.setText(expcompdate);
        }
        if (resname != null && !resname.equals("null")) {
            closedCallStatus_TXTVIEW12.setText(resname);
        }
        if (rescont != null && !rescont.equals("null")) {
            closedCallStatus_TXTVIEW13.setText(rescont);
        }

        if (lastact != null && !lastact.equals("null")) {
            closedCallStatus_TXTVIEW14.setText(lastact);
        }
        if (lastactiondate != null && !lastactiondate.equals("null")) {
            closedCallStatus_TXTVIEW15.setText(lastactiondate);
        }

        // LYT18 is made VISIBLE only here, so whether it shows without an estimate depends on its
        // visibility in the layout.
        if (estimated_cost != null && !estimated_cost.equals("null")) {
            closedCallStatus_LYT18.setVisibility(View.VISIBLE);
            costEstimation_TEXTVIEW.setText(estimated_cost);
        }
        if (company_scope != null && !company_scope.equals("null")) {
            companyScopeMoney_TEXTVIEW.setText(company_scope);
        }

        // The debit-by name is shown only alongside a back charge amount, and it comes from prefs
        // through Utils.getusername, not from the intent.
        if (backcharge != null && !backcharge.equals("null")) {
            backChargesMoney_TEXTVIEW.setText(backcharge);
            debitBy_TEXTVIEW.setText(Utils.getusername(prefs));

        }

        if (remarks != null && !remarks.equals("null")) {
            closedCallStatus_TXTVIEW16.setText(remarks);
        }

        // accepted_on only decides whether the acceptance rows are shown; it is never displayed.
        // For example, if accepted_on is "null" and accep_compScope is "500", both rows are set to
        // GONE and the 500 is never shown.
        if (accepted_on != null && !accepted_on.equals("null")) {

            if (accep_compScope != null && !accep_compScope.equals("null")) {
                companyScope_TEXTVIEW.setText(accep_compScope);
            }

            if (accep_backCharge != null && !accep_backCharge.equals("null")) {
                backChargesScope_TEXTVIEW.setText(accep_backCharge);
            }


        } else {

            userAccepComp_LYOUT.setVisibility(View.GONE);
            userAccepBackC_LYOUT.setVisibility(View.GONE);

        }


    }
}
