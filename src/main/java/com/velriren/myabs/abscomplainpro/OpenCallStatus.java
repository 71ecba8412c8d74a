/*
 * Shows the details of one complaint that arrive as Intent extras, and lets the user accept or
 * discard the work proposed for it. onCreate copies the extras into fields, fills the text views
 * and shows or hides rows based on which values are present. It then wires the click handlers. The
 * estimate button and the back-charge box flip shared int flags. Reject only returns to
 * MainActivity. Agree posts the complaint number, line id and both acceptance flags to
 * GlobalVariables.url, and agreeData handles the reply by returning to MainActivity on code "200".
 */
package com.velriren.myabs.abscomplainpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velriren.myabs.complain.util.ConnectionDetector;
import com.velriren.myabs.complain.util.GlobalVariables;
import com.velriren.myabs.complain.util.JSONLoginClient;
import com.velriren.myabs.complain.util.JSONListener;
import com.velriren.myabs.complain.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OpenCallStatus extends AppCompatActivity {

    /**
     * Complaint values copied from the Intent in onCreate. getStringExtra gives null for an absent
     * extra, and a present one may hold the literal text "null", so most uses below check for
     * both.
     */
    String compno, lineid, regdate, category, qtrno, location, comptel, mainjob, subjob, jobtype;
    String resolstatus, expcompdate, resname, rescont, lastact, lastactiondate;
    String estimated_cost, company_scope, backcharge,accep_compScope, accep_backCharge, accepted_on, status, remarks;

    /**
     * Row containers whose visibility onCreate sets from the data. The checked_*_LYT rows hold the
     * tickable boxes, and the *_LYT1 rows hold the read-only copies shown once the request has an
     * accepted_on value.
     */
    LinearLayout openCallStatus_LYT5, openCallStatus_LYT6, openCallStatus_LYT18, openCallStatus_LYT11, openCallStatus_LYT12, openCallStatus_LYT13,
            checked_COMPNYSCOPE_LYT, checked_BACKCHARGES_LYT, openCallStatus_LYT17, checked_COMPNYSCOPE_LYT1, checked_BACKCHARGES_LYT1;

    TextView openCallStatus_TXTVIEW1, openCallStatus_TXTVIEW2, openCallStatus_TXTVIEW3, openCallStatus_TXTVIEW4, openCallStatus_TXTVIEW5,
            openCallStatus_TXTVIEW6, openCallStatus_TXTVIEW7, openCallStatus_TXTVIEW8, openCallStatus_TXTVIEW9, openCallStatus_TXTVIEW10,
            openCallStatus_TXTVIEW11, openCallStatus_TXTVIEW12, openCallStatus_TXTVIEW13, openCallStatus_TXTVIEW14, openCallStatus_TXTVIEW15,
            openCallStatus_TXTVIEW16, companyScope_TEXTVIEW, backCharges_TEXTVIEW, debitBy_TEXTVIEW, costEstimation_TEXTVIEW;

    /**
     * Agree and reject are hidden when accepted_on holds a value, so their handlers can only run
     * for a request not yet accepted.
     */
    Button estimation_BTN, userAgreeBTN, userRejectBTN;

    ImageView checked_COMPNYSCOPE, checked_BACKCHARGES, checked_COMPNYSCOPE1, checked_BACKCHARGES1;

    /**
     * flagCostEst is 0 while openCallStatus_LYT18 is hidden and 1 while it is shown. The estimate
     * button flips it on each tap, so the first tap shows the row.
     */
    int flagCostEst = 0, compCost = 0;
    /**
     * Sent as the accep_compScope parameter of the agree request.
     */
    String strCompCost = "Y";

    /**
     * backCharg and strBackChrg change together: 0 goes with "N" and 1 goes with "Y". Both start
     * unchecked, so an agree with no tap sends accep_backCharge=N.
     */
    int backCharg = 0;
    String strBackChrg = "N";

    /**
     * Default shared preferences, read through Utils for the user name shown as debitBy and for
     * the orgid sent with the agree request.
     */
    SharedPreferences prefs;

    /**
     * Checked before the agree request is sent. With no connection, a toast shows the network
     * error and no request is made.
     */
    private ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_call_status);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        cd = new ConnectionDetector(getApplicationContext());

        Intent myIntent = getIntent();
        // Every extra is read before any view is filled, because the checks below depend on these
        // fields.
        compno = myIntent.getStringExtra("compno");
        lineid = myIntent.getStringExtra("lineid");
        regdate = myIntent.getStringExtra("regdate");
        category = myIntent.getStringExtra("category");
        qtrno = myIntent.getStringExtra("qtrno");
        location = myIntent.getStringExtra("location");
        comptel = myIntent.getStringExtra("comptel");
        mainjob = myIntent.getStringExtra("mainjob");
        subjob = myIntent.getStringExtra("subjob");
        jobtype = myIntent.getStringExtra("jobtype");
        resolstatus = myIntent.getStringExtra("resolstatus");
        expcompdate = myIntent.getStringExtra("expcompdate");
        resname = myIntent.getStringExtra("resname");
        rescont = myIntent.getStringExtra("rescont");
        lastact = myIntent.getStringExtra("lastact");
        lastactiondate = myIntent.getStringExtra("lastactiondate");
        estimated_cost = myIntent.getStringExtra("estimated_cost");
        company_scope = myIntent.getStringExtra("company_scope");
        backcharge = myIntent.getStringExtra("backcharge");
        accep_compScope = myIntent.getStringExtra("accep_compScope");
        accep_backCharge = myIntent.getStringExtra("accep_backCharge");
        accepted_on = myIntent.getStringExtra("accepted_on");
        status = myIntent.getStringExtra("status");
        remarks = myIntent.getStringExtra("remarks");


        // The views must be looked up after setContentView. findViewById returns null for an id
        // that is not in open_call_status.
        checked_COMPNYSCOPE = (ImageView) findViewById(R.id.checked_COMPNYSCOPE);
        checked_BACKCHARGES = (ImageView) findViewById(R.id.checked_BACKCHARGES);
        checked_COMPNYSCOPE1 = (ImageView) findViewById(R.id.checked_COMPNYSCOPE1);
        checked_BACKCHARGES1 = (ImageView) findViewById(R.id.checked_BACKCHARGES1);
        userAgreeBTN = (Button) findViewById(R.id.userAgreeBTN);
        userRejectBTN = (Button) findViewById(R.id.userRejectBTN);

        openCallStatus_LYT5 = (LinearLayout) findViewById(R.id.openCallStatus_LYT5);
        openCallStatus_LYT6 = (LinearLayout) findViewById(R.id.openCallStatus_LYT6);
        openCallStatus_LYT18 = (LinearLayout) findViewById(R.id.openCallStatus_LYT18);
        openCallStatus_LYT11 = (LinearLayout) findViewById(R.id.openCallStatus_LYT11);
        openCallStatus_LYT12 = (LinearLayout) findViewById(R.id.openCallStatus_LYT12);
        openCallStatus_LYT13 = (LinearLayout) findViewById(R.id.openCallStatus_LYT13);
        openCallStatus_LYT17 = (LinearLayout) findViewById(R.id.openCallStatus_LYT17);
        checked_COMPNYSCOPE_LYT = (LinearLayout) findViewById(R.id.checked_COMPNYSCOPE_LYT);
        checked_COMPNYSCOPE_LYT1 = (LinearLayout) findViewById(R.id.checked_COMPNYSCOPE_LYT1);
        checked_BACKCHARGES_LYT = (LinearLayout) findViewById(R.id.checked_BACKCHARGES_LYT);
        checked_BACKCHARGES_LYT1 = (LinearLayout) findViewById(R.id.checked_BACKCHARGES_LYT1);

        openCallStatus_TXTVIEW1 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW1);
        openCallStatus_TXTVIEW2 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW2);
        openCallStatus_TXTVIEW3 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW3);
        openCallStatus_TXTVIEW4 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW4);
        openCallStatus_TXTVIEW5 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW5);
        openCallStatus_TXTVIEW6 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW6);
        openCallStatus_TXTVIEW7 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW7);
        openCallStatus_TXTVIEW8 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW8);
        openCallStatus_TXTVIEW9 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW9);
        openCallStatus_TXTVIEW10 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW10);
        openCallStatus_TXTVIEW11 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW11);
        openCallStatus_TXTVIEW12 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW12);
        openCallStatus_TXTVIEW13 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW13);
        openCallStatus_TXTVIEW14 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW14);
        openCallStatus_TXTVIEW15 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW15);
        openCallStatus_TXTVIEW16 = (TextView) findViewById(R.id.openCallStatus_TXTVIEW16);

        companyScope_TEXTVIEW = (TextView) findViewById(R.id.companyScope_TEXTVIEW);
        backCharges_TEXTVIEW = (TextView) findViewById(R.id.backCharges_TEXTVIEW);
        debitBy_TEXTVIEW = (TextView) findViewById(R.id.debitBy_TEXTVIEW);
        costEstimation_TEXTVIEW = (TextView) findViewById(R.id.costEstimation_TEXTVIEW);
        estimation_BTN = (Button) findViewById(R.id.estimation_BTN);


        // Number, date and category are set with no null check. A null extra just leaves the view
        // empty.
        openCallStatus_TXTVIEW1.setText(compno);
        openCallStatus_TXTVIEW2.setText(regdate);
        openCallStatus_TXTVIEW3.setText(category);

        // equalsIgnoreCase is called on category, so the category extra must not be null. Any
        // category other than telephone, such as "Electrical", hides both telephone rows.
        if (!category.equalsIgnoreCase("telephone")) {
            openCallStatus_LYT5.setVisibility(View.GONE);
            openCallStatus_LYT6.setVisibility(View.GONE);
        }

        openCallStatus_TXTVIEW4.setText(qtrno);
        openCallStatus_TXTVIEW5.setText(location);
        openCallStatus_TXTVIEW6.setText(comptel);

        // The same two-step check repeats for most values below: skip when the extra is null or
        // equals "null", so the view keeps whatever text the layout gave it instead of showing the
        // word null.
        if (mainjob != null) {
            if (!mainjob.equals("null")) {
                openCallStatus_TXTVIEW7.setText(mainjob);
            }
        }

        if (subjob != null) {
            if (!subjob.equals("null")) {
                openCallStatus_TXTVIEW8.setText(subjob);
            }
        }

        if (jobtype != null) {
            if (!jobtype.equals("null")) {
                openCallStatus_TXTVIEW9.setText(jobtype);
            }
        }

        if (resolstatus != null) {
            if (!resolstatus.equals("null")) {
                // The match ignores case, so "under approval" is also shown in red. Any other
                // status is shown in the layout's default colour.
                if (resolstatus.equalsIgnoreCase("Under Approval")) {
                    openCallStatus_TXTVIEW10.setText(resolstatus);
                    openCallStatus_TXTVIEW10.setTextColor(getResources().getColor(R.color.red));
                } else {
                    openCallStatus_TXTVIEW10.setText(resolstatus);
                }
            }
        }

        // For the expected date, responder name and contact, the value also reveals its row
        // (LYT11, LYT12, LYT13).
        if (expcompdate != null) {
            if (!expcompdate.equals("null")) {
                openCallStatus_TXTVIEW11.setText(expcompdate);
                openCallStatus_LYT11.setVisibility(View.VISIBLE);
            }
        }

        if (resname != null) {
            if (!resname.equals("null")) {
                openCallStatus_LYT12.setVisibility(View.VISIBLE);
                openCallStatus_TXTVIEW12.setText(resname);
            }
        }

        if (rescont != null) {
            if (!rescont.equals("null")) {
                openCallStatus_LYT13.setVisibility(View.VISIBLE);
                openCallStatus_TXTVIEW13.setText(rescont);
            }
        }

        if (lastact != null) {
            if (!lastact.equals("null")) {
                openCallStatus_TXTVIEW14.setText(lastact);
            }
        }

        if (lastactiondate != null) {
            if (!lastactiondate.equals("null")) {
                openCallStatus_TXTVIEW15.setText(lastactiondate);
            }
        }

        if(estimated_cost != null) {
            if (!estimated_cost.equals("null")) {
                // The cost row is shown only when an estimate is present and status equals "AWD"
                // exactly, with case counted. With status "awd" or a null status, the cost stays
                // hidden.
                if (status != null && status.equals("AWD")) {
                    openCallStatus_LYT17.setVisibility(View.VISIBLE);
                    costEstimation_TEXTVIEW.setText(estimated_cost);
                }
            }
        }

        if (company_scope != null) {
            if (!company_scope.equals("null")) {
                companyScope_TEXTVIEW.setText(company_scope);
            }
        }

        // The debit-by name comes from the stored user name, not from the Intent, and is filled
        // only when a back charge value is present.
        if (backcharge != null) {
            if (!backcharge.equals("null")) {
                backCharges_TEXTVIEW.setText(backcharge);
                debitBy_TEXTVIEW.setText(Utils.getusername(prefs));
            }
        }

        // A request that already has an acceptance date becomes read-only. The agree and reject
        // buttons go away, and the tickable boxes are swapped for their read-only copies.
        if (accepted_on != null) {
            if (!accepted_on.equals("null")) {
                userAgreeBTN.setVisibility(View.GONE);
                userRejectBTN.setVisibility(View.GONE);

                checked_COMPNYSCOPE_LYT.setVisibility(View.GONE);
                checked_COMPNYSCOPE_LYT1.setVisibility(View.VISIBLE);

                checked_BACKCHARGES_LYT.setVisibility(View.GONE);
                checked_BACKCHARGES_LYT1.setVisibility(View.VISIBLE);

                // Each read-only box is ticked only for the exact value "Y". Null, "N" or any
                // other value leaves the image the layout gives it.
                if (accep_compScope != null) {
                    if (accep_compScope.equals("Y")) {
                        checked_COMPNYSCOPE1.setImageResource(R.drawable.tickbox_checked);
                    }
                }

                if (accep_backCharge != null) {
                    if (accep_backCharge.equals("Y")) {
                        checked_BACKCHARGES1.setImageResource(R.drawable.tickbox_checked);
                    }
                }

            }
        }


        if(remarks != null) {
            if (!remarks.equals("null")) {
                openCallStatus_TXTVIEW16.setText(remarks);
            }
        }

        // for estimation Button On click Function
        estimation_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping twice goes from 0 to shown with flag 1, then back to hidden with flag 0.
                // The flag tracks taps only and is not saved across a recreation of the activity.
                if (flagCostEst == 0) {
                    openCallStatus_LYT18.setVisibility(View.VISIBLE);
                    flagCostEst = 1;
                } else {
                    openCallStatus_LYT18.setVisibility(View.GONE);
                    flagCostEst = 0;
                }

            }
        });


        // for reject Button On Click Function
        userRejectBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Yes" is set as the negative button and "No" as the positive one, so the labels,
                // not the button roles, carry the meaning in this dialog and the agree dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(OpenCallStatus.this);
                builder.setTitle("Do you want to Discard This Request");
                builder.setNegativeButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        // Discarding sends nothing to the server. It opens MainActivity and
                        // finishes this screen, so back navigation does not return to the
                        // discarded request.
                        dialog.cancel();
                        Intent myIntent = new Intent(OpenCallStatus.this, MainActivity.class);
                        startActivity(myIntent);
                        finish();
                    }
                });
                builder.setPositiveButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();
                    }
                });

                builder.show();

            }
        });

        // User Checked For BACKCHARGES
        checked_BACKCHARGES_LYT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the box image and both back-charge fields together. Ticking sets
                // "Y" and 1, and a second tap restores "N" and 0, so the value sent with agree
                // always matches the image.
                if (backCharg == 0) {
                    checked_BACKCHARGES.setImageResource(R.drawable.tickbox_checked);
                    strBackChrg = "Y";
                    backCharg = 1;
                } else {
                    checked_BACKCHARGES.setImageResource(R.drawable.tickbox_unchecked);
                    strBackChrg = "N";
                    backCharg = 0;
                }
            }
        });

        // for Agree Button On Click Function
        userAgreeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OpenCallStatus.this);
                builder.setTitle("Do you want to Proceed");
                builder.setNegativeButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {

                        // The connection is checked only when the user confirms, so a connection
                        // lost between opening the screen and confirming is still caught here.
                        if(cd.isConnectingToInternet()) {
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            // The parameter "method" selects the server action. For example, a
                            // ticked back-charge box sends accep_compScope=Y and
                            // accep_backCharge=Y along with the complaint number and line id from
                            // the Intent.
                            params.add(new BasicNameValuePair("method", "useragree"));
                            params.add(new BasicNameValuePair("orgid", Utils.getorgid(prefs)));
                            params.add(new BasicNameValuePair("compno", compno));
                            params.add(new BasicNameValuePair("lineId", lineid));
                            params.add(new BasicNameValuePair("accep_compScope", strCompCost));
                            params.add(new BasicNameValuePair("accep_backCharge", strBackChrg));

                            String postUrl = GlobalVariables.url;
                            // The request runs through JSONLoginClient with "post". The reply goes
                            // to agreeData.onRemoteCallComplete, so leaving this screen happens
                            // there and not here.
                            new JSONLoginClient(OpenCallStatus.this,params, "post", agreeData)
                                    .execute(postUrl);
                        } else {
                            Utils.validationByToastMessage(OpenCallStatus.this, GlobalVariables.networkError);
                        }

                    }
                });
                builder.setPositiveButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();
                    }
                });

                builder.show();

            }
        });

    }

    /**
     * Callback for the agree request. It is a field so onCreate can pass it to JSONLoginClient,
     * and it reads the activity only for toasts and navigation.
     */
    JSONListener agreeData = new JSONListener() {
        @Override
        public void onRemoteCallComplete(JSONObject jsonObject) {
            try {
                // A null result, for example a failed call, shows the network error, and the
                // user stays on this screen.
                if(jsonObject != null) {

                    // The code is compared as the string "200". Any other code shows the server's
                    // message, and a missing "code" or "vMessage" key throws, which is caught below.
                    if(jsonObject.getString("code").equals("200")) {
                        // On success, the server message is shown as a toast before MainActivity
                        // opens and this screen finishes.
                        String data = jsonObject.getString("vMessage");

                        Utils.validationByToastMessage(OpenCallStatus.this, data);
                        Intent myIntent = new Intent(OpenCallStatus.this, MainActivity.class);
                        startActivity(myIntent);
                        finish();

                    } else {
                        // The server's message is shown, but the buttons and box states stay as
                        // they were, so the user can try again.
                        Utils.validationByToastMessage(OpenCallStatus.this, jsonObject.getString("vMessage"));
                    }

                } else {
                    Utils.validationByToastMessage(OpenCallStatus.this, GlobalVariables.networkError);
                }
            } catch (Exception e) {
                // A parsing error shows the network error, and the screen stays open.
                e.printStackTrace();
                Utils.validationByToastMessage(OpenCallStatus.this, GlobalVariables.networkError);
            }
        }
    };


}
