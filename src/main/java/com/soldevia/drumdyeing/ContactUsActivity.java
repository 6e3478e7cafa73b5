/*
 * Shows a registration form for name, mobile number, email, address and remark, checks it locally,
 * then submits it in the background with the "InsertSupport" method and reports the result in a
 * dialog. onClick reads and trims every field, runs the checks in a fixed order, and calls
 * CallService_ContactUS only when all of them pass. CallService_ContactUS starts a ContactUS task,
 * which shows progress_container, calls ClsCommon.getData off the main thread, and keeps the
 * parsed reply in ResultJsonObject. onPostExecute then hides progress and picks a success,
 * generic-failure or network dialog. The activity and the task share progress_container, builder
 * and alertDialog.
 */
package com.soldevia.drumdyeing;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.Fonts;
import com.soldevia.drumdyeing.utill.Session;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edt_full_name,edt_mobile_number,edt_email_address,edt_address,edt_remark;
    Button btn_register;
    TextView txt_RegTitle,lbl_loading;
    ImageView img_back;
    RelativeLayout progress_container;
    String str_full_name,str_mobile_number,str_email_address,str_address,str_remark;
    HashMap<String,String> hashMap;
    Session session;
    Pattern p;
    Matcher m;
    AlertDialog alertDialog;
    AlertDialog.Builder builder;
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private static final String PHONE_REGEX = "\\d{3}\\d{7}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        session=new Session(getApplicationContext());
        hashMap=session.getUserDetails();
        edt_full_name=findViewById(R.id.edt_full_name);
        edt_mobile_number=findViewById(R.id.edt_mobile_number);
        edt_email_address=findViewById(R.id.edt_email_address);
        edt_address=findViewById(R.id.edt_address);
        edt_remark=findViewById(R.id.edt_remark);
        btn_register =findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        btn_register.setTypeface(Fonts.customFontBold(this));
        txt_RegTitle=findViewById(R.id.txt_RegTitle);
        txt_RegTitle.setText("Registration");
        lbl_loading=findViewById(R.id.lbl_loading);
        ClsCommon.customFontEditText(this, edt_full_name);
        ClsCommon.customFontEditText(this,edt_mobile_number);
        ClsCommon.customFontEditText(this,edt_email_address);
        ClsCommon.customFontEditText(this,edt_address);
        ClsCommon.customFontEditText(this,edt_remark);
        ClsCommon.customFontBold(this, txt_RegTitle);
        ClsCommon.customFont(this,lbl_loading);
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        progress_container=findViewById(R.id.progress_container);
        progress_container.setVisibility(View.GONE);
    }
    /**
     * Used only after a successful insert, while the success dialog is open.
     */
    public void ClearFields(){
        edt_full_name.setText("");
        edt_mobile_number.setText("");
        edt_email_address.setText("");
        edt_address.setText("");
        edt_remark.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_register:
                // Trimmed values go into fields, so the values checked are exactly the values sent
                // to the service.
                str_full_name=edt_full_name.getText().toString().trim();
                str_mobile_number=edt_mobile_number.getText().toString().trim();
                str_email_address=edt_email_address.getText().toString().trim();
                str_address=edt_address.getText().toString().trim();
                str_remark=edt_remark.getText().toString().trim();

                // matches() tests the whole string, so only 10 or 11 digits pass. "0123456789" is
                // accepted, while "012-345-6789" or a 9-digit number gets the invalid-mobile
                // error.
                String PHONE_REGEX = "\\d{10,11}";
                p= Pattern.compile(PHONE_REGEX);
                m=p.matcher(str_mobile_number);
                // Checks run in order: name, empty mobile, mobile format, then email. Only the
                // first failure focuses its field and shows an error, and nothing is sent until
                // the chain reaches the else branch.
                if (str_full_name.isEmpty()) {
                    edt_full_name.requestFocus();
                    edt_full_name.setError(Html.fromHtml("<font color='red'>" + getString(R.string.error_field_required) + "</font>"));

                }else if (str_mobile_number.isEmpty()) {
                    edt_mobile_number.requestFocus();
                    edt_mobile_number.setError(Html.fromHtml("<font color='red'>" + getString(R.string.error_field_required) + "</font>"));

                }else  if (!m.matches()) {
                    edt_mobile_number.requestFocus();
                    edt_mobile_number.setError(Html.fromHtml("<font color='red'>" + getString(R.string.invalid_mob) + "</font>"));

                }
                else {
                    // The keyboard is hidden before the email check, so it also closes when the
                    // email is then rejected.
                    ClsCommon.hideKeyboard(this);
                    // Email is optional: an empty email skips the pattern check and is sent as an
                    // empty string.
                    if (!str_email_address.isEmpty()) {
                        if ((!str_email_address.isEmpty()) && !(str_email_address.matches(EMAIL_PATTERN))) {
                            edt_email_address.requestFocus();
                            edt_email_address.setError(Html.fromHtml("<font color='red'>" + getString(R.string.invalid_mail) + "</font>"));
                        } else {
                            CallService_ContactUS("InsertSupport", str_full_name, str_mobile_number, str_email_address, str_address, str_remark);
                        }
                    } else {
                        CallService_ContactUS("InsertSupport", str_full_name, str_mobile_number, str_email_address, str_address, str_remark);
                    }

                }
                break;
        }
    }

    public void CallService_ContactUS(String Method,String name,String mobileNo,String emailId,String address,String remarks){
        ContactUS contactUS=new ContactUS();
        // The first argument is the method name, followed by alternating key and value strings in
        // one varargs array.
        contactUS.execute(Method,"name",name,"mobileNo",mobileNo,"email",emailId,"address",address,"remarks",remarks);
    }

    /**
     * Runs one submission. onPreExecute and onPostExecute run on the UI thread around
     * doInBackground, and the two fields below carry the outcome between them.
     */
    public class ContactUS extends AsyncTask<String,Void,Boolean>{
        /**
         * Set true on every path where doInBackground returns false, so onPostExecute can show the
         * network dialog.
         */
        boolean noInternet = false;
        /**
         * Starts as an empty object, so it is never null when onPostExecute reads it.
         */
        JSONObject ResultJsonObject = new JSONObject();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_container.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String data = ClsCommon.getData(params);
                Log.e("Reg response", "RESPONSE " + data);
                // A reply containing this error marker, or exactly equal to "NetworkException",
                // counts as a failed request. Both cases return false without parsing.
                if (data.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (data.equals("NetworkException")) {
                    noInternet = true;
                    return false;
                } else {
                    noInternet = false;
                    // Unparseable JSON or a missing "Message" key throws into the catch below. The
                    // task then returns false with noInternet set, so the network dialog appears.
                    ResultJsonObject = new JSONObject(data);

                    if(!ResultJsonObject.getString("Message").equals("")){
                        Log.d("response=",ResultJsonObject.toString());
                    }
                    // Returns true whatever the Message text is. onPostExecute compares it to
                    // decide between success and failure.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                noInternet = true;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            progress_container.setVisibility(View.GONE);
            // When true, doInBackground has already read "Message" successfully, so the read below
            // has the key it needs.
            if (bool) {
                try{
                    // Exact, case-sensitive comparison. Any other text, including an empty
                    // message, leads to the "Something went wrong" dialog.
                    if(ResultJsonObject.getString("Message").equals("Inserted Record..!")){

                        builder = new AlertDialog.Builder(ContactUsActivity.this);
                        builder.setTitle(getResources().getString(R.string.app_name)).setMessage("Registration Successful. We will get back to you Soon.").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Tapping OK closes the activity. The dialog is not
                                        // cancelable, so OK is the only way out of it.
                                        finish();
                                    }
                                });

                        alertDialog = builder.create();
                        alertDialog.show();

                        // Fields are cleared right after show(), while the dialog is still on
                        // screen.
                        ClearFields();

                    }else{
                        builder = new AlertDialog.Builder(ContactUsActivity.this);
                        builder.setTitle(getResources().getString(R.string.app_name)).setMessage("Something went wrong. Please try again later.").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        progress_container.setVisibility(View.GONE);
                                    }
                                });

                        alertDialog = builder.create();
                        alertDialog.show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            } else {
                // Every false return sets noInternet, so each failed submission reaches this
                // network dialog.
                if (noInternet) {
                    builder = new AlertDialog.Builder(ContactUsActivity.this);
                    builder.setTitle("Network Error").setMessage("Check Your Network Connection." + "Please Try again..!").setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    progress_container.setVisibility(View.GONE);
                                }
                            });

                    alertDialog = builder.create();
                    alertDialog.show();

                }
            }
        }
        @Override
        protected void onCancelled() {
            // Hides the progress overlay if the task is cancelled before onPostExecute runs.
            progress_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
