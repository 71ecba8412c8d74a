/*
 * Entry screen that shows the privacy policy and terms pages until the user has agreed. If the
 * stored terms value read through Utils equals "agree", it goes straight to the splash screen and
 * closes. Otherwise it places the privacy policy page, whose button calls next_fragment to show
 * the terms page.
 */
package com.velriren.tandcondition;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.velriren.myabs.abscomplainpro.R;
import com.velriren.myabs.abscomplainpro.SplashActivity;
import com.velriren.myabs.complain.util.Utils;

public class TermsConditionActivity extends FragmentActivity {

    String tcsaved,otpsaved;
    SharedPreferences prefs;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condition);
        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        tcsaved = Utils.gettermsCondition(prefs);

        // Any other stored value, including null, leads to the policy pages.
        if (Utils.gettermsCondition(prefs)!=null && Utils.gettermsCondition(prefs).equals("agree") )
        {

            Intent I = new Intent(this ,SplashActivity.class);
            I.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(I);
            // finish removes this screen, so Back from the splash screen does not return here.
            finish();

        }
        // A recreated screen (after a rotation) keeps the page and back stack it restores.
        else if (savedInstanceState == null) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.content, new PrivatePolicyFrag());
            fm.commit();
        }
    }

    /**
     * Called by the policy page's button. The back stack entry lets Back return to the policy
     * page, and the pop uses the same slide animations.
     */
    public void next_fragment(){
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,R.anim.slide_in_bottom,R.anim.slide_out_bottom)
                .replace(R.id.content, new TermsAndConditionFrag())
                .addToBackStack("tag")
                .commit();
    }
}
