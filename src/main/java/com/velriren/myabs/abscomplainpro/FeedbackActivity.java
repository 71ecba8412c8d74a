/*
 * Collects feedback on one complaint line, namely three yes/no answers and three remarks, and
 * submits it in two chained POSTs. The complaint number and line id come from the launching
 * intent. Submit first sends method "changestatus". Only when that reply carries code "200" does
 * feedbackData send the answers with method "feedback". A "200" on that second call shows the
 * server message and returns to MainActivity. Code "201" on either call shows the server's
 * vMessage and keeps the screen open.
 */
package com.velriren.myabs.abscomplainpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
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

public class FeedbackActivity extends AppCompatActivity {
    Button feedbckBTN;
    RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6;
    EditText feedback_EDITTXT, remarksEDITTXT1, remarksEDITTXT2;
    private ConnectionDetector cd;
    SharedPreferences prefs;
    RatingBar mBar;
    /**
     * The three answers are held as "Y" or "N" and set only by radio-button clicks. Each stays
     * null until its question is answered, and feedbackData passes it on unchanged.
     */
    String probSolved, satisfLavel, compno, lineid, SafetyN;
    TextView rate;
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        feedbckBTN = (Button) findViewById(R.id.feedbckBTN);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
        radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
        radioButton5 = (RadioButton) findViewById(R.id.radioButton5);
        radioButton6 = (RadioButton) findViewById(R.id.radioButton6);
        feedback_EDITTXT = (EditText) findViewById(R.id.feedback_EDITTXT);
        remarksEDITTXT1 = (EditText) findViewById(R.id.remarksEDITTXT1);
        remarksEDITTXT2 = (EditText) findViewById(R.id.remarksEDITTXT2);

