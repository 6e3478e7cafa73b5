/*
 * Shows the splash for two seconds and then routes the user. Logged-in sessions whose UserType is
 * "Admin" go to HomeActivity; all other cases go to SignInActivity. On every route, CheckURL
 * passes the saved service URL, or the default when it is empty, to ClsCommon.setChangeData.
 */
package com.soldevia.drumdyeing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.Session;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {
    Session session;
    HashMap<String, String> hashMap;
    Intent in;
    String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        session = new Session(this);
        // The user details are read once here, before the delay, and the runnable uses this
        // snapshot.
        hashMap = session.getUserDetails();
        String UserType= hashMap.get("UserType");

        SharedPreferences pref_URL = getApplicationContext().getSharedPreferences("urlpref", Context.MODE_PRIVATE);
        // An unsaved key and an empty saved URL both give "", so CheckURL treats both as the
        // default.
        data= pref_URL.getString("urlKey","");


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session.isLoggedIn()) {
                    // Only the exact string "Admin" skips sign-in. A logged-in session with any
                    // other UserType is sent back to SignInActivity.
                    if (hashMap.get("UserType").equals("Admin")) {
                        in = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(in);
                        finish();

                        CheckURL();
                    } else {
                        CheckURL();
                        in = new Intent(getApplicationContext(), SignInActivity.class);
                        startActivity(in);
                        finish();
                    }
                } else {
                    CheckURL();
                    in = new Intent(getApplicationContext(), SignInActivity.class);
                    startActivity(in);
                    finish();
                }
            }
        }, 2000);
    }
    public void CheckURL(){
        if(data.isEmpty() ) {
            ClsCommon.setChangeData("https://service.example/");
        }
        else{
            ClsCommon.setChangeData(data);
        }
    }
}
