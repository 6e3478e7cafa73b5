/*
 * Shows a filterable list of drum or jet batch records fetched from a remote service, and lets the
 * user check rows and share them as text. onCreate reads the "title" extra to pick drum or jet
 * mode, then starts two background tasks: one fills the machine spinner, the other loads report
 * rows for a single day. The filter panel collects dates, times and a spinner machine, then runs
 * the report task again. Report rows are kept both as JSON in array and as DrumCls objects in
 * clsArrayList, in the same order, and the adapter reads both by position. Checked rows are held
 * as JSON text inside the adapter, and removeCharacter turns them into share text.
 */
package com.soldevia.drumdyeing;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.DrumCls;
import com.soldevia.drumdyeing.utill.Fonts;
import com.soldevia.drumdyeing.utill.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrumActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * User details from Session; every service call reads the "TokenID" entry from it.
     */
    HashMap<String, String> stringStringHashMap;
    Session session;
    RecyclerView recyclerView;
    TextView txtNoData, txtfrom_date, txtTo_date, txtTitle, txtfrom_time, txtTo_time;
    CustomeAdapterlist customeAdapterlist;
    /**
     * Rows of the latest report response; the adapter reads a row's JSON from here by position for
     * the detail screen and for selection.
     */
    JSONArray array = new JSONArray();
    /**
     * Machine list from the machine service; PopSpinner reads it, so it must be set before that
     * call.
     */
    JSONArray jsonArray;
    /**
     * Parsed report rows shown by the adapter, in the same order as array.
     */
    ArrayList<DrumCls> clsArrayList;
    RelativeLayout progress_container, doneLayout, cancelLayout, dat_layout;
    LinearLayout LLNoData;
    AlertDialog alertDialog;
    AlertDialog.Builder builder;
    ImageView imgFilter, imgshare, img_back;
     static String Year = "0", Month = "0";
    String fromDt, toDt, fromtime, string_Share;
    /**
     * Mode taken from the "title" extra; "Drum" and "Jet" choose the service method names and the
     * machine key, and any other value loads nothing.
     */
    String title;
    Spinner name_spinner;
    /**
     * Day used for the first report and shown in both date fields; it comes from the "dateis"
     * extra, or else today as dd/MM/yyyy.
     */
    String getDATE;
    String strfirstDate;
    String strCurrentDate;
    HashMap<String, String> hashMap;
    private int mYear, mMonth, mDay, mHour, mMinute, mSecond;
    List<String> strings = new ArrayList<>();
    ArrayAdapter<String> spin_arrayAdapter;
    /**
     * SelectedID is the machine filter from the spinner: empty for "All", otherwise the text after
     * the first dot of the chosen name, and null until the spinner reports a selection.
     */
    String DeviedID, SelectedID;
    static String fromDate, toDate;
    Date toInDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum);

        session = new Session(DrumActivity.this);

        stringStringHashMap = session.getUserDetails();
        clsArrayList = new ArrayList<>();

        // Setting DATE to 1 moves this calendar to the first day of the current month; a fresh
        // instance is taken below for today.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        strfirstDate = dateFormat.format(c.getTime());

        c = Calendar.getInstance();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy");
        strCurrentDate = currentDate.format(c.getTime());

        // The no-data view starts hidden and the progress view visible; the report task's
        // onPostExecute settles both.
        LLNoData = findViewById(R.id.LLNoData);
        LLNoData.setVisibility(View.GONE);
        txtNoData = findViewById(R.id.txtNoData);
        txtNoData.setTypeface(Fonts.customFontRegular(DrumActivity.this));
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DrumActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        progress_container = findViewById(R.id.progress_container);
        progress_container.setVisibility(View.VISIBLE);

        doneLayout = findViewById(R.id.doneLayout);
        cancelLayout = findViewById(R.id.cancelLayout);
        name_spinner = findViewById(R.id.name_spinner);
        dat_layout = findViewById(R.id.dat_layout);
        dat_layout.setVisibility(View.GONE);
        txtfrom_date = findViewById(R.id.txtfrom_date);
        txtTo_date = findViewById(R.id.txtTo_date);
        txtTo_time = findViewById(R.id.txtTo_time);
        txtfrom_time = findViewById(R.id.txtfrom_time);
        txtTitle = findViewById(R.id.txtTitle);

        // The time fields start out covering the whole day, matching the times the first request
        // sends.
        txtTo_time.setText("23:59:59");
        txtfrom_time.setText("00:00:00");

        doneLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        txtfrom_date.setOnClickListener(this);
        txtTo_date.setOnClickListener(this);
        txtTo_time.setOnClickListener(this);
        txtfrom_time.setOnClickListener(this);

        title = getIntent().getStringExtra("title");
        // A missing "dateis" extra falls back to today, so the date fields and the first request
        // always have a day.
        if (getIntent().getStringExtra("dateis") != null) {
             getDATE = getIntent().getStringExtra("dateis");
        }else {
            getDATE = strCurrentDate;
        }

        // Any title other than "Drum" gets the jet heading, though only "Jet" starts loading
        // below; this line expects the "title" extra to be present.
        if (getIntent().getStringExtra("title").equals("Drum")) {
            txtTitle.setText("Drum Report");
        } else {
            txtTitle.setText("Jet Report");
        }
        txtTitle.setTypeface(Fonts.customFontBold(this));
        txtfrom_date.setText(getDATE);
        txtTo_date.setText(getDATE);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgFilter = findViewById(R.id.imgFilter);
        // The filter panel is shown only from here; doneLayout and cancelLayout hide it again.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dat_layout.setVisibility(View.VISIBLE);
            }
        });
        imgshare = findViewById(R.id.imgshare);
        // The share icon stays hidden until a row is checked; the adapter's selection methods
        // switch it on and off.
        imgshare.setVisibility(View.GONE);
        imgshare.setOnClickListener(this);


        name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Entries other than "All" are device names split on dots, and the second
                    // piece becomes the filter: "M.7" gives "7". A name with no dot throws on
                    // Split[1]; the catch only logs it, so SelectedID keeps its earlier value.
                    String spin_value = name_spinner.getSelectedItem().toString();
                    String[] Split = spin_value.split("\\.");
                    if (name_spinner.getSelectedItem().equals("All")) {
                        SelectedID = "";
                    } else {
                        SelectedID = Split[1];
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both requests start at once with the session token; the report asks for the whole of
        // getDATE, with an empty where clause, machine and report type.
        if (title.equals("Drum")) {
            CallDashboardService("GetDrumDashList",stringStringHashMap.get("TokenID"), "", getDATE,"00:00:00",getDATE,"23:59:59","","");
            new GetDrumMachineSerivce().execute("GetDrumMachine","TokenID", stringStringHashMap.get("TokenID"));
        }  else if (title.equals("Jet")) {
            CallDashboardService("GetJetDashList",stringStringHashMap.get("TokenID"), "", getDATE,"00:00:00",getDATE,"23:59:59" ,"","");
            new GetDrumMachineSerivce().execute("GetJetMachine","TokenID", stringStringHashMap.get("TokenID"));
        }
    }

    /**
     * Starts the report task with the method name, followed by alternating key and value strings.
     * The machine key is "DrumNo" in drum mode and "JetNo" in jet mode, and no task starts for any
     * other title.
     */
    public void CallDashboardService(String MethodName, String TokenID, String Where, String fromDate, String fromtime, String ToDate, String totime, String MachineNo, String ReportType) {
        if (title.equals("Drum")) {
            new GetDrumDashListService().execute(MethodName,"TokenID", TokenID, "Where", Where, "fromDate", fromDate, "fromtime",  fromtime, "ToDate",
                    ToDate, "totime", totime, "DrumNo", MachineNo, "ReportType",  ReportType);
        }  else if (title.equals("Jet")) {
            new GetDrumDashListService().execute(MethodName,"TokenID", TokenID, "Where", Where, "fromDate", fromDate, "fromtime",  fromtime, "ToDate",
                    ToDate, "totime", totime, "JetNo", MachineNo, "ReportType",  ReportType);
        }
    }

    /**
     * Builds the spinner list with "All" at position 0, then each DeviceName from jsonArray in
     * order. Spinner position p above 0 therefore matches jsonArray index p - 1, so three machines
     * give four entries. Setting the adapter replaces any earlier list.
     */
    public void PopSpinner() throws JSONException {
        List list = new ArrayList();
        list.add(0, "All");
        for (int i = 1; i <= jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i - 1);
            list.add(object.getString("DeviceName"));
        }
        spin_arrayAdapter = new ArrayAdapter<String>(this, R.layout.custom_textview_to_spinner, list);
        spin_arrayAdapter.setDropDownViewResource(R.layout.custom_textview_to_spinner);
        name_spinner.setAdapter(spin_arrayAdapter);
    }


    @Override
    public void onClick(View v) {
        // Handles clicks from the filter panel buttons, the date and time fields and the share
        // icon, all registered in onCreate.
        switch (v.getId()) {
            case R.id.cancelLayout:
                dat_layout.setVisibility(View.GONE);
                break;
            case R.id.doneLayout:
                dat_layout.setVisibility(View.GONE);
                fromDt = txtfrom_date.getText().toString();
                toDt= txtTo_date.getText().toString();
                fromtime = txtfrom_time.getText().toString();
                if(title.equals("Drum")) {
                    // Applying the filter runs the report again with the dates and times on
                    // screen. The spinner choice is sent both as the machine number and as the
                    // report type, and it is null if the spinner never reported a selection.
                    new GetDrumDashListService().execute("GetDrumDashList","TokenID", stringStringHashMap.get("TokenID"), "Where","", "fromDate",txtfrom_date.getText().toString(), "fromtime", txtfrom_time.getText().toString(), "ToDate",  txtTo_date.getText().toString(), "totime", txtTo_time.getText().toString(), "DrumNo", SelectedID,  "ReportType", SelectedID);
                } else if(title.equals("Jet")){
                    new GetDrumDashListService().execute("GetJetDashList","TokenID", stringStringHashMap.get("TokenID"), "Where","", "fromDate",txtfrom_date.getText().toString(), "fromtime", txtfrom_time.getText().toString(), "ToDate",  txtTo_date.getText().toString(), "totime", txtTo_time.getText().toString(), "JetNo", SelectedID,  "ReportType", SelectedID);
                }
                break;
            case R.id.txtfrom_date:
                callFromDateDialog();
                break;
            case R.id.txtTo_date:
                callToDateDialog();
                break;
            case R.id.txtfrom_time:
                // Process to get Current Time
                Calendar c = Calendar.getInstance();
                // The dialog opens at the current clock time, not at the time shown in the field.
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSecond = c.get(Calendar.SECOND);

                // Launch Time Picker Dialog
                TimePickerDialog  timePickerDialogFrom = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // The picker sets only hours and minutes, so the seconds are the
                                // clock's when the dialog opened: picking 14:30 at 09:12:47 writes
                                // "14:30:47".
                                txtfrom_time.setText(String.format("%02d:%02d:%02d",hourOfDay,minute,mSecond));
                            }
                        }, mHour, mMinute, false);
                timePickerDialogFrom.show();

                break;
            case R.id.txtTo_time:
                Calendar cTo = Calendar.getInstance();
                mHour = cTo.get(Calendar.HOUR_OF_DAY);
                mMinute = cTo.get(Calendar.MINUTE);
                mSecond = cTo.get(Calendar.SECOND);

                // Launch Time Picker Dialog
                TimePickerDialog  timePickerDialogTo = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Same seconds rule as the from time, using the seconds read when
                                // this dialog opened.
                                txtTo_time.setText(String.format("%02d:%02d:%02d",hourOfDay,minute,mSecond));
                            }
                        }, mHour, mMinute, false);
                timePickerDialogTo.show();

                break;
            case R.id.imgshare:
                // getData updates the share icon's visibility. String.valueOf then gives the list
                // in bracketed, comma-separated form, which is the form removeCharacter strips.
                customeAdapterlist.getData();
                removeCharacter(String.valueOf(customeAdapterlist.getData()));
                break;
        }
    }

    /**
     * Background fetch of report rows: doInBackground sends the parameters and sorts the response,
     * then onPostExecute fills the list or shows the no-data view or the network dialog on the UI
     * thread.
     */
    private class GetDrumDashListService extends AsyncTask<String, Void, Boolean> {
        boolean noInternet = false;
        JSONObject ResultJsonObject = new JSONObject();

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // params is passed whole: the method name first, then key and value pairs.
                String RESPONSE = ClsCommon.getData(params);

                Log.e("GetDrumDash response", "RESPONSE " + RESPONSE);

                // Both the error marker and "NetworkException" are reported as network failures.
                if (RESPONSE.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (RESPONSE.equals("NetworkException")) {
                    noInternet = true;
                    return false;
                } else {
                    noInternet = false;
                }
                // If the response is not valid JSON, the catch sets noInternet and returns false.
                ResultJsonObject = new JSONObject(RESPONSE);

                // A parsed response counts as success whatever its Message says, and onPostExecute
                // checks Message again; a missing Message key throws and is treated as a network
                // failure.
                if (ResultJsonObject.getString("Message").equals("")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                noInternet = true;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            // The progress view is hidden for every outcome.
            progress_container.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LLNoData.setVisibility(View.GONE);
            // In this task status is false only after a network failure, because every false path
            // sets noInternet.
            if (status) {
                try {
                    // Only "Data Found" with a non-empty Data array fills the list; any other
                    // message, or an empty array, shows the no-data view.
                    if (ResultJsonObject.getString("Message").equals("Data Found")) {
                        array = ResultJsonObject.getJSONArray("Data");
                        Log.d("array",""+array);
                            if (array.length() > 0) {
                                // rows must line up with the new array positions
                                clsArrayList.clear();
                                for(int i=0; i <array.length();i++){
                                    DrumCls getSet = new DrumCls();
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    // The machine number comes from "DrumNo" or "JetNo" depending
                                    // on mode. A row missing any key read here throws and stops
                                    // the fill, and the error is only logged.
                                    if (title.equals("Drum")) {
                                        getSet.setStrng_JetDrumNO(jsonObject.getString("DrumNo"));
                                    } else {
                                        getSet.setStrng_JetDrumNO(jsonObject.getString("JetNo"));
                                    }
                                    getSet.setStrng_BetchNo(jsonObject.getString("BatchNo"));
                                    getSet.setStrng_LotNO(jsonObject.getString("LotNo"));
                                    getSet.setStrng_Process(jsonObject.getString("ProcessType"));
                                    getSet.setStrng_Meter(jsonObject.getString("Meter"));
                                    getSet.setStrng_Weight(jsonObject.getString("Weight"));
                                    getSet.setStrng_Quality(jsonObject.getString("Quality"));
                                    getSet.setStrng_Colour(jsonObject.getString("Colour"));
                                    getSet.setStrng_BatchTime(jsonObject.getString("BatchTime"));
                                    getSet.setStrng_idealTime(jsonObject.getString("IdealTime"));
                                    getSet.setStrng_DelayTime(jsonObject.getString("DelayTime"));
                                    getSet.setStrng_DifferenceTime(jsonObject.getString("DifferenceTime"));
                                    getSet.setStrng_StartTime(jsonObject.getString("StartTime"));
                                    getSet.setStrng_EndTime(jsonObject.getString("EndTime"));
                                    clsArrayList.add(getSet);
                                }
                                // A new adapter is made for each result, so its row selection
                                // starts empty.
                                customeAdapterlist = new CustomeAdapterlist(clsArrayList);
                                recyclerView.setAdapter(customeAdapterlist);
                                customeAdapterlist.notifyDataSetChanged();
                            }else {
                                recyclerView.setVisibility(View.GONE);
                                progress_container.setVisibility(View.GONE);
                                LLNoData.setVisibility(View.VISIBLE);
                            }
                    } else {
                        LLNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progress_container.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (noInternet) {
                // The dialog offers only OK and starts no retry.
                builder = new AlertDialog.Builder(DrumActivity.this);
                builder.setTitle("Network Error")
                        .setMessage("Check Your Network Connection.Please Try again..!").setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }

                        });
                alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }


    /**
     * Binds DrumCls rows to list_drumdata items and keeps the checked rows as JSON text, which
     * drives the share icon and the share text.
     */
    private class CustomeAdapterlist extends RecyclerView.Adapter<CustomeAdapterlist.MyviewHolder> {
        public Context context;
        public JSONArray jsonArraylist = new JSONArray();
        int lastPosition;
        ArrayList<DrumCls> stringsList = new ArrayList<>();
        DrumCls drumCls;
        /**
         * stringsList is stored as given, so it is the same list object the activity fills.
         */
        public CustomeAdapterlist(ArrayList<DrumCls> stringsList) {
            jsonArraylist = jsonArray;
            this.stringsList = stringsList;
        }

        @NonNull
        @Override
        public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_drumdata, parent, false);
            return new MyviewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyviewHolder holder, final int position) {
            lastPosition = position;
            try {
                DrumCls drumCls = stringsList.get(position);
                // Each value is shown with a colon prefix, next to its bold title label.
                holder.lbl_JetDrumNO.setText(":  " + drumCls.getStrng_JetDrumNO());
                holder.lbl_BetchNo.setText(":  " + drumCls.getStrng_BetchNo());
                holder.lbl_LotNO.setText(":  " + drumCls.getStrng_LotNO());
                holder.lbl_Process.setText(":  " + drumCls.getStrng_Process());
                holder.lbl_Meter.setText(":  " + drumCls.getStrng_Meter());
                holder.lbl_Weight.setText(":  " + drumCls.getStrng_Weight());
                holder.lbl_Quality.setText(":  " + drumCls.getStrng_Quality());
                holder.lbl_Colour.setText(":  " + drumCls.getStrng_Colour());
                holder.lbl_BatchTime.setText(":  " + drumCls.getStrng_BatchTime());
                holder.lbl_idealTime.setText(":  " + drumCls.getStrng_idealTime());
                holder.lbl_DelayTime.setText(":  " + drumCls.getStrng_DelayTime());
                holder.lbl_DifferenceTime.setText(":  " + drumCls.getStrng_DifferenceTime());
                holder.lbl_StartTime.setText(":  " + drumCls.getStrng_StartTime());
                holder.lbl_EndTime.setText(":  " + drumCls.getStrng_EndTime());


                holder.lbl_Quality.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_BetchNo.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_Colour.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_LotNO.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_Process.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_Weight.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_Meter.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_BatchTime.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_DelayTime.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_idealTime.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_DifferenceTime.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_StartTime.setTypeface(Fonts.customFontRegular(DrumActivity.this));
                holder.lbl_EndTime.setTypeface(Fonts.customFontRegular(DrumActivity.this));


                holder.lbl_title_JetDrumNO.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_Quality.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_BetchNo.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_Colour.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_LotNO.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_Process.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_Weight.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_Meter.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_BatchTime.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_DelayTime.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_idealTime.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_DifferenceTime.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_StartTime.setTypeface(Fonts.customFontBold(DrumActivity.this));
                holder.lbl_title_EndTime.setTypeface(Fonts.customFontBold(DrumActivity.this));

                // A tap opens DrumActivityDetails with the row's JSON text and the mode, using the
                // position captured when the row was bound.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Log.e("data--->>", "" + array.getJSONObject(position));
                            Intent intent = new Intent(DrumActivity.this, DrumActivityDetails.class);
                            intent.putExtra("DrumData", String.valueOf(array.getJSONObject(position)));
                            intent.putExtra("title", title);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A recycled holder shows this row's own selection. The previous row's listener is
                // dropped first, so restoring the state adds or removes nothing.
                holder.chkSelect.setOnCheckedChangeListener(null);
                holder.chkSelect.setChecked(sList.contains(String.valueOf(array.getJSONObject(position))));
                // Checking stores the row's JSON text and unchecking removes it, so selection is
                // matched by content; two rows with identical JSON match the same entry.
                holder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            if (buttonView.isChecked()) {
                                addData(String.valueOf(array.getJSONObject(position)));
                            } else {
                                removeData(String.valueOf(array.getJSONObject(position)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The item count follows stringsList, not array.
            Log.e("Size==", "" + stringsList.size());
            return stringsList.size();
        }

        /**
         * Checked rows as JSON strings, in the order they were checked; the share text lists them
         * in that order.
         */
        ArrayList<String> sList = new ArrayList<>();

        public void addData(String dataToAdd) {
            // Duplicates are not checked here. After an add the list is never empty, so the icon
            // is shown.
            sList.add(dataToAdd);
            if (sList.size() > 0) {
                imgshare.setVisibility(View.VISIBLE);
            } else {
                imgshare.setVisibility(View.GONE);
            }
            Log.e("Add==", "" + dataToAdd);
        }

        // remove
        public void removeData(String dataToRemove) {
            // Finds the first equal entry, which remove(Object) then removes. A string that is not
            // in the list changes nothing.
            for (int j = 0; j < sList.size(); j++) {
                if (sList.get(j).equals(dataToRemove)) {
                    sList.remove(dataToRemove);
                    break;
                }
            }

            // The icon is hidden once the last checked row is removed.
            if (sList.size() > 0) {
                imgshare.setVisibility(View.VISIBLE);
            } else {
                imgshare.setVisibility(View.GONE);
            }
        }

        //get List Data
        public ArrayList<String> getData() {
            // Returns the live list, not a copy, after syncing the icon with its size.
            Log.e("get==", "" + sList);
            if (sList.size() > 0) {
                imgshare.setVisibility(View.VISIBLE);
            } else {
                imgshare.setVisibility(View.GONE);
            }
            return sList;
        }

        /**
         * Looks up each value view and title view once per holder, so binding only sets text and
         * fonts.
         */
        public class MyviewHolder extends RecyclerView.ViewHolder {
            CheckBox chkSelect;
            TextView lbl_JetDrumNO, lbl_Quality, lbl_BetchNo, lbl_Colour, lbl_LotNO, lbl_Process, lbl_Weight, lbl_Meter, lbl_BatchTime, lbl_DelayTime, lbl_idealTime, lbl_DifferenceTime,
                    lbl_StartTime, lbl_EndTime;
            TextView lbl_title_JetDrumNO, lbl_title_Quality, lbl_title_BetchNo, lbl_title_Colour, lbl_title_LotNO, lbl_title_Process, lbl_title_Weight, lbl_title_Meter, lbl_title_BatchTime, lbl_title_DelayTime, lbl_title_idealTime, lbl_title_DifferenceTime,
                    lbl_title_StartTime, lbl_title_EndTime;

            public MyviewHolder(View itemView) {
                super(itemView);
                chkSelect = itemView.findViewById(R.id.chkSelect);
                lbl_JetDrumNO = itemView.findViewById(R.id.lbl_JetDrumNO);
                lbl_Quality = itemView.findViewById(R.id.lbl_Quality);
                lbl_BetchNo = itemView.findViewById(R.id.lbl_BetchNo);
                lbl_Colour = itemView.findViewById(R.id.lbl_Colour);
                lbl_LotNO = itemView.findViewById(R.id.lbl_LotNO);
                lbl_Process = itemView.findViewById(R.id.lbl_Process);
                lbl_Weight = itemView.findViewById(R.id.lbl_Weight);
                lbl_Meter = itemView.findViewById(R.id.lbl_Meter);
                lbl_BatchTime = itemView.findViewById(R.id.lbl_BatchTime);
                lbl_DelayTime = itemView.findViewById(R.id.lbl_DelayTime);
                lbl_idealTime = itemView.findViewById(R.id.lbl_idealTime);
                lbl_DifferenceTime = itemView.findViewById(R.id.lbl_DifferenceTime);
                lbl_StartTime = itemView.findViewById(R.id.lbl_StartTime);
                lbl_EndTime = itemView.findViewById(R.id.lbl_EndTime);


                lbl_title_JetDrumNO = itemView.findViewById(R.id.lbl_title_JetDrumNO);
                lbl_title_Quality = itemView.findViewById(R.id.lbl_title_Quality);
                lbl_title_BetchNo = itemView.findViewById(R.id.lbl_title_BetchNo);
                lbl_title_Colour = itemView.findViewById(R.id.lbl_title_Colour);
                lbl_title_LotNO = itemView.findViewById(R.id.lbl_title_LotNO);
                lbl_title_Process = itemView.findViewById(R.id.lbl_title_Process);
                lbl_title_Weight = itemView.findViewById(R.id.lbl_title_Weight);
                lbl_title_Meter = itemView.findViewById(R.id.lbl_title_Meter);
                lbl_title_BatchTime = itemView.findViewById(R.id.lbl_title_BatchTime);
                lbl_title_DelayTime = itemView.findViewById(R.id.lbl_title_DelayTime);
                lbl_title_idealTime = itemView.findViewById(R.id.lbl_title_idealTime);
                lbl_title_DifferenceTime = itemView.findViewById(R.id.lbl_title_DifferenceTime);
                lbl_title_StartTime = itemView.findViewById(R.id.lbl_title_StartTime);
                lbl_title_EndTime = itemView.findViewById(R.id.lbl_title_EndTime);
            }
        }
    }
    /**
     * Turns the checked rows' JSON text into readable share text. Brackets, braces, quotes and
     * backslashes are stripped first (dots stay, so 12.5 is shared as 12.5) so each key is a bare
     * word the label replacements below can match. Example:
     * [{"JetNo":"5","LotNo":"L1"}] becomes JetNo:5,LotNo:L1, then "\nJet No :5\n Lot No :L1".
     */
    private String removeCharacter(String jsonString) {
        // Six characters are stripped: square brackets, braces, double quotes and backslashes.
        String strCodeToRemove[] = new String[]{"[", "}", "]", "\"", "{","\\"};

        StringBuilder sb = new StringBuilder(jsonString);
        // Each pass deletes only the first occurrence of each character, and the bound is read
        // again as the text shrinks. With nothing selected the text is "[]": the single pass
        // deletes both brackets, leaving "" and leading to the toast below.
        for (int i = 0; i < sb.toString().length() - 1; i++) {
            for (String aStrCodeToRemove : strCodeToRemove) {
                if (sb.toString().contains(aStrCodeToRemove)) {
                    int index = sb.indexOf(aStrCodeToRemove);
                    sb.deleteCharAt(index);
                }
            }
        }
        string_Share = sb.toString();
        // Commas, both between fields and between rows, become a line break plus a space. "JetNo"
        // also gets a leading break, so each jet row starts a new block. replaceAll takes regular
        // expressions, but every pattern here is a plain word.
        string_Share = string_Share.replaceAll(",", "\n ");
        string_Share = string_Share.replaceAll("JetNo", "\nJet No ");
        string_Share = string_Share.replaceAll("BatchNo", "Batch No ");
        string_Share = string_Share.replaceAll("LotNo", "Lot No ");
        string_Share = string_Share.replaceAll("Quality", "Quality ");
        string_Share = string_Share.replaceAll("ProcessType", "Process Type ");
        string_Share = string_Share.replaceAll("Weight", "Weight ");
        string_Share = string_Share.replaceAll("Meter", "Meter ");
        string_Share = string_Share.replaceAll("Colour", "Colour ");
        string_Share = string_Share.replaceAll("StartTime", "Start Time ");
        string_Share = string_Share.replaceAll("EndTime", "End Time ");
        string_Share = string_Share.replaceAll("IdealTime", "Ideal Time ");
        string_Share = string_Share.replaceAll("BatchTime", "Batch Time ");
        string_Share = string_Share.replaceAll("DelayTime", "Delay Time ");
        string_Share = string_Share.replaceAll("DifferenceTime", "Difference Time ");

        // Sharing needs both permissions that checkPermission tests; without them the request is
        // made, and this tap shares nothing.
        if (string_Share.isEmpty()) {
            Toast.makeText(DrumActivity.this, "Please select atleast once.", Toast.LENGTH_SHORT).show();
        } else {
            if (!checkPermission()) {
                requestPermission();
            } else {
                ShareApp(string_Share);
            }
        }

        // Returns the stripped text without labels; sharing uses string_Share instead.
        return sb.toString();
    }


    /**
     * Opens a date picker on the day now in the from field and writes the pick back as dd/MM/yyyy.
     * The field must hold a date in that form, because the parsed Date sets the picker's starting
     * day.
     */
    public void callFromDateDialog() {
        final Calendar c = Calendar.getInstance();
        c.setTime(convertStringToDate(txtfrom_date.getText().toString().trim()));

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,

                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Month index 2 and day 5 become
                        // "03" and "05", giving 05/03/ followed by the year.
                        String mm = String.valueOf(monthOfYear + 1);
                        String dd = String.valueOf(dayOfMonth);


                        if (mm.length() == 1) {
                            mm = "0" + mm;
                        }
                        if (dd.length() == 1) {
                            dd = "0" + dd;
                        }
                        String date = "";
                        try {
                            date = "" + dd + "/" + mm + "/" + year ;

                            // The parsed pick goes to toInDate, while the field gets the text
                            // form.
                            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                            toInDate = inputFormat.parse(date);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        txtfrom_date.setText("" + date.toString());

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }


    /**
     * Works like callFromDateDialog but for the to field; both dialogs write their pick to
     * toInDate.
     */
    public void callToDateDialog() {
        final Calendar c = Calendar.getInstance();
        c.setTime(convertStringToDate(txtTo_date.getText().toString().trim()));

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,

                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String mm = String.valueOf(monthOfYear + 1);
                        String dd = String.valueOf(dayOfMonth);


                        if (mm.length() == 1) {
                            mm = "0" + mm;
                        }
                        if (dd.length() == 1) {
                            dd = "0" + dd;
                        }
                        String date = "";
                        try {
                            date = "" + dd + "/" + mm + "/" + year ;

                            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                            toInDate = inputFormat.parse(date);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        txtTo_date.setText("" + date.toString());

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Parses dd/MM/yyyy text and returns null when parsing fails; the error is only logged.
     */
    public Date convertStringToDate(String indate) {
        Date dateToReturn = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            dateToReturn = sdf.parse(indate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateToReturn;
    }

    /**
     * Background fetch of the machine list for the spinner, with the same response checks as the
     * report task. On failure nothing is shown and the spinner keeps its state.
     */
    private class GetDrumMachineSerivce extends AsyncTask<String, Void, Boolean> {
        boolean noInternet = false;
        JSONObject ResultJsonObject = new JSONObject();
        JSONArray array = new JSONArray();

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String RESPONSE = ClsCommon.getData(params);

                Log.e("GetDrumMachine response", "RESPONSE " + RESPONSE);

                if (RESPONSE.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (RESPONSE.equals("NetworkException")) {
                    noInternet = true;
                    return false;
                } else {
                    noInternet = false;
                }
                ResultJsonObject = new JSONObject(RESPONSE);

                // As in the report task, any parsed response goes on to onPostExecute. Here the
                // catch does not set noInternet, and a false status is ignored.
                if (ResultJsonObject.getString("Message").equals("")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            if (status) {
                try {
                    // "Data Found" with rows gives a spinner of "All" plus the machine names, and
                    // "Data not Found" gives a spinner with only "All". Any other message leaves
                    // the spinner unchanged, and so does "Data Found" with no rows, though
                    // jsonArray is still replaced in that case.
                    if (ResultJsonObject.getString("Message").equals("Data Found")) {
                        jsonArray = ResultJsonObject.getJSONArray("Data");
                        if (jsonArray.length() > 0) {
                            PopSpinner();
                        }

                    } else if (ResultJsonObject.getString("Message").equals("Data not Found")) {
                        List list = new ArrayList();
                        list.add(0, "All");
                        spin_arrayAdapter = new ArrayAdapter<String>(DrumActivity.this, R.layout.custom_textview_to_spinner, list);
                        spin_arrayAdapter.setDropDownViewResource(R.layout.custom_textview_to_spinner);
                        name_spinner.setAdapter(spin_arrayAdapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @SuppressLint("Registered")
    public void ShareApp(String getData) {
        if (!checkPermission()) {
            requestPermission();
        } else {

            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_icon);
            OutputStream outputStream;
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "JetDrum.png");
            try {
                outputStream = new FileOutputStream(file);
                icon.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            @SuppressLint("StringFormatInvalid") String shareBody = "Hey use this app. I just got this report from app.\n" + getResources().getString(R.string.app_name) + "\n\nDownload from: \n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n" + getData;
            String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/JetDrum.png";
            File imageFile = new File(imagePath);
            String strPathurifProof = imageFile.getPath();

            // The content URI comes from the FileProvider authority named for this package; the
            // intent itself carries the text under the text/plain type.
            android.net.Uri SelectedImage = FileProvider.getUriForFile(DrumActivity.this, "com.soldevia.drumdyeing.provider", imageFile);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(sharingIntent, "Share"));
        }

    }

    /**
     * True only when both storage write and phone call are granted, since the share path asks for
     * both together.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), CALL_PHONE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Request code 200 ties this request to the matching case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(DrumActivity.this, new String[]{WRITE_EXTERNAL_STORAGE, CALL_PHONE}, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 200:
                // Results follow the request order: index 0 is storage and index 1 is phone call.
                // When both are granted nothing runs here, and the user taps share again.
                if (grantResults.length > 0) {
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean callAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (storageAccepted && callAccepted) {

                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, CALL_PHONE)) {
                        // A denial triggers the request again, unless the user chose not to be
                        // asked again.
                        requestPermission();
                    }
                }
                break;
        }
    }
}
