/*
 * Shows the privacy policy as a series of text blocks held in string fields, and hands the user on
 * to the terms page when the button is pressed. onCreateView inflates the layout, looks up each
 * paragraph view by id, sets its matching string and wires the button. The button acts only when
 * the hosting activity is TermsConditionActivity; it then calls next_fragment to swap in the next
 * page.
 */
package com.velriren.tandcondition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velriren.myabs.abscomplainpro.R;

/**
 * Used as the first page in the content container of TermsConditionActivity, which adds it when
 * the activity starts without saved state.
 */
public class PrivatePolicyFrag extends Fragment {

    /**
     * Button whose click moves on to the terms and conditions page.
     */
    Button pPBTN;
    TextView first_para,eight_para,fifth_para,fourth_para,ninth_para,second_para,seventh_para,sixth_para;
    TextView tenth_para,third_para;
    /**
     * Each para string is the body of one paragraph view, and its number matches the ordinal in
     * the view's name, so para1 goes to first_para. The "\n \n" sequences put a blank line between
     * sub-paragraphs inside a single view.
     */
    String para1 = " Capitalized terms used under this Privacy Policy and not defined herein shall have the same meaning as ascribed thereto under the Terms and Conditions of Use. \n \n ExampleCo, through its Mobile Application, is extremely proud of its commitment to protect your privacy. We value your trust in us. We have adopted the following Privacy Policy, which is applicable to all Personal Information that you provide to ExampleCo through the Mobile Application\n \n You acknowledge that you are disclosing Personal Information voluntarily. Prior to the completion of any login process on the Mobile Application, if you wish not to disclose any Personal Information you may refrain from doing so; however if you don't provide the Personal Information that is requested it is possible that the login process would be incomplete and/or you would not be able to access the Mobile Application.\n \n This Privacy Policy does not apply to any Personal Information that you may provide to third parties, such as through other Linked Sites. Please be aware that if you choose to visit such third party sites, you should contact such third parties directly to determine their respective privacy policies because that third party's privacy policy, and not this Privacy Policy, will govern your activities and any personally identifiable information you disclose while visiting the third party site. \n \n ExampleCo expressly reserves at its sole discretion the right to change this Privacy Policy periodically in the future without prior notice to the Users. User shall review our Privacy Policy available at the Mobile Application regularly to be sure you are fully updated with our practices and procedures in this area. Your continued use of the Mobile Application will be subject to the then-current Privacy Policy.\n \n  The following discloses our information gathering and dissemination practices for the Mobile Application:";
    /**
     * Describes which personal details are collected and how consent is given by accepting the
     * policy; shown in second_para.
     */
    String para2 = "We respect and are committed towards protecting your privacy. As part of the normal operation of the Mobile Application, we collect and, in some cases, may disclose Personal Information about you. This Privacy Policy describes the Personal Information we collect about you and what may happen to that Personal Information. \n \n By accepting this Privacy Policy and our Terms, you expressly consent to our use and disclosure of your Personal Information in the manner prescribed in this Privacy Policy. This Privacy Policy is incorporated into the Terms and subject to the terms of the Terms, governs all use of the Mobile Application. \n \n In the course of logging into the Mobile Application and use thereof from time to time, we may collect your title, name, gender, email address, mobile number and other personally identifiable information as detailed herein below (collectively 'Personal Information') through the Mobile Application. Your Personal Information will not be posted in areas of the Mobile Application viewable by the public or other users of the Mobile Application.";
    /**
     * Covers disclosure that may happen beyond the described uses and states that personal
     * information is not sold or rented; shown in fourth_para.
     */
    String para4 ="Due to the existing regulatory environment, we cannot ensure that all of your Personal Information will never be disclosed in ways not otherwise described in this Privacy Policy. By way of example (without limiting the foregoing), we may be required to disclose your Personal Information to the government, law enforcement agencies, or third parties under certain circumstances; third parties may unlawfully intercept or access transmissions or private communications; or users or authorized users may independently abuse or misuse your information that they collect from the Mobile Application in violation of our Mobile Application\u2019s Privacy Policy and Terms of Use. Therefore, although we use industry standard information security practices to protect your privacy, we do not guarantee, and you should not expect, that your Personal Information will always remain private. \n \n As a matter of policy, we do not sell or rent any Personally Information about you to any third party.";
    /**
     * Covers how long data is kept and how collection can be stopped; shown in fifth_para.
     */
    String para5 =" We will retain data for as long as you use the Mobile Application and it would continue for a reasonable time thereafter. Please note that some or all of the provided data may be required in order for the Mobile Application to function properly. If you wish to stop us from collecting any personal Information or other data, you may uninstall the Mobile Application.";
    /**
     * Covers where data may be stored and processed and the risk in transmitting it; shown in
     * sixth_para.
     */
    String para6 ="The Personal Information that we collect from you may be transferred to and stored at locations that are outside the territory of India. It may also be processed by staff operating outside the territory of India, who work for or are engaged by ExampleCo.\nSince the transmission of any information across the internet is not completely secure, we have implemented strong security measures and will do our best to protect your Personal Information. That being said, we cannot ensure 100% security and any transmission is at your own risk.\n";
    /**
     * Covers editing personal details and what is kept after a removal request; shown in
     * seventh_para.
     */
    String para7 =" ExampleCo gives you the ability to edit your Personal Information at any time. To protect your privacy and security, we will also take reasonable steps to verify your identity before granting access. We will, however, retain in our files and databases Personal Information you have requested to remove in order to use it in some circumstances, such as to resolve disputes, troubleshoot problems, and enforce our Terms and Conditions of Use. Further, such prior Personal Information is never completely removed from our databases due to technical and legal constraints, including stored 'back up' systems. Therefore, you should not expect that all of your Personal Information will be completely removed from our databases in response to your requests.";
    /**
     * States the user's consent to collection and sharing; shown in eight_para.
     */
    String para8 =" By using the Mobile Application and by providing your information, you consent to the collection and use of the information in accordance with this Policy, including your consent to share the information.";
    /**
     * Lists the security measures in use; shown in ninth_para.
     */
    String para9 =" ExampleCo uses reasonable security measures to safeguard the confidentiality of your Personal Information, such as firewalls, Transport Layer Security (TLS), and other physical and electronic security measures. However, you agree and acknowledge that 'perfect security' does not exist on the Internet.";
    /**
     * Invitation to raise questions or grievances; shown in tenth_para.
     */
    String para10 ="If you have any questions or grievances about our privacy practices, please feel free to contact us";


