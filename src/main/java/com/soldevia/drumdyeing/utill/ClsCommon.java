/*
 * Static helpers shared by the app: a SOAP client that calls methods on the configured web service
 * and returns the reply as text, connectivity checks, keyboard hiding, font application,
 * dp-to-pixel conversion, word capitalising and sorting of JSON arrays by a field. The service
 * address is kept in the mutable static fields SERVER_IP and URL. setChangeData rewrites them and
 * getData reads URL on every call, so the address must be set before the first request. getData
 * reports network and parsing failures by returning the InternetProblem string instead of
 * throwing, so callers check the returned text against it.
 */
package com.soldevia.drumdyeing.utill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ClsCommon {

    public static String SERVER_IP = "http://api.example/";

    /**
     * Until setChangeData runs, URL holds only the base address without the service page, so
     * requests made before that go to the bare base address.
     */
    public static String URL = SERVER_IP;

   public static final String CopyrightContactNumber = "+00 0000000000";
   public static final String CopyrightWebsite = "http://vendor.example";


    private static String NAMESPACE = "http://tempuri.org/";
    private static String SOAP_ACTION = "http://tempuri.org/";


    public static final float version = 1.0f;
    public static final String FontType = "fonts/Lato.ttf";

    public static final String NoInternetMessage = "Internet connection not available. Please try again later.";
    /**
     * Sentinel text that getData returns on failure; compare a result against it before parsing
     * it.
     */
    public static final String InternetProblem = "NetworkException";


//---------------------------------for Change Url for two server IP or other------------------------------------//
    public static void setChangeData(String apiurl){
        SERVER_IP = apiurl;
        URL = SERVER_IP+"WebService.asmx";
        Log.e("Current Url===>",""+URL);
    }
//--------------------------------------------------------------------------------------------------//

    public static boolean isNetworkAvailable(Activity act) {
        // Returns true as soon as any network reported by the connectivity service is in the
        // CONNECTED state. A missing service or a null list gives false. This overload goes
        // through the activity's application context.
        ConnectivityManager connectivity = (ConnectivityManager) act.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {

                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context mContext) {
        // Same check as the Activity overload, but using the given context directly.
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * args[0] is the web method name and the rest are name/value pairs, so args needs an odd
     * length, for example (M, "id", "5"). A trailing name with no value, or no arguments at all,
     * throws inside the try and comes back as InternetProblem.
     */
    public static String getData(String... args) throws Exception {
        String response = "";
        try {
            SoapObject request = new SoapObject(NAMESPACE, args[0]);
            Log.d("SERVICE", "SERVICE " + args[0]);
            for (int i = 1; i < args.length; i += 2) {
                if (args[i + 1] != null && args[i + 1].length() > 0)
                    Log.d("SERVICE", "PARAM " + args[i]);
                request.addProperty(args[i], args[i + 1]);
            }
            // A version 1.0 envelope with the dotNet flag set, so ksoap2 serialises parameters in
            // the form it uses for .NET web services.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            envelope.encodingStyle = "UTF-8";
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);


            // A new transport is built from the current URL on each call, so a later setChangeData
            // takes effect on the next request.
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            Log.i("URL",URL.toString());

            httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            httpTransport.call(SOAP_ACTION + args[0], envelope);

            // The response object is turned into its string form; callers parse this text
            // themselves.
            response = envelope.getResponse().toString();
        } catch (UnknownHostException e) {
            // DNS failures and socket errors log their message, and any other exception prints its
            // stack trace. Every path returns the same sentinel, so callers cannot tell the causes
            // apart.
            Log.i("Error message", e.getMessage());
            return InternetProblem;
        } catch (SocketException e) {
            Log.i("Error message", e.getMessage());
            return InternetProblem;
        } catch (Exception e) {

            e.printStackTrace();
            return InternetProblem;
        }
        return response;
    }

    public static void hideKeyboard(Context mContext) {
        // mContext must be an Activity; any other context fails the cast and the exception is only
        // printed. The window is first set to keep the soft keyboard hidden. An already shown
        // keyboard is then dismissed through the focused view's window token, a step skipped when
        // nothing has focus.
        try {
            ((Activity) mContext).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity) mContext).getCurrentFocus() != null && ((Activity) mContext).getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputManager = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(((Activity) mContext)
                        .getCurrentFocus().getWindowToken(), 0);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call loads the typeface from assets again, applies it to the field and returns it so
     * the caller can reuse it.
     */
    public static Typeface customFontEditText(Context context, EditText txtView) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), FontType);
        txtView.setTypeface(tf);
        return tf;
    }

    /**
     * Same as customFontEditText, for any TextView.
     */
    public static Typeface customFont(Context context, TextView txtView) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), FontType);
        txtView.setTypeface(tf);
        return tf;
    }

    /**
     * Bold variant that uses a fixed asset path instead of FontType.
     */
    public static Typeface customFontBold(Context context, TextView txtView) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        txtView.setTypeface(tf);
        return tf;
    }

    /**
     * Adds 0.5 before the int cast truncates, which rounds to the nearest pixel. For example, 10
     * dp at density 1.5 gives 15.5, so 15, and at density 2.625 gives 26.75, so 26. For negative
     * input the cast truncates toward zero, so -10 dp at density 1.5 gives -14.
     */
    public static int getDpToPixel(int dps, DisplayMetrics metrics) {
        final float density = metrics.density;
        int pixels = (int) ((dps * density) + 0.5);
        return pixels;
    }

    /**
     * Lowercases everything, then uppercases the first letter at the start or after a space:
     * "hELLO wORLD" becomes "Hello World". Non-letters do not use up the pending capital, so
     * "1abc" becomes "1Abc". Only a space starts a new word, so letters after tabs or hyphens stay
     * lowercase. A null str throws.
     */
    public static String capitalizeAllWords(String str) {
        char[] ch = str.toLowerCase(Locale.ENGLISH).toCharArray();
        boolean found = true;
        String result = "";
        for (char c : ch) {
            if (Character.isLetter(c) && found) {
                found = false;
                result = result + Character.toUpperCase(c);
            } else {
                if (c == ' ')
                    found = true;
                result = result + c;
            }
        }
        return result;
    }


    /**
     * Copies the objects into a list and stable-sorts it by sortField. With isFloat the field is
     * parsed as a float, so "2.5", "10", "1" sort to 1, 2.5, 10. Otherwise strings compare
     * character by character, giving "1", "10", "2.5". Setting ascending to false reverses either
     * order. A new array is returned and the input array is left as it was.
     */
    public static JSONArray SortJSONArray(JSONArray jasonarray, final String sortField, final boolean ascending, final boolean isFloat) {
        // when calling for decimalType this should be true.
        JSONArray sortedJsonArray;
        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        try {
            // A non-object element throws here and ends the copying, so the result holds only the
            // objects before it.
            for (int i = 0; i < jasonarray.length(); i++) {
                jsonValues.add(jasonarray.getJSONObject(i));
            }
            Collections.sort(jsonValues, new Comparator<JSONObject>() {

                public int compare(JSONObject a, JSONObject b) {
                    int result = 0;
                    try {
                        if (isFloat) {

                            // A value that is not a number throws NumberFormatException, which the
                            // inner catch does not handle. It leaves the sort and reaches the
                            // outer catch, and the list is returned in whatever order it holds at
                            // that point.
                            float valA = Float.parseFloat(a.getString(sortField));
                            float valB = Float.parseFloat(b.getString(sortField));

                            if (valA > valB) {
                                result = 1;
                            } else if (valA < valB) {
                                result = -1;
                            } else {
                                result = 0;
                            }

                            if (!ascending) {
                                result *= -1;
                            }

                        } else {
                            String valA = a.getString(sortField);
                            String valB = b.getString(sortField);
                            if (ascending)
                                result = valA.compareTo(valB);
                            else
                                result = -valA.compareTo(valB);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // When either object lacks the field, compare returns -1 and places a
                        // before b, whichever of the two is missing it.
                        result = -1;
                    }

                    return result;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        sortedJsonArray = new JSONArray(jsonValues);
        return sortedJsonArray;
    }
}
