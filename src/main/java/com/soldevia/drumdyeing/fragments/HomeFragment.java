/*
 * Shows a dashboard for one day. It fetches "GetDashBoardData" for today with the session TokenID,
 * then fills four total counters (batch, drum, jet, water) and a list of quality names from the
 * reply. An options-menu date picker lets the user choose another day, which fetches again for
 * that day. SDATE holds the day last requested and goes to DrumActivity when the jet or drum
 * button is tapped. All network work runs in GetDashBoardDetail, whose onPostExecute writes
 * straight into the counters and the list view created in onCreateView.
 */
package com.soldevia.drumdyeing.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevia.drumdyeing.DrumActivity;
import com.soldevia.drumdyeing.R;
import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.Fonts;
import com.soldevia.drumdyeing.utill.Session;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {

    View vi;
    TextView txtjet, txtdrum, txtbatch, txtwater, txtTodayQuality, tjet, tdrum, tbatch, twater;
    RelativeLayout btn_jet, btn_drum;
    String title, SDATE;
    HashMap<String, String> hashMap;
    Session session;
    Calendar calendar;
    SimpleDateFormat dateFormat;
    JSONArray array, jsonArray, jsonArray1, qualityArray;
    RecyclerView dashdetail;
    MyAdapter adapter;
    /**
     * These are the preferences file name and key; the value stored under Data_key is only read
     * for logging here.
     */
    public static final String mypreference = "pref";
    public static final String Data_key = "dataKey";
    /**
     * Static, so every instance shares it, and each new view reassigns it.
     */
    public static SharedPreferences sharedpreferences;


    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked, and the
        // calendar menu that opens the date picker does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vi = inflater.inflate(R.layout.fragment_home, container, false);

        sharedpreferences = getActivity().getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        txtjet = vi.findViewById(R.id.txtjet);
        txtdrum = vi.findViewById(R.id.txtdrum);
        txtbatch = vi.findViewById(R.id.txtbatch);
        txtwater = vi.findViewById(R.id.txtwater);
        txtTodayQuality = vi.findViewById(R.id.txtTodayQuality);
        txtTodayQuality.setTypeface(Fonts.customFontBold(getActivity()));

        tjet = vi.findViewById(R.id.tjet);
        tdrum = vi.findViewById(R.id.tdrum);
        tbatch = vi.findViewById(R.id.tbatch);
        twater = vi.findViewById(R.id.twater);

        btn_jet = vi.findViewById(R.id.btn_jet);
        btn_drum = vi.findViewById(R.id.btn_drum);
        dashdetail = vi.findViewById(R.id.dashdetail);
        dashdetail.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        ClsCommon.customFont(getActivity(), txtjet);
        ClsCommon.customFont(getActivity(), txtdrum);
        ClsCommon.customFont(getActivity(), txtbatch);
        ClsCommon.customFont(getActivity(), txtwater);

        btn_drum.setOnClickListener(this);
        btn_jet.setOnClickListener(this);

        session = new Session(getActivity());
        hashMap = session.getUserDetails();

        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // SDATE starts as today in dd/MM/yyyy, the same shape the date picker builds, so
        // DrumActivity gets one format either way.
        SDATE = dateFormat.format(calendar.getTime());
        Log.e("date==>", "" + dateFormat.format(calendar.getTime()));

        // Both branches only log; the stored value has no effect on the request.
        if (sharedpreferences.contains(Data_key)) {
            Log.e("Saved Date is", "1->" + sharedpreferences.getString(Data_key, ""));
        } else {
            Log.e("Saved Date is ", "2->" + sharedpreferences.getString(Data_key, ""));
        }
        // The from and to dates are the same day, so the dashboard covers one day; the "Where"
        // value is sent empty.
        new GetDashBoardDetail().execute("GetDashBoardData", "TokenID", hashMap.get("TokenID"), "Where",
                "", "fromDate", dateFormat.format(calendar.getTime()), "ToDate", dateFormat.format(calendar.getTime()));

        return vi;

    }

    @Override
    public void onClick(View view) {
        // Both buttons open DrumActivity and differ only in the title extra, "Jet" or "Drum"; each
        // passes SDATE, the day last requested.
        switch (view.getId()) {
            case R.id.btn_jet:
                title = "Jet";
                Intent in1 = new Intent(getActivity(), DrumActivity.class);
                in1.putExtra("title", title);
                in1.putExtra("dateis", SDATE);
                startActivity(in1);
                break;

            case R.id.btn_drum:
                title = "Drum";
                Intent in = new Intent(getActivity(), DrumActivity.class);
                in.putExtra("title", title);
                in.putExtra("dateis", SDATE);
                startActivity(in);
                break;

            default:
                break;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.iconcal, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu item with id name, inflated from iconcal, opens the date picker; every other
        // item goes to the default handling.
        if (item.getItemId() == R.id.name) {
            callToDateDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void callToDateDialog() {
        // This local calendar starts the picker at the current date, not at SDATE, so the picker
        // opens on today every time.
        final Calendar calendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // monthOfYear counts from zero, hence the +1. Single digits are padded, so
                // monthOfYear 2 and dayOfMonth 5 become "03" and "05", giving "05/03/" followed by
                // the year.
                String mMonth = String.valueOf(monthOfYear + 1);
                String mDate = String.valueOf(dayOfMonth);

                if (mMonth.length() == 1) {
                    mMonth = "0" + mMonth;
                }
                if (mDate.length() == 1) {
                    mDate = "0" + mDate;
                }

                String SelectedDate = "";
                try {
                    SelectedDate = mDate + "/" + mMonth + "/" + year;

                    // The parse result is thrown away and a failure is only logged; SDATE is set
                    // from the built string either way.
                    new SimpleDateFormat("dd/MM/yyyy").parse(SelectedDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SDATE = SelectedDate.toString();
                // SDATE changes before the new fetch runs, so the buttons pass the new day even if
                // that fetch fails.
                new GetDashBoardDetail().execute("GetDashBoardData", "TokenID", hashMap.get("TokenID"), "Where",
                        "", "fromDate", SDATE, "ToDate", SDATE);
            }
        };


        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, date,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();

    }


    /**
     * Shows one row per entry in the flat array of quality names built in onPostExecute.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        public JSONArray jsonArraylist = new JSONArray();
        public Context context;

        public MyAdapter(JSONArray qualityArray) {

            this.jsonArraylist = qualityArray;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.today_list_data, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            try {
                Log.e("jsonArraylist", "0");

                // The entry at this position is appended in its string form after "Quality : ",
                // and the font is applied again on every bind.
                holder.txtQulity.setText("Quality : " + jsonArraylist.get(position));
                holder.txtQulity.setTypeface(Fonts.customFontRegular(getActivity()));

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public int getItemCount() {
            Log.d("jsonArraylist===", "" + jsonArraylist.length());
            return jsonArraylist.length();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txtQulity;

            public MyViewHolder(View itemView) {
                super(itemView);

                txtQulity = itemView.findViewById(R.id.txtQulity);

            }
        }

    }

    /**
     * Fetches the dashboard in the background and keeps the parsed reply in dashJson; its boolean
     * result decides whether onPostExecute fills the screen or hides the list.
     */
    private class GetDashBoardDetail extends AsyncTask<String, Void, Boolean> {
        JSONObject dashJson = new JSONObject();
        boolean noInternet = false;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String Result = ClsCommon.getData(params);
                Log.e("response==>", "" + Result);
                // A reply that contains the error marker, or equals "NetworkException", returns
                // false, and the list is then hidden.
                if ((Result).contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (Result.equals("NetworkException")) {
                    noInternet = true;
                    return false;
                }
                noInternet = false;

                dashJson = new JSONObject(Result);
                // "Data Found" falls through to the final return true, "Error Occured" returns
                // false, and any other Message returns true.
                if ((dashJson.getString("Message")).equals("Data Found")) {
                } else if ((dashJson.getString("Message")).equals("Error Occured")) {
                    return false;

                } else {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // An exception also reaches this return true. dashJson is then either the empty
            // starting object or a reply with no usable Message, so the first getString in
            // onPostExecute throws and nothing on screen changes.
            return true;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Boolean booleanData) {
            super.onPostExecute(booleanData);
            if (booleanData) {
                try {

                    // A new array is made on each result, so names from an earlier day never carry
                    // into the new adapter.
                    qualityArray = new JSONArray();

                    if ((dashJson.getString("Message")).equals("Data Found")) {
                        jsonArray1 = dashJson.getJSONArray("Data");
                        // Each counter comes from the first object of its own array inside the
                        // first Data object. A missing key or an empty array throws, which skips
                        // every step after it, while counters set before the failure keep their
                        // new values.
                        tbatch.setText((jsonArray1.getJSONObject(0).getJSONArray("Batch")).getJSONObject(0).getString("TotalBatch"));
                        tdrum.setText((jsonArray1.getJSONObject(0).getJSONArray("Drum")).getJSONObject(0).getString("TotalDrum"));
                        tjet.setText((jsonArray1.getJSONObject(0).getJSONArray("Jet")).getJSONObject(0).getString("TotalJet"));
                        twater.setText((jsonArray1.getJSONObject(0).getJSONArray("Water")).getJSONObject(0).getString("TotalWater"));

                        // The quality names sit two levels down: the first object of Qulity1 holds
                        // Qulity1list, and each object in that list carries a Quality string.
                        JSONArray array = (jsonArray1.getJSONObject(0).getJSONArray("Qulity1")).getJSONObject(0).getJSONArray("Qulity1list");
                        Log.e("array==>", "" + array.toString());

                        for (int i = 0; i < array.length(); i++) {
                            Log.e("quality==>", "" + array.getJSONObject(i).getString("Quality"));
                            qualityArray.put(array.getJSONObject(i).getString("Quality"));
                        }
                        dashdetail.setVisibility(View.VISIBLE);
                        // jsonArray1 already has at least one element here, because
                        // getJSONObject(0) above would otherwise have thrown, so the adapter is
                        // set every time this line is reached.
                        if (jsonArray1.length() > 0) {

                            adapter = new MyAdapter(qualityArray);
                            dashdetail.setAdapter(adapter);

                        }
                    } else if ((dashJson.getString("Message")).equals("Data not Found")) {
                        // Nothing from the previous day stays on screen for this one.
                        tbatch.setText("0");
                        tdrum.setText("0");
                        tjet.setText("0");
                        twater.setText("0");
                        // The empty qualityArray gives an adapter with no rows. This branch leaves
                        // the list's visibility as it was, so a list hidden by an earlier false
                        // result stays hidden.
                        adapter = new MyAdapter(qualityArray);
                        dashdetail.setAdapter(adapter);
                        jsonArray1 = dashJson.getJSONArray("Data");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // A false result hides the list but leaves the counters showing their previous
                // values.
                dashdetail.setVisibility(View.GONE);
            }
        }
    }

}
