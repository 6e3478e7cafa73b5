/*
 * Shows the signed-in user's device list. On view creation it sends a "GetJetMachine" request with
 * the session's TokenID on a background task. When the reply's Message is "Data Found" and its
 * Data array is not empty, the list gets one row per device. Tapping a row starts DeviceActivity
 * and passes that row's JSON object as a string in the "array" extra. The task writes to
 * deviceview, so onCreateView sets up that view before it starts the request.
 */
package com.soldevia.drumdyeing.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevia.drumdyeing.DeviceActivity;
import com.soldevia.drumdyeing.R;
import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.Fonts;
import com.soldevia.drumdyeing.utill.Session;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceFragment extends Fragment {
    View vo;
    String title, fromtime, fromDt, toDt;
    SimpleDateFormat dateFormat;
    LinearLayout DailyLayout, ReadingLayout;
    TextView txtDailyRepo, txtReadingRepo;
    HashMap<String, String> stringStringHashMap;
    Session session;
    Calendar calendar;
    RecyclerView deviceview;
    MyAdapter adapter;
    Intent in;
    public DeviceFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vo = inflater.inflate(R.layout.fragment_device, container, false);

        // The session's user details supply the TokenID sent with the request below, so they must
        // be read before the task starts.
        session = new Session(getActivity());
        stringStringHashMap = session.getUserDetails();

        deviceview = vo.findViewById(R.id.deviceview);
        // The layout manager is set before any adapter exists, so the rows stack vertically as
        // soon as the reply installs one.
        deviceview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The calendar and the dd/MM/yyyy format only feed this log line, because the device
        // request carries no date.
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Log.e("date==>", "" + dateFormat.format(calendar.getTime()));

        title = "Device List";

        // The parameters go to ClsCommon.getData as one flat list in this order: the method name
        // "GetJetMachine", then "TokenID", then the token value.
        new GetDashDetail().execute("GetJetMachine", "TokenID", stringStringHashMap.get("TokenID"));

        return vo;

    }


    /**
     * Wraps the Data array from the reply, so each index is one row and the row count is the array
     * length.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        public Context context;
        public JSONArray jsonArray = new JSONArray();

        public MyAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devicelayout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            try {
                // Each row shows "DeviceName" from the object at the same index. A row without
                // that key shows an empty title and still opens its own object.
                holder.txtDeviceTitle.setText(jsonArray.getJSONObject(position).optString("DeviceName"));

                // The listener keeps the position from bind time and reads that object again when
                // tapped, so the extra holds the object's full JSON text and not just its name.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Log.e("jsonArray===", "" + jsonArray.getJSONObject(position).toString());
                            Intent in = new Intent(getActivity(), DeviceActivity.class);
                            in.putExtra("array", jsonArray.getJSONObject(position).toString());
                            startActivity(in);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

    }

    /**
     * Both text views get the regular custom font once, when the holder is created, through the
     * fragment's activity; only txtDeviceTitle receives text, in onBindViewHolder.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDeviceTitle, txt_DTitle;
        public MyViewHolder(View itemView) {
            super(itemView);

            txt_DTitle = itemView.findViewById(R.id.txt_DTitle);
            txtDeviceTitle = itemView.findViewById(R.id.txtDeviceTitle);

            txt_DTitle.setTypeface(Fonts.customFontRegular(getActivity()));
            txtDeviceTitle.setTypeface(Fonts.customFontRegular(getActivity()));

        }

    }

    /**
     * Runs the request off the main thread and keeps the parsed reply in ResultJsonObject for
     * onPostExecute; the boolean result only decides whether onPostExecute reads it.
     */
    private class GetDashDetail extends AsyncTask<String, Void, Boolean> {
        JSONObject ResultJsonObject = new JSONObject();
        boolean noInternet = false;
        JSONArray array = new JSONArray();

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String response = ClsCommon.getData(params);
                Log.e("GetJetMachine response", "RESPONSE " + response);

                // A reply that contains the error marker, or equals "NetworkException", sets
                // noInternet and returns false before any JSON parsing.
                if ((response).contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (response.equals("NetworkException")) {
                    noInternet = true;
                    return false;
                }
                noInternet = false;

                ResultJsonObject = new JSONObject(response);
                // Both branches return true, so any reply that parses and has a Message key
                // reaches onPostExecute; a missing key, bad JSON or a null response throws, is
                // caught, and gives false.
                if (ResultJsonObject.getString("Message").equals("")) {
                    return true;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                try {
                    // Only "Data Found" with at least one entry sets an adapter. An empty Data
                    // array or "Data not Found" leaves the list with no adapter, so it shows
                    // nothing. Any other Message is ignored.
                    if ((ResultJsonObject.getString("Message")).equals("Data Found")) {
                        array = ResultJsonObject.getJSONArray("Data");
                        if (array.length() > 0) {
                            adapter = new MyAdapter(array);
                            deviceview.setAdapter(adapter);
                        }
                    } else if ((ResultJsonObject.getString("Message")).equals("Data not Found")) {
                        array = ResultJsonObject.getJSONArray("Data");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