    /**
     * The framework recreates fragments through this no-argument constructor after a configuration
     * change or process restart, so it must stay public and take no parameters.
     */
    public PrivatePolicyFrag() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view a parent before the
        // manager adds it.
        View rootView = inflater.inflate(R.layout.privatepolicy,
                container, false);
        // Each lookup must find a view of the cast type in the privatepolicy layout. A missing id
        // returns null, and the matching setText call below would then throw.
        first_para = (TextView) rootView.findViewById(R.id.first_para);
        second_para = (TextView) rootView.findViewById(R.id.second_para);
        fourth_para = (TextView) rootView.findViewById(R.id.fourth_para);
        fifth_para = (TextView) rootView.findViewById(R.id.fifth_para);
        sixth_para = (TextView) rootView.findViewById(R.id.sixth_para);
        seventh_para = (TextView) rootView.findViewById(R.id.seventh_para);
        eight_para = (TextView) rootView.findViewById(R.id.eight_para);
        ninth_para = (TextView) rootView.findViewById(R.id.ninth_para);
        tenth_para = (TextView) rootView.findViewById(R.id.tenth_para);
        pPBTN = (Button) rootView.findViewById(R.id.pPBTN);

        // The text is set on every onCreateView call, so a view rebuilt when the fragment returns
        // from the back stack is filled again from the fields.
        first_para.setText(para1);
        second_para.setText(para2);
        fourth_para.setText(para4);
        fifth_para.setText(para5);
        sixth_para.setText(para6);
        seventh_para.setText(para7);
        eight_para.setText(para8);
        ninth_para.setText(para9);
        tenth_para.setText(para10);

        pPBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getActivity() is null once the fragment is detached, and instanceof on null is
                // false. So a late click, or a click while hosted by a different activity, does
                // nothing instead of crashing.
                if (getActivity() instanceof TermsConditionActivity)
                {
                    ((TermsConditionActivity) getActivity()).next_fragment();
                }
            }
        });
        return rootView;
    }


}