        cd = new ConnectionDetector(getApplicationContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Click listeners fire only on user taps, so a button that starts out checked from the
        // layout leaves its answer null until it is tapped.
        radioButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                probSolved = "Y";
            }
        });

        radioButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                probSolved = "N";
            }
        });

        radioButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                satisfLavel = "Y";
            }
        });

        radioButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                satisfLavel = "N";
            }
        });
        radioButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SafetyN = "Y";
            }
        });

        radioButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SafetyN = "N";
            }
        });
        // compno and lineid are null if the launching intent lacks these extras; both requests
        // send whatever is stored here.
        Intent callingActivityIntent = getIntent();
        compno = callingActivityIntent.getStringExtra("compno");
        lineid = callingActivityIntent.getStringExtra("lineid");

        feedbckBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String remarks1 = feedback_EDITTXT.getText().toString();
                    String remarks2 = remarksEDITTXT1.getText().toString();
                    String remarks3 = remarksEDITTXT2.getText().toString();
                    // The request goes ahead once the first or the second question has been
                    // answered; the third answer is not checked, and getText().toString() always
                    // yields a string, so empty remark boxes also pass.
                    if ((probSolved != null || satisfLavel != null) &&
                            (remarks1 != null && remarks2 != null && remarks3 != null)) {
                        if (cd.isConnectingToInternet()) {

                            List<NameValuePair> llogin = new ArrayList<NameValuePair>();
                            // The first request carries only the ids and the method; the answers
                            // go in the second request, which is sent only after this one
                            // succeeds.
                            llogin.add(new BasicNameValuePair("orgid", Utils.getorgid(prefs)));
                            llogin.add(new BasicNameValuePair("compno", compno));
                            llogin.add(new BasicNameValuePair("lineid", lineid));
                            llogin.add(new BasicNameValuePair("method", "changestatus"));
                            String urlForFeedback = GlobalVariables.url;
                            new JSONLoginClient(FeedbackActivity.this, llogin, "post",
                                    feedBackStatus).execute(urlForFeedback);
                        } else {

                            Utils.validationByToastMessage(FeedbackActivity.this, GlobalVariables.networkError);

                        }
                    } else {

                        Utils.validationByAlert(FeedbackActivity.this, "Please give your Feedback");
                    }
                } catch (final Exception e) {
                    // Any exception thrown while building or starting the request is reported to
                    // the user as the generic network error.
                    FeedbackActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.validationByToastMessage(FeedbackActivity.this, GlobalVariables.networkError);

                        }
                    });
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Gates the second request: the code is compared as a string, and a null response or any code
     * other than "200" or "201" is silently ignored.
     */
    JSONListener feedBackStatus = new JSONListener() {// change status to feedback

        @Override
        public void onRemoteCallComplete(JSONObject jsonFromNet) {


            if (jsonFromNet != null) {
                System.out.println("jsonFromNet" + jsonFromNet);
                try {
                    System.out.println("jsonFromNet" + jsonFromNet.toString());

                    String code = jsonFromNet.getString("code");

                    if (code.equals("200")) {

                        // feedbackData reads the fields and text boxes when this reply arrives, so
                        // any edits made while the first request was running are what gets sent.
                        feedbackData();

                    } else if (code.equals("201")) {

                        String vMessage = jsonFromNet.getString("vMessage");
                        Utils.validationByToastMessage(FeedbackActivity.this,vMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Posts the answers and remarks with method "feedback". If the connection dropped since the
     * status change, nothing is sent and the network error shows.
     */
    public void feedbackData() {

        try {
            if (cd.isConnectingToInternet()) {
                List<NameValuePair> llogin = new ArrayList<NameValuePair>();

                llogin.add(new BasicNameValuePair("orgid", Utils.getorgid(prefs)));
                llogin.add(new BasicNameValuePair("compno", compno));
                llogin.add(new BasicNameValuePair("lineid", lineid));
                // Each answer is paired with the box that follows it: feedback_EDITTXT goes with
                // the first answer, remarksEDITTXT1 with the second and remarksEDITTXT2 with the
                // third.
                llogin.add(new BasicNameValuePair("firstans", probSolved));
                llogin.add(new BasicNameValuePair("remarks1", feedback_EDITTXT.getText().toString()));
                llogin.add(new BasicNameValuePair("secondans", satisfLavel));
                llogin.add(new BasicNameValuePair("remarks2", remarksEDITTXT1.getText().toString()));
                llogin.add(new BasicNameValuePair("thirdans", SafetyN));
                llogin.add(new BasicNameValuePair("remarks3", remarksEDITTXT2.getText().toString()));
                llogin.add(new BasicNameValuePair("method", "feedback"));
                String urlForFeedback = GlobalVariables.url;
                // This is only reached from feedBackStatus after a "200", so the feedback call
                // always follows a successful status change.
                new JSONLoginClient(this, llogin, "post",
                        feedBack).execute(urlForFeedback);
            } else {
                Utils.validationByToastMessage(FeedbackActivity.this, GlobalVariables.networkError);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the flow. A null response or an unknown code does nothing, which leaves the user on
     * this screen.
     */
    JSONListener feedBack = new JSONListener() {// call feedback service

        @Override
        public void onRemoteCallComplete(JSONObject jsonFromNet) {


            if (jsonFromNet != null) {
                try {

                    String code = jsonFromNet.getString("code");
                    if (code.equals("200")) {

                        String vMessage = jsonFromNet.getString("vMessage");

                        Utils.validationByToastMessage(FeedbackActivity.this,vMessage);

                        Intent intent = new Intent(FeedbackActivity.this, MainActivity.class);

                        // The intent has no flags, so a new MainActivity starts on top of the
                        // stack, and finish() then removes this screen so Back does not return to
                        // it.
                        startActivity(intent);
                        FeedbackActivity.this.finish();

                    } else if (code.equals("201")) {

                        String vMessage = jsonFromNet.getString("vMessage");
                        Utils.validationByToastMessage(FeedbackActivity.this,vMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
