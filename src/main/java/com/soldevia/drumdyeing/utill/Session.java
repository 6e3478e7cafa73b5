/*
 * Wraps one private SharedPreferences file that stores the logged-in user's fields and a login
 * flag. createLoginSession copies user fields from a JSON object into the file, setLogin stores
 * the flag under IsActive, getUserDetails reads the fields back into a map, and logoutUser wipes
 * the file. Each Session holds a single editor and commits synchronously after every change.
 */
package com.soldevia.drumdyeing.utill;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    private static final String PREF_NAME = "saveprefe";
    public static final String userid = "userid";


    public static final String TokenID = "TokenID";
    public static final String UserID = "UserID";
    public static final String UserName = "UserName";
    public static final String Password = "Password";
    public static final String UserType = "UserType";
    public static final String CreatedBy = "CreatedBy";
    public static final String CreatedDate = "CreatedDate";
    public static final String MobileNo = "MobileNo";
    public static final String IsActive = "IsActive";




    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is private to this app.
     */
    int PRIVATE_MODE = 0;
    Context context;

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    HashMap<String, String> user;

    public Session(Context context) {
        this.context = context;

        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }



    /**
     * Builds a fresh map on each call, and a key never saved maps to null. The IsActive login flag
     * is not included.
     */
    public HashMap<String , String> getUserDetails(){
        user = new HashMap<String, String>();

        user.put(TokenID, pref.getString(TokenID, null));
        user.put(UserID, pref.getString(UserID, null));
        user.put(UserName, pref.getString(UserName, null));
        user.put(Password, pref.getString(Password, null));
        user.put(UserType, pref.getString(UserType, null));
        user.put(CreatedBy, pref.getString(CreatedBy, null));
        user.put(CreatedDate, pref.getString(CreatedDate, null));
        user.put(MobileNo, pref.getString(MobileNo, null));

        return user;
    }

    /**
     * Each field is read with getString, which throws on a missing key. That ends the copying
     * early, yet the commit below still writes whatever was queued before the missing key.
     */
    public void createLoginSession(JSONObject object) {
        Log.e("createLoginSession", "createLoginSession");
        try {
            editor.putString(TokenID, object.getString("TokenID"));
            editor.putString(UserID, object.getString("UserID"));
            editor.putString(UserName, object.getString("UserName"));
            editor.putString(Password, object.getString("Password"));
            editor.putString(UserType, object.getString("UserType"));
            editor.putString(CreatedBy, object.getString("CreatedBy"));
            editor.putString(CreatedDate, object.getString("CreatedDate"));
            editor.putString(MobileNo, object.getString("MobileNo"));

            if(object.getString("IsActive").equals("true")){
                object.put("IsActive", true);
                Log.d("session_save","1");
            }else {
                object.put("IsActive", false);
                Log.d("session_fail","2");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.commit();
        Log.e("end", "createLoginSession");
    }

    public  void setLogin(boolean isLoggedIn){
        editor.putBoolean(IsActive, isLoggedIn);
        editor.commit(); // commit changes
    }

    public void logoutUser() {
        // clear removes every key in this file, including the IsActive flag, so isLoggedIn returns
        // false afterwards.
        editor.clear();
        editor.commit();
    }

    /**
     * Reads IsActive with a default chosen by the saved UserID. A non-empty UserID defaults to
     * true when the flag was never set, while an empty or missing UserID defaults to false. A flag
     * stored by setLogin overrides the default in every branch.
     */
    public boolean isLoggedIn() {
        if(pref.contains(UserID)){
            System.out.println("ses11");
            Log.d("ses1","1");
            if(pref.getString(UserID,"").equals("")){
                Log.d("ses2","2");
                System.out.println("ses22");
                return pref.getBoolean(IsActive, false);
            }
            Log.d("ses3","3");
            System.out.println("ses33");
            return pref.getBoolean(IsActive, true);
        }
        Log.d("ses4","4");
        System.out.println("ses44");
        return pref.getBoolean(IsActive, false);
    }
}
