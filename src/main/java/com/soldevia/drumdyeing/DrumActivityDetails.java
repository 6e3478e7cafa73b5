/*
 * Shows the detail screen for one drum or jet batch. The batch summary arrives as a JSON string in
 * the launching intent and fills a set of fixed labels. A background request then fetches the
 * per-process rows and builds a scrollable grid from them. onCreate parses the intent and sets the
 * toolbar text and the fields the request needs (number, report type, start and end date and
 * time), and only then starts GetDashDetail, so those fields must be filled before execute runs.
 * GetDashDetail fetches and parses the reply off the main thread, and onPostExecute either builds
 * three tables (column titles, process names, cell values) ending in an appended Total row, or
 * shows the no-data view. Paired custom scroll views copy each other's offsets, so the header row
 * stays lined up with the values horizontally and the process column stays lined up with them
 * vertically.
 */
package com.soldevia.drumdyeing;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.Fonts;
import com.soldevia.drumdyeing.utill.HScroll;
import com.soldevia.drumdyeing.utill.OnScrollChangedListener2;
import com.soldevia.drumdyeing.utill.Session;
import com.soldevia.drumdyeing.utill.VScroll;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrumActivityDetails extends AppCompatActivity {
/**
 * Logged-in user's details taken from Session. Only the TokenID entry is read in this class, and
 * it is sent with the detail request.
 */
HashMap<String,String> stringStringHashMap;
TextView machinename_heading,total_heading,txtNoData;
/**
 * LLNoData is the message panel for an empty result. LinearMain holds the grid and is hidden
 * whenever LLNoData is shown.
 */
LinearLayout LLNoData, LinearMain;
TextView title_Quality, title_BetchNo, title_Colour, title_LotNO, title_Process, title_Weight, title_Meter, title_StartTime, title_EndTime, title_BatchTime, title_DifferenceTime, title_idealTime, title_DelayTime;
TextView txt_Quality, txt_BetchNo, txt_Colour, txt_LotNO, txt_Process, txt_Weight, txt_Meter, txt_StartTime, txt_EndTime, txt_BatchTime, txt_DifferenceTime, txt_idealTime, txt_DelayTime, txt_Time;
/**
 * Drum or jet number read from the intent JSON. onCreate copies the same value into strReportType,
 * and both are sent with the request.
 */
String strNo ;
String strReportType;
/**
 * strFromDate, strToDate, strFromTime and strToTime hold the date and time halves of StartTime and
 * EndTime, split at a space in onCreate, and are sent as the request's range.
 */
String strFromDate ;
String strToDate ;
String fromDt ;
String toDt ;
String strFromTime;
String strToTime;
String fromtime;
/**
 * SDATE_TIME and EDATE_TIME are the raw combined "date time" strings from the intent JSON, kept
 * before splitting.
 */
String SDATE_TIME;
String EDATE_TIME;
static String Year = "0";
static String Month = "0";
Calendar currentcalendar = Calendar.getInstance();
TextView txtToolbarTitle;
ImageView img_back;
String title;
/**
 * Spinner overlay. onCreate makes it visible, and onPostExecute hides it whichever way the request
 * ends.
 */
RelativeLayout progress_container;
Session session;
String DrumData;
JSONArray jsonArray;
/**
 * Parsed intent JSON, kept as a field because onPostExecute reads IdealTime, BatchTime and
 * DelayTime from it again, both to fill the Total row and to decide which cells are shaded.
 */
JSONObject objectSetData;
Typeface tf;
    /**
     * Wires up the views and the fonts, links the scroll pairs, and fills the summary labels from
     * the intent. It then starts the request. Everything the request sends comes from the parsing
     * step, so that step has to come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drum_details);
        session = new Session(this);
        // The map is read only when the request starts, so it must hold TokenID at that point, or
        // a null token is passed on.
        stringStringHashMap = session.getUserDetails();
        LinearMain = findViewById(R.id.LinearMain);
        LLNoData = findViewById(R.id.LLNoData);
        // Starts hidden. onPostExecute shows it only when the reply's message is not "Data Found".
        LLNoData.setVisibility(View.GONE);
        txtNoData = findViewById(R.id.txtNoData);
        txtNoData.setTypeface(Fonts.customFontRegular(this));
        machinename_heading = findViewById(R.id.machinename_heading);
        machinename_heading.setTypeface(Fonts.customFontBold(this));
        total_heading = findViewById(R.id.total_heading);
        total_heading.setTypeface(Fonts.customFontBold(this));

        // Fixed summary labels. Each value view gets the regular font and each title gets the bold
        // one, except txt_Time, which gets the bold font.
        txt_Quality = findViewById(R.id.txt_Quality);
        txt_BetchNo = findViewById(R.id.txt_BetchNo);
        txt_Colour = findViewById(R.id.txt_Colour);
        txt_LotNO = findViewById(R.id.txt_LotNO);
        txt_Process = findViewById(R.id.txt_Process);
        txt_Weight = findViewById(R.id.txt_Weight);
        txt_Meter = findViewById(R.id.txt_Meter);
        txt_BatchTime = findViewById(R.id.txt_BatchTime);
        txt_DelayTime = findViewById(R.id.txt_DelayTime);
        txt_idealTime = findViewById(R.id.txt_idealTime);
        txt_DifferenceTime = findViewById(R.id.txt_DifferenceTime);
        txt_StartTime = findViewById(R.id.txt_StartTime);
        txt_EndTime = findViewById(R.id.txt_EndTime);
        txt_Time = findViewById(R.id.txt_Time);

        title_Quality = findViewById(R.id.title_Quality);
        title_BetchNo = findViewById(R.id.title_BetchNo);
        title_Colour = findViewById(R.id.title_Colour);
        title_LotNO = findViewById(R.id.title_LotNO);
        title_Process = findViewById(R.id.title_Process);
        title_Weight = findViewById(R.id.title_Weight);
        title_Meter = findViewById(R.id.title_Meter);
        title_BatchTime = findViewById(R.id.title_BatchTime);
        title_DelayTime = findViewById(R.id.title_DelayTime);
        title_idealTime = findViewById(R.id.title_idealTime);
        title_DifferenceTime = findViewById(R.id.title_DifferenceTime);
        title_StartTime = findViewById(R.id.title_StartTime);
        title_EndTime = findViewById(R.id.title_EndTime);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);

        txt_Quality.setTypeface(Fonts.customFontRegular(this));
        txt_BetchNo.setTypeface(Fonts.customFontRegular(this));
        txt_Colour.setTypeface(Fonts.customFontRegular(this));
        txt_LotNO.setTypeface(Fonts.customFontRegular(this));
        txt_Process.setTypeface(Fonts.customFontRegular(this));
        txt_Weight.setTypeface(Fonts.customFontRegular(this));
        txt_Meter.setTypeface(Fonts.customFontRegular(this));
        txt_BatchTime.setTypeface(Fonts.customFontRegular(this));
        txt_DelayTime.setTypeface(Fonts.customFontRegular(this));
        txt_idealTime.setTypeface(Fonts.customFontRegular(this));
        txt_DifferenceTime.setTypeface(Fonts.customFontRegular(this));
        txt_StartTime.setTypeface(Fonts.customFontRegular(this));
        txt_EndTime.setTypeface(Fonts.customFontRegular(this));
        txt_Time.setTypeface(Fonts.customFontBold(this));

        title_Quality.setTypeface(Fonts.customFontBold(this));
        title_BetchNo.setTypeface(Fonts.customFontBold(this));
        title_Colour.setTypeface(Fonts.customFontBold(this));
        title_LotNO.setTypeface(Fonts.customFontBold(this));
        title_Process.setTypeface(Fonts.customFontBold(this));
        title_Weight.setTypeface(Fonts.customFontBold(this));
        title_Meter.setTypeface(Fonts.customFontBold(this));
        title_BatchTime.setTypeface(Fonts.customFontBold(this));
        title_DelayTime.setTypeface(Fonts.customFontBold(this));
        title_idealTime.setTypeface(Fonts.customFontBold(this));
        title_DifferenceTime.setTypeface(Fonts.customFontBold(this));
        title_StartTime.setTypeface(Fonts.customFontBold(this));
        title_EndTime.setTypeface(Fonts.customFontBold(this));
        txtToolbarTitle.setTypeface(Fonts.customFontBold(this));
        img_back = findViewById(R.id.img_back);
        // The back arrow only finishes this activity and returns to the previous screen.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progress_container = findViewById(R.id.progress_container);
        // Stays visible until onPostExecute runs. If the task never completes, the spinner never
        // goes away.
        progress_container.setVisibility(View.VISIBLE);
        // Header row and value grid scroll horizontally as a pair. Each listener moves its partner
        // to the same x and y, so whichever one the user drags, the columns stay under their
        // titles.
        final HScroll scrollHeadings = findViewById(R.id.scrollHeadings);
        final HScroll scrollValues = findViewById(R.id.scrollValues);
        scrollHeadings.onScrollChangeListener2 = new OnScrollChangedListener2(){
            @Override
            public void onScrollChanged2(int x, int y, int oldx, int oldy) {
                scrollValues.scrollTo(x,y);
            }
        };
        scrollValues.onScrollChangeListener2 = new OnScrollChangedListener2(){
            @Override
            public void onScrollChanged2(int x, int y, int oldx, int oldy) {
                scrollHeadings.scrollTo(x,y);
            }
        };
        // Value grid and process-name column scroll vertically as a pair in the same way, so each
        // process name stays beside its own row of cells.
        final VScroll vscrollValues = findViewById(R.id.vscrollValues);
        final VScroll vscrollMachines = findViewById(R.id.vscrollMachines);
        vscrollValues.onScrollChangeListener2 = new OnScrollChangedListener2(){
            @Override
            public void onScrollChanged2(int x, int y, int oldx, int oldy) {
                vscrollMachines.scrollTo(x,y);
            }
        };
        vscrollMachines.onScrollChangeListener2 = new OnScrollChangedListener2(){
            @Override
            public void onScrollChanged2(int x, int y, int oldx, int oldy) {
                vscrollValues.scrollTo(x,y);
            }
        };
        // Must be non-null, since equals is called on it below. "Jet" selects the JetNo key and
        // the "Jet No." label. Any other value reads DrumNo and labels the toolbar as a drum. The
        // request choice further down checks for "Drum" instead, so a title that is neither word
        // reads DrumNo but still sends the jet request.
        title = getIntent().getStringExtra("title");
        try {
            // Expects a JSON object holding at least StartTime, EndTime, the number key and every
            // summary key read below. getString throws JSONException on the first missing key, and
            // the remaining steps in this block are then skipped.
            String drumData = getIntent().getStringExtra("DrumData");
            objectSetData = new JSONObject(drumData);
            SDATE_TIME = objectSetData.getString("StartTime");
            EDATE_TIME = objectSetData.getString("EndTime");

            // Jet and drum summaries name their number field differently, so the key is chosen by
            // the screen title.
            if(title.equals("Jet")){
                strNo = objectSetData.getString("JetNo");
                strReportType = objectSetData.getString("JetNo");
                txtToolbarTitle.setText("Jet No. "+strNo);
            }else {
                strNo = objectSetData.getString("DrumNo");
                strReportType = objectSetData.getString("DrumNo");
                txtToolbarTitle.setText("Drum No. " + strNo);
            }

            // The pattern matches a single space, so "A B" splits into "A" and "B", and anything
            // after a second space is dropped. A value with no space yields a one-element array,
            // and reading index 1 then throws ArrayIndexOutOfBoundsException, which the
            // JSONException handler below does not catch.
            String[] SDateTimeList= SDATE_TIME.split("\\ ");
            strFromDate =SDateTimeList[0];
            strFromTime = SDateTimeList[1];

            String[] EDateTimeList= EDATE_TIME.split("\\ ");
            strToDate =EDateTimeList[0];
            strToTime = EDateTimeList[1];

            // Each value is prefixed with ": " so it reads as a continuation of its title label in
            // the layout.
            txt_BetchNo.setText(": "+objectSetData.getString("BatchNo"));
            txt_LotNO.setText(": "+objectSetData.getString("LotNo"));
            txt_Process.setText(": "+objectSetData.getString("ProcessType"));
            txt_Meter.setText(": "+objectSetData.getString("Meter"));
            txt_Weight.setText(": "+objectSetData.getString("Weight"));
            txt_Quality.setText(": "+objectSetData.getString("Quality"));
            txt_Colour.setText(": "+objectSetData.getString("Colour"));

            txt_BatchTime.setText(": "+objectSetData.getString("BatchTime"));
            txt_idealTime.setText(": "+objectSetData.getString("IdealTime"));
            txt_DelayTime.setText(": "+objectSetData.getString("DelayTime"));
            txt_DifferenceTime.setText(": "+objectSetData.getString("DifferenceTime"));
            // Start and end times are shown whole here, not as the split halves sent with the
            // request.
            txt_StartTime.setText(": "+objectSetData.getString("StartTime"));
            txt_EndTime.setText(": "+objectSetData.getString("EndTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The first argument names the service call, and the rest are passed on unchanged to
        // ClsCommon.getData. Both branches send the number under the "JetNo" key, send the same
        // value as ReportType, and send an empty Where value.
        if(title.equals("Drum")) {
            new GetDashDetail().execute("GetDrumDashDetail", "TokenID", stringStringHashMap.get("TokenID"), "Where", "", "fromDate", strFromDate, "fromtime", strFromTime, "ToDate", strToDate, "totime", strToTime, "JetNo", strNo, "ReportType", strReportType);
            }
        else {
             // Any title other than "Drum", including "Jet", takes this branch and requests
             // GetJetDashDetail.
             new GetDashDetail().execute("GetJetDashDetail", "TokenID",stringStringHashMap.get("TokenID"),"Where", "","fromDate",strFromDate,  "fromtime", strFromTime, "ToDate", strToDate, "totime", strToTime, "JetNo", strNo,"ReportType",strReportType);
         }
    }

    /**
     * Converts n through ClsCommon.getDpToPixel using the current display metrics. Every size in
     * the built table goes through this.
     */
    protected int dp(int n){
        return ClsCommon.getDpToPixel(n, getResources().getDisplayMetrics());
    }

    /**
     * Runs one detail request. doInBackground fetches and parses the reply and reports whether it
     * carries a message, and onPostExecute then updates the screen on the main thread.
     * ResultJsonObject carries the parsed reply from the first step to the second. An AsyncTask
     * instance can run only once, so each request needs a new GetDashDetail.
     */
    class GetDashDetail extends AsyncTask<String,Void,Boolean> {
        String response;
        JSONObject ResultJsonObject;
        JSONArray array;
        JSONObject jObj;
        boolean noInternet;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns true only when the reply parses as a JSON object with a non-empty Message. Error
         * markers, a parse failure or any other exception all lead to false.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            try{
                // The whole varargs array goes to ClsCommon.getData as received, with the method
                // name first and key and value pairs after it.
                response = ClsCommon.getData(strings);
                Log.e("data==>","" + response);
                // Two failure markers are checked before parsing: a reply containing this literal
                // error text, or a reply exactly equal to "NetworkException". Both end the task
                // with false.
                if (response.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else if (response.equals("NetworkException")) {
                    noInternet = true;
                    return false;
                } else {
                    noInternet = false;
                    // A reply that is not a JSON object makes the constructor throw, and the catch
                    // below turns that into a false result. A null response fails earlier, at
                    // contains, and is caught the same way.
                    ResultJsonObject = new JSONObject(response);
                // Any non-empty Message returns true, so onPostExecute shows the table or the
                // no-data view. An empty or missing Message key or unparsable text gives false.
                if (!ResultJsonObject.getString("Message").equals("")) {
                    return true;
                }
            }

            }catch (Exception e){
                // Every exception is swallowed here after its trace is printed, so the caller only
                // sees false and cannot tell a parse error from an empty message.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Both are hidden before branching, so each outcome starts from the same state and
            // only the matching branch makes something visible again.
            LLNoData.setVisibility(View.GONE);
            progress_container.setVisibility(View.GONE);
            if(aBoolean) {
                try {
                    // Only the exact message "Data Found" builds the grid. Data is expected to be
                    // an array whose first object holds parallel arrays keyed Title, Process,
                    // StartTime, StopTime and so on. Only that first object is read.
                    if (ResultJsonObject.getString("Message").equals("Data Found")) {
                        array = ResultJsonObject.getJSONArray("Data");
                        // array2 holds just the first data object. Its length, which is 1, bounds
                        // the inner cell loop below, so each process gets exactly one row of
                        // cells.
                        JSONArray array2 = new JSONArray();
                        array2.put(array.getJSONObject(0));

                                // each column gets an extra entry for the closing "Total" row
                                JSONArray jArrayTitle = array.getJSONObject(0).getJSONArray("Title");
                                // After the appends below, each column array has one more entry
                                // than the reply held. With 4 processes, for example, indexes 0 to
                                // 3 are the data rows and index 4 is the Total row, and the loop
                                // below reads every column at the same index i.
                                JSONArray jArrayProcess = array.getJSONObject(0).getJSONArray("Process");
                                JSONObject jObjectProcess = new JSONObject();
                                jObjectProcess.put("Process", "Total");
                                jArrayProcess.put(jObjectProcess);
                                JSONArray jArrayStart = array.getJSONObject(0).getJSONArray("StartTime");
                                JSONObject jObjectStart1 = new JSONObject();
                                jObjectStart1.put("StartTime", "");
                                jArrayStart.put(jObjectStart1);
                                JSONArray jArrayStop = array.getJSONObject(0).getJSONArray("StopTime");
                                JSONObject jObjectStop1 = new JSONObject();
                                jObjectStop1.put("StopTime", "");
                                jArrayStop.put(jObjectStop1);
                                JSONArray jArrayStd = array.getJSONObject(0).getJSONArray("Std");
                                JSONObject jObjectStd1 = new JSONObject();
                                // In the Total row, Std, Actual and Diff take IdealTime, BatchTime
                                // and DelayTime from the intent summary. The other columns get
                                // empty strings, and the shading checks below then colour those
                                // cells light orange.
                                jObjectStd1.put("Std", objectSetData.getString("IdealTime"));
                                jArrayStd.put(jObjectStd1);
                                JSONArray jArrayAct = array.getJSONObject(0).getJSONArray("Actual");
                                JSONObject jObjectAct = new JSONObject();
                                jObjectAct.put("Actual", objectSetData.getString("BatchTime"));
                                jArrayAct.put(jObjectAct);
                                JSONArray jArrayDif = array.getJSONObject(0).getJSONArray("Diff");
                                JSONObject jObjectDiff = new JSONObject();
                                jObjectDiff.put("Diff", objectSetData.getString("DelayTime"));
                                jArrayDif.put(jObjectDiff);
                                JSONArray jArrayHold = array.getJSONObject(0).getJSONArray("Hold");
                                JSONObject jObjectHold = new JSONObject();
                                jObjectHold.put("Hold", "");
                                jArrayHold.put(jObjectHold);
                                JSONArray jArrayLiqRatio = array.getJSONObject(0).getJSONArray("LiqRatio");
                                JSONObject jObjectLiqRatio = new JSONObject();
                                jObjectLiqRatio.put("LiqRatio", "");
                                jArrayLiqRatio.put(jObjectLiqRatio);
                                JSONArray jArrayWater = array.getJSONObject(0).getJSONArray("Water");
                                JSONObject jObjectWater = new JSONObject();
                                jObjectWater.put("Water", "");
                                jArrayWater.put(jObjectWater);
                                JSONArray jArrayPressure = array.getJSONObject(0).getJSONArray("Pressure");
                                JSONObject jObjectPressure = new JSONObject();
                                jObjectPressure.put("Pressure", "");
                                jArrayPressure.put(jObjectPressure);
                                JSONArray jArrayTemp = array.getJSONObject(0).getJSONArray("Temp");
                                JSONObject jObjectTemp = new JSONObject();
                                jObjectLiqRatio.put("Temp", "");
                                jArrayTemp.put(jObjectLiqRatio);
                                JSONArray jArraySTemp = array.getJSONObject(0).getJSONArray("Stemp");
                                JSONObject jObjectSTemp = new JSONObject();
                                jObjectSTemp.put("Stemp", "");
                                jArraySTemp.put(jObjectSTemp);
                                JSONArray jArrayGradient = array.getJSONObject(0).getJSONArray("Gredient");
                                JSONObject jObjecGredient = new JSONObject();
                                jObjecGredient.put("Gredient", "");
                                jArrayGradient.put(jObjecGredient);
                                // The heading above the process column is revealed only once there
                                // is data to list under it.
                                machinename_heading.setVisibility(View.VISIBLE);

                        // heading_container receives the column titles, title_row_container2 the
                        // process names, and row_container the cell values. All three are cleared
                        // first, so building the grid again does not stack a second set of rows
                        // under the first.
                        final TableLayout tableContainer = findViewById(R.id.heading_container);
                        final TableLayout rowContainer = findViewById(R.id.title_row_container2);
                        final TableLayout row_container = findViewById(R.id.row_container);
                        row_container.removeAllViews();
                        rowContainer.removeAllViews();
                        tableContainer.removeAllViews();
                        int padding_in_px = dp(50);
                        // Every header, name and value cell uses this height of dp(30), so rows in
                        // the three tables line up. Title and value cells are dp(70) wide and the
                        // name cells dp(100).
                        int paddingh_in_px = dp(30);
                        TableRow row2 = new TableRow(getApplicationContext());
                        // Starts at 1, so the Title entry at index 0 gets no header cell here. The
                        // process names are drawn in their own table rather than as a column of
                        // this one.
                        for(int j=1;j<jArrayTitle.length();j++){
                            String ATitle = jArrayTitle.getJSONObject(j).getString("Title");
                            TextView tv2= new TextView(getApplicationContext());
                            tv2.setWidth(dp(70));
                            tv2.setHeight(paddingh_in_px);
                            tv2.setPadding(dp(2),dp(4),dp(2),dp(4));
                            tv2.setGravity(Gravity.CENTER);
                            tv2.setTextColor(getResources().getColor(R.color.white));
                            tv2.setBackgroundResource(R.drawable.machine_border);
                            tv2.setTypeface(null, Typeface.BOLD);
                            // Strips every double-quote character from the title. The empty-string
                            // prefix only turns the value into a String.
                            tv2.setText(""+ATitle.replace("\"", ""));
                            tv2.setTypeface(Fonts.customFontBold(DrumActivityDetails.this));
                            tv2.setTextSize(12);
                            row2.addView(tv2);
                        }
                        // The heading table holds exactly this one row, with one cell per title
                        // from index 1 onward.
                        tableContainer.addView(row2);

                                // Walks every process, including the appended Total. Each pass
                                // builds one name cell in row1 and one row of value cells in row,
                                // and both rows are added at the end of the pass.
                                for(int i=0;i<jArrayProcess.length();i++) {
                                    String AProcess = jArrayProcess.getJSONObject(i).getString("Process");
                                    TableRow row1 = new TableRow(getApplicationContext());
                                    TextView tv1 = new TextView(getApplicationContext());
                                    // The name cell of the Total row gets the light orange border,
                                    // and every other name cell gets machine_border2.
                                    if(AProcess.equals("Total")){
                                        tv1.setBackgroundResource(R.drawable.machine_border_light_orange);
                                    }else {
                                        tv1.setBackgroundResource(R.drawable.machine_border2);
                                    }
                                    tv1.setWidth(dp(100));
                                    tv1.setHeight(paddingh_in_px);
                                    tv1.setPadding(dp(0), dp(0), dp(0), dp(0));
                                    tv1.setGravity(Gravity.CENTER);
                                    tv1.setTextColor(getResources().getColor(R.color.black));
                                    tv1.setTypeface(null, Typeface.BOLD);
                                    tv1.setText("" + AProcess.replace("\"", ""));
                                    tv1.setTypeface(Fonts.customFontBold(DrumActivityDetails.this));
                                    tv1.setTextSize(12);
                                    row1.addView(tv1);

                                    // Prints the whole process array once per row, so the log
                                    // grows with the square of the row count.
                                    Log.e("Prs",""+jArrayProcess.toString());
                        TableRow row = new TableRow(getApplicationContext());
                        // array2 has one element, so this body runs once per process. Every cell
                        // below reads its column at index i, not k.
                        for(int k=0;k<array2.length();k++){
                                        // A blank start time is shaded light orange. The Total
                                        // row's start time is always blank, so its cell is always
                                        // shaded, and a real row with an empty start time looks
                                        // the same.
                                        String AStartTime = jArrayStart.getJSONObject(i).getString("StartTime");
                                        TextView tv = new TextView(getApplicationContext());
                                        if (AStartTime.equals("")) {
                                            tv.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv.setWidth(dp(70));
                                        tv.setHeight(paddingh_in_px);
                                        tv.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv.setGravity(Gravity.CENTER);
                                        tv.setTextColor(getResources().getColor(R.color.black));
                                        tv.setTypeface(null, Typeface.BOLD);
                                        tv.setText("" + AStartTime.replace("\"", ""));
                                        tv.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv.setTextSize(12);
                                        row.addView(tv);

                                        // Stop time follows the same rule: a blank value means a
                                        // light orange cell.
                                        String AStopTime = jArrayStop.getJSONObject(i).getString("StopTime");
                                        TextView tv3 = new TextView(getApplicationContext());
                                        if (AStopTime.equals("")) {
                                            tv3.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv3.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv3.setWidth(dp(70));
                                        tv3.setHeight(paddingh_in_px);
                                        tv3.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv3.setGravity(Gravity.CENTER);
                                        tv3.setTextColor(getResources().getColor(R.color.black));
                                        tv3.setTypeface(null, Typeface.BOLD);
                                        tv3.setText("" + AStopTime.replace("\"", ""));
                                        tv3.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv3.setTextSize(12);
                                        row.addView(tv3);

                                        // Std is shaded by comparing it with the intent's
                                        // IdealTime rather than checking for a blank. The Total
                                        // row always matches, and so does any data row whose Std
                                        // text equals IdealTime exactly.
                                        String AStd = jArrayStd.getJSONObject(i).getString("Std");
                                        TextView tv4 = new TextView(getApplicationContext());
                                        if (AStd.equals(objectSetData.getString("IdealTime"))) {
                                            tv4.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv4.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv4.setWidth(dp(70));
                                        tv4.setHeight(paddingh_in_px);
                                        tv4.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv4.setGravity(Gravity.CENTER);
                                        tv4.setTextColor(getResources().getColor(R.color.black));
                                        tv4.setTypeface(null, Typeface.BOLD);
                                        tv4.setText("" + AStd.replace("\"", ""));
                                        tv4.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv4.setTextSize(12);
                                        row.addView(tv4);

                                        // Actual is compared with the intent's BatchTime, the
                                        // value placed in the Total row, so that cell is always
                                        // shaded and any equal data cell is shaded too.
                                        String AAct = jArrayAct.getJSONObject(i).getString("Actual");

                                        TextView tv5 = new TextView(getApplicationContext());
                                        if (AAct.equals(objectSetData.getString("BatchTime"))) {
                                            tv5.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv5.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv5.setWidth(dp(70));
                                        tv5.setHeight(paddingh_in_px);
                                        tv5.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv5.setGravity(Gravity.CENTER);
                                        tv5.setTextColor(getResources().getColor(R.color.black));
                                        tv5.setTypeface(null, Typeface.BOLD);
                                        tv5.setText("" + AAct.replace("\"", ""));
                                        tv5.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv5.setTextSize(12);
                                        row.addView(tv5);

                                        // Diff is compared with the intent's DelayTime, the value
                                        // written into the Total row, with the same effect on
                                        // equal data cells.
                                        String ADif = jArrayDif.getJSONObject(i).getString("Diff");
                                        TextView tv6 = new TextView(getApplicationContext());
                                        if (ADif.equals(objectSetData.getString("DelayTime"))) {
                                            tv6.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv6.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv6.setWidth(dp(70));
                                        tv6.setHeight(paddingh_in_px);
                                        tv6.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv6.setGravity(Gravity.CENTER);
                                        tv6.setTextColor(getResources().getColor(R.color.black));
                                        tv6.setTypeface(null, Typeface.BOLD);
                                        tv6.setText("" + ADif.replace("\"", ""));
                                        tv6.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv6.setTextSize(12);
                                        row.addView(tv6);

                                        // Hold, and the LiqRatio, Water, Pressure, Temp, Stemp and
                                        // Gredient cells after it, all use the
                                        // blank-means-light-orange rule. On the Total row they all
                                        // come out shaded.
                                        String AHold = jArrayHold.getJSONObject(i).getString("Hold");
                                        TextView tv7 = new TextView(getApplicationContext());
                                        if (AHold.equals("")) {
                                            tv7.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv7.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv7.setWidth(dp(70));
                                        tv7.setHeight(paddingh_in_px);
                                        tv7.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv7.setGravity(Gravity.CENTER);
                                        tv7.setTextColor(getResources().getColor(R.color.black));
                                        tv7.setTypeface(null, Typeface.BOLD);
                                        tv7.setText("" + AHold.replace("\"", ""));
                                        tv7.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv7.setTextSize(12);
                                        row.addView(tv7);

                                        // An empty liquid ratio gets the light orange background.
                                        // Any other text is drawn on the white border.
                                        String AliqRatio = jArrayLiqRatio.getJSONObject(i).getString("LiqRatio");
                                        TextView tv8 = new TextView(getApplicationContext());
                                        if (AliqRatio.equals("")) {
                                            tv8.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv8.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv8.setWidth(dp(70));
                                        tv8.setHeight(paddingh_in_px);
                                        tv8.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv8.setGravity(Gravity.CENTER);
                                        tv8.setTextColor(getResources().getColor(R.color.black));
                                        tv8.setTypeface(null, Typeface.BOLD);
                                        tv8.setText("" + AliqRatio.replace("\"", ""));
                                        tv8.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv8.setTextSize(12);
                                        row.addView(tv8);

                                        // Water uses the same blank check, and its text is cleared
                                        // of double quotes before display.
                                        String AWater= jArrayWater.getJSONObject(i).getString("Water");
                                        TextView tv9 = new TextView(getApplicationContext());
                                        if (AWater.equals("")) {
                                            tv9.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv9.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv9.setWidth(dp(70));
                                        tv9.setHeight(paddingh_in_px);
                                        tv9.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv9.setGravity(Gravity.CENTER);
                                        tv9.setTextColor(getResources().getColor(R.color.black));
                                        tv9.setTypeface(null, Typeface.BOLD);
                                        tv9.setText("" + AWater.replace("\"", ""));
                                        tv9.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv9.setTextSize(12);
                                        row.addView(tv9);

                                        // Pressure uses the same blank check and the same cell
                                        // size as the other value columns.
                                        String APressure = jArrayPressure.getJSONObject(i).getString("Pressure");
                                        TextView tv10 = new TextView(getApplicationContext());
                                        if (APressure.equals("")) {
                                            tv10.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv10.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv10.setWidth(dp(70));
                                        tv10.setHeight(paddingh_in_px);
                                        tv10.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv10.setGravity(Gravity.CENTER);
                                        tv10.setTextColor(getResources().getColor(R.color.black));
                                        tv10.setTypeface(null, Typeface.BOLD);
                                        tv10.setText("" + APressure.replace("\"", ""));
                                        tv10.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv10.setTextSize(12);
                                        row.addView(tv10);

                                        String ATemp = jArrayTemp.getJSONObject(i).getString("Temp");

                                        TextView tv11 = new TextView(getApplicationContext());
                                        if (ATemp.equals("")) {
                                            tv11.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv11.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv11.setWidth(dp(70));
                                        tv11.setHeight(paddingh_in_px);
                                        tv11.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv11.setGravity(Gravity.CENTER);
                                        tv11.setTextColor(getResources().getColor(R.color.black));
                                        tv11.setTypeface(null, Typeface.BOLD);
                                        tv11.setText("" + ATemp.replace("\"", ""));
                                        tv11.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv11.setTextSize(12);
                                        row.addView(tv11);

                                        // Stemp is read with that exact key and casing, matching
                                        // the key its array was taken from.
                                        String AStemp = jArraySTemp.getJSONObject(i).getString("Stemp");
                                        TextView tv12 = new TextView(getApplicationContext());
                                        if (AStemp.equals("")) {
                                            tv12.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv12.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv12.setWidth(dp(70));
                                        tv12.setHeight(paddingh_in_px);
                                        tv12.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv12.setGravity(Gravity.CENTER);
                                        tv12.setTextColor(getResources().getColor(R.color.black));
                                        tv12.setTypeface(null, Typeface.BOLD);
                                        tv12.setText("" + AStemp.replace("\"", ""));
                                        tv12.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv12.setTextSize(12);
                                        row.addView(tv12);

                                        // The key is spelled "Gredient" both for the array and for
                                        // each entry, so renaming one without the other makes
                                        // getJSONObject or getString throw.
                                        String AGredient = jArrayGradient.getJSONObject(i).getString("Gredient");
                                        TextView tv13 = new TextView(getApplicationContext());
                                        if (AGredient.equals("")) {
                                            tv13.setBackgroundResource(R.drawable.machine_border_light_orange);
                                        }else{
                                            tv13.setBackgroundResource(R.drawable.machine_border_white);
                                        }
                                        tv13.setWidth(dp(70));
                                        tv13.setHeight(paddingh_in_px);
                                        tv13.setPadding(dp(0), dp(0), dp(0), dp(0));
                                        tv13.setGravity(Gravity.CENTER);
                                        tv13.setTextColor(getResources().getColor(R.color.black));
                                        tv13.setTypeface(null, Typeface.BOLD);
                                        tv13.setText("" + AGredient.replace("\"", ""));
                                        tv13.setTypeface(Fonts.customFontRegular(DrumActivityDetails.this));
                                        tv13.setTextSize(12);
                                        row.addView(tv13);
                                    }
                        // One value row and one name row are added per process, in the same order.
                        // Row n of row_container and row n of title_row_container2 therefore
                        // describe the same process, which the vertical scroll pairing depends on.
                        row_container.addView(row);
                        rowContainer.addView(row1);

                    }
                    } else if (ResultJsonObject.getString("Message").equals("Data not Found")) {
                        LLNoData.setVisibility(View.VISIBLE);
                        LinearMain.setVisibility(View.GONE);
                        progress_container.setVisibility(View.GONE);
                    } else {
                        LLNoData.setVisibility(View.VISIBLE);
                        LinearMain.setVisibility(View.GONE);
                        progress_container.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A JSON failure while building prints the trace and stops there. Rows already
                    // added stay on screen, and the spinner was already hidden above.
                    e.printStackTrace();
                }
            }
        }
    }

}
