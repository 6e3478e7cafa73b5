/*
 * Runs the sign-in screen. On every start it reloads remembered credentials from the "mypref"
 * preferences and hands the service URL to ClsCommon. On sign-in it checks the mobile number and
 * password and sends them through ClsCommon.getData in a background AsyncTask. A successful reply
 * is stored in Session and opens HomeActivity; other replies show a failure or network dialog.
 * Five taps on the logo open a dialog that edits the service URL saved under "urlpref", and a
 * green or red image shows whether the saved URL matches strMainURL.
 */
package com.soldevia.drumdyeing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.Fonts;
import com.soldevia.drumdyeing.utill.Session;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Handles all its own clicks in onClick by switching on the view id. onCreate registers the
 * activity as click listener for six views: the contact number, logo, contact-us label, website
 * label, sign-in button and header.
 */
public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    Intent in;
    AlertDialog.Builder builder, builder02;
    SharedPreferences pref_url;
    TextView lbl_website_redirect, lbl_loading;
    RelativeLayout header_part;
    EditText txtUsername, txtPassword;
    Button btn_signin;
    RelativeLayout progress_container;
    Typeface tf;
    AlertDialog alertDialog, alertDialog02;
    TextView txt_contactus, lbl_contact_number;
    Session session;
    private boolean isremeber;
    HashMap<String, String> stringHashMap;
    Typeface typeface, typefaceB;
    ImageView iView, logo;
    /**
     * Default service URL. It is used when no URL has been saved, and it is the value that
     * CheckURL shows as green.
     */
    String strMainURL = "https://service.example/";
    String strCheckURL;
    /**
     * Counts logo taps. It is reset to 0 when it reaches 5, and again when either dialog button is
     * pressed.
     */
    int count = 0;

    /**
     * SplashActivity reads "urlpref" and "urlKey" as string literals, so renaming these keys means
     * changing them there too.
     */
    public static final String mypreference = "mypref";
    public static final String url_preference = "urlpref";
    public static final String User = "userKey";
    public static final String pwd = "pwdKey";
    public static final String UrlKey = "urlKey";
    SharedPreferences sharedpreferences;
    private CheckBox chk_remember;
    boolean isLoggingIn = false;
    GoogleCloudMessaging gcm;
    String regid = "", mUsername, mPassword;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the CALL_PHONE request.
     */
    static final int MY_CALL_REQUEST_CODE = 201;

    /**
     * Copies the "token" extra of any broadcast it receives into regid. When the extra is absent,
     * regid becomes null.
     */
    BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String token = intent.getStringExtra("token");
            if (token != null) {
                regid = token;
            } else {
                regid = token;
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_sign_in);
        session = new Session(getApplicationContext());
        stringHashMap = session.getUserDetails();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typefaceB = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        lbl_contact_number = findViewById(R.id.lbl_contact_number);
        lbl_contact_number.setOnClickListener(this);
        lbl_loading = findViewById(R.id.lbl_loading);
        txtUsername = findViewById(R.id.txt_username);
        txtPassword = findViewById(R.id.txt_password);
        iView = findViewById(R.id.iView);
        iView.setVisibility(View.VISIBLE);
        pref_url = getSharedPreferences(url_preference, Context.MODE_PRIVATE);
        logo = findViewById(R.id.logo);
        logo.setOnClickListener(this);
        txt_contactus = findViewById(R.id.txt_contactus);
        txt_contactus.setOnClickListener(this);

        ClsCommon.customFont(this, txt_contactus);
        ClsCommon.customFont(this, txtUsername);
        ClsCommon.customFont(this, txtPassword);
        ClsCommon.customFont(this, lbl_contact_number);
        ClsCommon.customFont(this, lbl_loading);

        // Prefills the fields from saved credentials. onStart's Get repeats this and also sets the
        // checkbox.
        if (sharedpreferences.contains(User)) {
            txtUsername.setText(sharedpreferences.getString(User, ""));
        }
        if (sharedpreferences.contains(pwd)) {
            txtPassword.setText(sharedpreferences.getString(pwd, ""));
        }
        tf = Typeface.createFromAsset(getAssets(), "fonts/Lato.ttf");

        progress_container = findViewById(R.id.progress_container);
        header_part = findViewById(R.id.header_part);
        btn_signin = findViewById(R.id.btn_signin);
        chk_remember = findViewById(R.id.chk_remember);
        chk_remember.setTypeface(typeface);
        btn_signin.setTypeface(Fonts.customFontRegular(this));
        lbl_website_redirect = findViewById(R.id.lbl_website_redirect);
        lbl_website_redirect.setOnClickListener(this);
        lbl_website_redirect.setTypeface(tf);
        txtPassword.setTypeface(tf);
        btn_signin.setOnClickListener(this);
        header_part.setOnClickListener(this);

        txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // && binds tighter than ||, so this reads as (event present and key is Enter) or
                // action is DONE. handled stays false, so the default editor action still runs
                // after the keyboard is hidden.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    // Hide keyboard
                    ClsCommon.hideKeyboard(SignInActivity.this);
                    handled = false;
                }
                return handled;
            }
        });

        // Toggling the box only hides the keyboard. Credentials are saved or cleared only when
        // sign-in passes validation.
        chk_remember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ClsCommon.hideKeyboard(SignInActivity.this);
            }
        });
    }

    /**
     * Stores the raw field text, untrimmed, even though the login call sends trimmed values.
     * commit writes synchronously on the UI thread.
     */
    public void Save() {
        String n = txtUsername.getText().toString();
        String ph = txtPassword.getText().toString();
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(User, n);
        editor.putString(pwd, ph);
        editor.commit();
    }

    /**
     * Unchecks the box and wipes every key in "mypref", not just User and pwd. apply writes in the
     * background.
     */
    public void clear() {
        if (chk_remember.isChecked()) {
            chk_remember.setChecked(false);
        }
        chk_remember.setChecked(false);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * The checkbox ends up checked only when both keys exist. After Save it shows checked on the
     * next start; after clear it shows unchecked.
     */
    public void Get() {
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        if (sharedpreferences.contains(User)) {
            txtUsername.setText(sharedpreferences.getString(User, ""));
            Log.e("usenrma==>", "" + sharedpreferences.getString(User, ""));
        }
        if (sharedpreferences.contains(pwd)) {
            txtPassword.setText(sharedpreferences.getString(pwd, ""));
        }
        if (sharedpreferences.contains(User) && sharedpreferences.contains(pwd)) {
            chk_remember.setChecked(true);
        } else {
            chk_remember.setChecked(false);
        }
    }

    /**
     * Saves whatever string it is given, including an empty one.
     */
    public void Save_ServiceURL(String url) {
        SharedPreferences.Editor editor = pref_url.edit();
        editor.putString(UrlKey, url);
        editor.commit();
    }

    /**
     * Only when no URL has ever been saved does this push strMainURL into ClsCommon. A saved URL
     * is not pushed here.
     */
    public void Get_URL() {
        pref_url = getSharedPreferences(url_preference, Context.MODE_PRIVATE);
        if (pref_url.contains(UrlKey)) {

        }
        if (!pref_url.contains(UrlKey)) {
            ClsCommon.setChangeData(strMainURL);

        }
    }

    /**
     * The colour depends only on the saved URL. An empty value or one equal to strMainURL gives
     * green; anything else gives red. For example, after saving an empty URL in the dialog, the
     * image shows green.
     */
    public void CheckURL(String strURL) {
        String strSavedURL = pref_url.getString(UrlKey, "");
        Log.e("strSavedURL", "" + strSavedURL);
        if (strSavedURL.equals("")) {
            iView.setBackgroundResource(R.drawable.img_green);
        } else {
            if (strSavedURL.equals(strMainURL)) {
                iView.setBackgroundResource(R.drawable.img_green);
            } else {
                iView.setBackgroundResource(R.drawable.img_red);
            }
        }
    }

    /**
     * Runs on every return to the foreground. Credentials are restored first, then the default URL
     * is set if needed, and last the indicator is repainted.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Get();
        Get_URL();
        CheckURL(strMainURL);
    }

    String UserPassword = "";
    String UserMobile = "";

    Pattern pattern;
    Matcher matcher;
    private UserLoginTask mAuthTask = null;
    boolean remeberBoolean = false;
    private static final String PHONE_REGEX = "\\d{3}\\d{7}";

    @Override
    @SuppressLint("NewApi")
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_signin:
                mUsername = txtUsername.getText().toString().trim();
                mPassword = txtPassword.getText().toString().trim();

                // matches() requires the whole trimmed string to be 10 or 11 digits. "9876543210"
                // passes, while "98765 43210" fails because of the inner space.
                pattern = Pattern.compile("\\d{10,11}");
                matcher = pattern.matcher(mUsername);

                // Checks run in order: empty mobile, then format, then empty password. Only the
                // first failure gets an error and focus.
                if (mUsername.isEmpty()) {
                    remeberBoolean = true;
                    txtUsername.requestFocus();
                    txtUsername.setError(Html.fromHtml("<font color='red'>" + getString(R.string.error_field_required) + "</font>"));
                } else if (!matcher.matches()) {
                    txtUsername.requestFocus();
                    txtUsername.setError(Html.fromHtml("<font color='red'>" + getString(R.string.invalid_mob) + "</font>"));
                } else if (mPassword.isEmpty()) {
                    remeberBoolean = true;
                    txtPassword.requestFocus();
                    txtPassword.setError(Html.fromHtml("<font color='red'>" + getString(R.string.error_field_required) + "</font>"));
                } else {
                    ClsCommon.hideKeyboard(this);
                    // The task runs asynchronously, so Save or clear below completes on the UI
                    // thread before onPostExecute runs.
                    CallServiceLogin("GetSignIn", mUsername, mPassword, ClsCommon.URL);
                    if (chk_remember.isChecked()) {
                        Save();
                    } else {
                        clear();
                    }
                }

                break;

            case R.id.header_part:
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                // Tapping the header hides the soft keyboard.
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.lbl_contact_number:

                callQuadSupport();

                break;
            case R.id.lbl_website_redirect:
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example"));
                startActivity(launchBrowser);
                break;
            case R.id.logo:
                // Tapping the logo five times opens the service URL dialog
                count++;
                Log.e("count", "" + count);
                // The dialog opens only on the fifth tap. count is zeroed as soon as the dialog is
                // built, so another five taps are needed to reopen it.
                if (count == 5) {
                    final Dialog url_dialog = new Dialog(this);
                    url_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Drawable d = new ColorDrawable(Color.TRANSPARENT);
                    url_dialog.getWindow().setBackgroundDrawable(d);
                    url_dialog.setContentView(R.layout.logoutlayout);
                    // Not cancelable, so only Ok or Cancel close it, and both reset count.
                    url_dialog.setCancelable(false);
                    TextView txtttl = url_dialog.findViewById(R.id.txttitle);
                    TextView txtEntrURL = url_dialog.findViewById(R.id.txtEntrURL);
                    TextView btnOk = url_dialog.findViewById(R.id.btnOk);
                    TextView btnCancel = url_dialog.findViewById(R.id.btnCancel);
                    txtttl.setTypeface(typefaceB);
                    txtEntrURL.setTypeface(typeface);
                    final EditText txturl = url_dialog.findViewById(R.id.txturl);
                    txturl.setTypeface(typeface);
                    txtttl.setText(R.string.app_name);


                    // Prefills a non-empty saved URL. When the key is missing or holds an empty
                    // string, strMainURL is shown instead.
                    if (pref_url.contains(UrlKey)) {
                        String strSavedURL = pref_url.getString(UrlKey, "");
                        if (strSavedURL.equals("")) {
                            txturl.setText(strMainURL);
                        } else {
                            txturl.setText(pref_url.getString(UrlKey, ""));
                        }
                    }

                    if (!pref_url.contains(UrlKey)) {
                        txturl.setText(strMainURL);
                    }

                    count = 0;

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text is saved even when empty. ClsCommon then falls back to
                            // strMainURL, and the indicator turns green because the saved value is
                            // "". SplashActivity also treats an empty saved URL as the default.
                            String strNewURL = txturl.getText().toString();
                            Save_ServiceURL(strNewURL);
                            if (strNewURL.isEmpty()) {
                                ClsCommon.setChangeData(strMainURL);
                                Toast.makeText(SignInActivity.this, "Please enter url", Toast.LENGTH_SHORT).show();
                            } else {
                                ClsCommon.setChangeData(strNewURL);
                            }
                            // Repaints the indicator from the value just saved.
                            CheckURL(strCheckURL);
                            count = 0;
                            url_dialog.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            count = 0;
                            url_dialog.dismiss();
                        }
                    });
                    url_dialog.show();
                }
                break;
            case R.id.txt_contactus:
                ClsCommon.hideKeyboard(SignInActivity.this);
                Intent inct = new Intent(SignInActivity.this, ContactUsActivity.class);
                startActivity(inct);
                break;
            default:
                break;
        }
    }

    /**
     * Without permission, the first tap only asks for it. onRequestPermissionsResult places no
     * call, so the user must tap again after granting.
     */
    public void callQuadSupport() {
        if (!checkPermission()) {
            requestPermission();
        } else {

            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:+91 0000000000"));

                // Rechecks the permission right before calling and returns silently if it is not
                // granted.
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {


                    return;
                }
                startActivity(callIntent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_CALL_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case MY_CALL_REQUEST_CODE:
                // grantResults can be empty when the request is interrupted. In that case nothing
                // is shown.
                if (grantResults.length > 0) {

                    boolean callAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!callAccepted) {
                        Toast.makeText(SignInActivity.this, "Permission was denied.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Passes a flat array to the task: the method name first, then name/value pairs, such as
     * "GetSignIn", "MobileNo", number, "Password", password, "Url", url.
     */
    public void CallServiceLogin(String strMethodName, String strMobile, String strPassword, String strURL) {
        new UserLoginTask().execute(strMethodName, "MobileNo", strMobile, "Password", strPassword, "Url", strURL);
    }

    /**
     * doInBackground sorts the reply into network failure, parsed JSON or exception. onPostExecute
     * then acts on the returned flag, ResultJsonObject and noInternet, which only these two steps
     * set.
     */
    public class UserLoginTask extends AsyncTask<String, Void, Boolean> {

        JSONObject ResultJsonObject = new JSONObject();
        boolean noInternet = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress overlay covers the form until onPostExecute or onCancelled hides it.
            progress_container.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String data = ClsCommon.getData(params);

                Log.e("Login response", "RESPONSE " + data);

                // Both the error marker and the "NetworkException" reply count as network
                // failures.
                if (data.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (data.equals("NetworkException")) {
                    noInternet = true;
                    return false;
                } else {
                    noInternet = false;
                    // Any JSON that has a Message key returns true whatever the message says. A
                    // non-JSON reply or a missing Message key throws, is caught, and is reported
                    // as a network failure.
                    ResultJsonObject = new JSONObject(data);
                    if (ResultJsonObject.getString("Message").equals("")) {
                        return true;
                    } else {
                        Log.d("response=", ResultJsonObject.toString());
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                noInternet = true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            ClsCommon.hideKeyboard(SignInActivity.this);
            progress_container.setVisibility(View.GONE);
            // true only means the reply parsed. The Message text decides between signing in and
            // the failure dialog.
            if (success) {
                try {
                    // The comparison is exact and case-sensitive. On a match, the first element of
                    // the Data array is handed to Session before HomeActivity opens.
                    if (ResultJsonObject.getString("Message").equals("Signin Successfully")) {
                        JSONArray jsonArray = ResultJsonObject.getJSONArray("Data");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        Log.d("jsonArray====", jsonObject + "");
                        session.createLoginSession(jsonObject);
                        session.setLogin(true);
                        in = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(in);
                        // The activity is finishing, so the field updates below only touch the
                        // screen being closed.
                        finish();

                        if (sharedpreferences.contains(User) && sharedpreferences.contains(pwd)) {
                            txtUsername.setText(mUsername);
                            txtPassword.setText(mPassword);
                        } else {
                            txtUsername.setText("");
                            txtPassword.setText("");
                        }
                    } else if (ResultJsonObject.getString("Message").equals("Wrong MobileNo Or Password")) {
                        builder = new AlertDialog.Builder(SignInActivity.this);
                        builder.setTitle("Login Failed.")
                                .setMessage(getResources().getString(R.string.login_msg))
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                progress_container.setVisibility(View.GONE);
                                            }
                                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        builder = new AlertDialog.Builder(SignInActivity.this);
                        builder.setTitle("Login Failed.")
                                .setMessage(getResources().getString(R.string.login_msg))
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                progress_container.setVisibility(View.GONE);
                                            }
                                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Every false return from doInBackground sets noInternet first, so this dialog
                // appears whenever success is false.
                if (noInternet) {
                    builder = new AlertDialog.Builder(SignInActivity.this);
                    builder.setTitle("Network Error")
                            .setMessage("Check Your Network Connection.Please Try again..!")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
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

        /**
         * Hides the overlay if the task is cancelled before onPostExecute.
         */
        @Override
        protected void onCancelled() {
            progress_container.setVisibility(View.GONE);
        }
    }
}
