/*
 * Shows the full details of one complaint that is waiting for feedback, then hands off to the
 * feedback form. onCreate reads eighteen string extras from the launching intent and binds them
 * into the text views of feedbackcall_status. It hides two layout rows unless the category is
 * telephone. Optional fields are written only when they are present, so absent ones keep whatever
 * text the layout defines. The button forwards only the complaint number and line id to
 * FeedbackActivity and closes this screen.
 */
package com.velriren.myabs.abscomplainpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedbackCallStatus extends AppCompatActivity {
    /**
     * The sixteen numbered views show the complaint fields in order, from complaint number in view
     * 1 to remarks in view 16.
     */
    TextView feedbackCallStatus_TXTVIEW1 , feedbackCallStatus_TXTVIEW2,  feedbackCallStatus_TXTVIEW3, feedbackCallStatus_TXTVIEW4,feedbackCallStatus_TXTVIEW5,feedbackCallStatus_TXTVIEW6,feedbackCallStatus_TXTVIEW7,feedbackCallStatus_TXTVIEW8,feedbackCallStatus_TXTVIEW9,feedbackCallStatus_TXTVIEW10,feedbackCallStatus_TXTVIEW11,feedbackCallStatus_TXTVIEW12,feedbackCallStatus_TXTVIEW13,feedbackCallStatus_TXTVIEW14,feedbackCallStatus_TXTVIEW15,feedbackCallStatus_TXTVIEW16,companyScopeMoney_TEXTVIEW,backChargesMoney_TEXTVIEW,debitBy_TEXTVIEW,costEstimation_TEXTVIEW;
    /**
     * Row containers; rows 5 and 6 are hidden for any category other than telephone.
     */
    LinearLayout  feedbackCallStatus_LYT5,  feedbackCallStatus_LYT6, feedbackCallStatus_LYT18;
    /**
     * Copies of the intent extras; each one is null if the sender did not put that key.
     */
    String compno, regdate,category,qtrno,location,comptel,mainjob,subjob,jobtype,resolstatus,expcompdate,resname,rescont,lastact,lastactiondate,remarks,status, lineid;
    Button feedbackBTN;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbackcall_status);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Every value comes from extras and the screen does no lookup of its own. The sender must
        // supply at least category, because it is dereferenced unconditionally below.
        Intent intent=getIntent();
        compno=intent.getStringExtra("compno");
        regdate=intent.getStringExtra("regdate");
        category=intent.getStringExtra("category");
        qtrno=intent.getStringExtra("qtrno");
        location=intent.getStringExtra("location");
        comptel=intent.getStringExtra("comptel");
        mainjob=intent.getStringExtra("mainjob");
        subjob=intent.getStringExtra("subjob");
        jobtype=intent.getStringExtra("jobtype");
        resolstatus=intent.getStringExtra("resolstatus");
        expcompdate=intent.getStringExtra("expcompdate");
        resname=intent.getStringExtra("resname");
        rescont=intent.getStringExtra("rescont");
        lastact=intent.getStringExtra("lastact");
        lastactiondate=intent.getStringExtra("lastactiondate");
        status=intent.getStringExtra("status");
        lineid=intent.getStringExtra("lineid");
        remarks=intent.getStringExtra("remarks");




        feedbackCallStatus_LYT5=(LinearLayout)findViewById(R.id.feedbackCallStatus_LYT5);
        feedbackCallStatus_LYT6=(LinearLayout)findViewById(R.id.feedbackCallStatus_LYT6);
        feedbackCallStatus_LYT18=(LinearLayout)findViewById(R.id.feedbackCallStatus_LYT18);

        feedbackBTN=(Button)findViewById(R.id.feedbackBTN);

        feedbackCallStatus_TXTVIEW1=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW1);
        feedbackCallStatus_TXTVIEW2=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW2);
        feedbackCallStatus_TXTVIEW3=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW3);
        feedbackCallStatus_TXTVIEW4=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW4);
        feedbackCallStatus_TXTVIEW5=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW5);
        feedbackCallStatus_TXTVIEW6=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW6);
        feedbackCallStatus_TXTVIEW7=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW7);
        feedbackCallStatus_TXTVIEW8=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW8);
        feedbackCallStatus_TXTVIEW9=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW9);
        feedbackCallStatus_TXTVIEW10=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW10);
        feedbackCallStatus_TXTVIEW11=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW11);
        feedbackCallStatus_TXTVIEW12=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW12);
        feedbackCallStatus_TXTVIEW13=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW13);
        feedbackCallStatus_TXTVIEW14=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW14);
        feedbackCallStatus_TXTVIEW15=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW15);
        feedbackCallStatus_TXTVIEW16=(TextView)findViewById(R.id.feedbackCallStatus_TXTVIEW16);
        companyScopeMoney_TEXTVIEW=(TextView)findViewById(R.id.companyScopeMoney_TEXTVIEW);
        backChargesMoney_TEXTVIEW=(TextView)findViewById(R.id.backChargesMoney_TEXTVIEW);
        debitBy_TEXTVIEW=(TextView)findViewById(R.id.debitBy_TEXTVIEW);
        costEstimation_TEXTVIEW=(TextView)findViewById(R.id.costEstimation_TEXTVIEW);


        feedbackCallStatus_TXTVIEW1.setText(compno);
        feedbackCallStatus_TXTVIEW2.setText(regdate);
        feedbackCallStatus_TXTVIEW3.setText(category);
        // Rows 5 and 6 are kept only when the category equals telephone, ignoring case:
        // "TELEPHONE" keeps them, while any other value sets them to GONE so they take no space.
        if(!category.equalsIgnoreCase("telephone")){

            feedbackCallStatus_LYT5.setVisibility(View.GONE);
            feedbackCallStatus_LYT6.setVisibility(View.GONE);

        }
        feedbackCallStatus_TXTVIEW4.setText(qtrno);
        feedbackCallStatus_TXTVIEW5.setText(location);
        feedbackCallStatus_TXTVIEW6.setText(comptel);


        // Each optional field is written only when the extra exists and is not the literal text
        // "null", which is what org.json's getString yields for a JSON null. Without this guard
        // the word null would appear on screen.
        if( mainjob!=null&& !mainjob.equals("null")){
            feedbackCallStatus_TXTVIEW7.setText(mainjob);}
        if( subjob!=null&& !subjob.equals("null")){
            feedbackCallStatus_TXTVIEW8.setText(subjob);
        }
        if( jobtype!=null&& !jobtype.equals("null")){
            feedbackCallStatus_TXTVIEW9.setText(jobtype);
        }
        // The resolution status is shown only for a status of CL, in any case. For every other
        // status view 10 keeps its layout text, even if resolstatus was sent.
        if( status!=null&& !status.equals("null")) {
            if (status.equalsIgnoreCase("CL")) {
                feedbackCallStatus_TXTVIEW10.setText(resolstatus);
            }
        }
        if( expcompdate!=null&& !expcompdate.equals("null")){
            feedbackCallStatus_TXTVIEW11.setText(expcompdate);
        }
        if( resname!=null&& !resname.equals("null")){
            feedbackCallStatus_TXTVIEW12.setText(resname);
        }
        if( rescont!=null&& !rescont.equals("null")){
            feedbackCallStatus_TXTVIEW13.setText(rescont);
        }
        if( lastact!=null&& !lastact.equals("null")){
            feedbackCallStatus_TXTVIEW14.setText(lastact);
        }
        if( lastactiondate!=null&& !lastactiondate.equals("null")){
            feedbackCallStatus_TXTVIEW15.setText(lastactiondate);
        }
        if( remarks!=null&& !remarks.equals("null")){
            feedbackCallStatus_TXTVIEW16.setText(remarks);
        }
        // Only the complaint number and line id travel to FeedbackActivity. finish() removes this
        // screen, so Back from the form does not return to it.
        feedbackBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackCallStatus.this, FeedbackActivity.class);
                intent.putExtra("compno", compno);
                intent.putExtra("lineid", lineid);
                startActivity(intent);
                finish();
            }
        });
    }


}
