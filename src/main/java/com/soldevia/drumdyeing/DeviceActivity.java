/*
 * Shows one device's settings as read-only labels, taken from a JSON object string passed in the
 * starting Intent under the extra "array". onCreate binds and styles thirteen title/value TextView
 * pairs plus a header, with labels in the bold font and values in the regular one. It then parses
 * the JSON and copies each named key into its value view, using DeviceName also as the header
 * text. The back image and the back button both close the activity.
 */
package com.soldevia.drumdyeing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevia.drumdyeing.utill.Fonts;
import com.soldevia.drumdyeing.utill.Session;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceActivity extends AppCompatActivity {

    String DeviceData;
    Session session;
    HashMap<String, String> stringStringHashMap;
    /**
     * Static field labels, all set to the bold font in onCreate.
     */
    TextView title_DeviceNo,title_DeviceName,title_Model,title_IsNetw,title_ComPort,title_Budrate,
            title_IPAdress,title_PortNo,title_Password,title_MachineTyp,title_FileName,title_ProgName,
            title_UserName, txtTitle;

    /**
     * Value views, filled from the JSON keys in the try block below.
     */
    TextView txt_DeviceNo,txt_DeviceName,txt_Model,txt_IsNetw,txt_ComPort,txt_Budrate,
            txt_IPAdress,txt_PortNo,txt_Password,txt_MachineTyp,txt_FileName,txt_ProgName,
            txt_UserName;
    ImageView img_back;
    FragmentTransaction fragmentTransaction;
    Fragment fragment;
    JSONObject jsonObject;
    String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        // Hides the support action bar. txtTitle in the layout shows the device name as the header
        // instead.
        getSupportActionBar().hide();

        session = new Session(DeviceActivity.this);
        stringStringHashMap = session.getUserDetails();

        title_DeviceName=findViewById(R.id.title_DeviceName);
        title_DeviceNo=findViewById(R.id.title_DeviceNo);
        title_Model=findViewById(R.id.title_Model );
        title_IsNetw=findViewById(R.id.title_IsNetw );
        title_ComPort=findViewById(R.id.title_ComPort );
        title_Budrate=findViewById(R.id.title_Budrate );
        title_IPAdress=findViewById(R.id.title_IPAdress );
        title_PortNo=findViewById(R.id.title_PortNo );
        title_Password=findViewById(R.id.title_Password );
        title_MachineTyp=findViewById(R.id.title_MachineTyp );
        title_FileName=findViewById(R.id.title_FileName );
        title_ProgName=findViewById(R.id.title_ProgName );
        title_UserName=findViewById(R.id.title_UserName );
        txtTitle=findViewById(R.id.txtTitle);

        txt_DeviceName=findViewById(R.id.txt_DeviceName);
        txt_DeviceNo=findViewById(R.id.txt_DeviceNo);
        txt_Model=findViewById(R.id.txt_Model);
        txt_IsNetw=findViewById(R.id.txt_IsNetw);
        txt_ComPort=findViewById(R.id.txt_ComPort);
        txt_Budrate=findViewById(R.id.txt_Budrate);
        txt_IPAdress=findViewById(R.id.txt_IPAdress);
        txt_PortNo=findViewById(R.id.txt_PortNo);
        txt_Password=findViewById(R.id.txt_Password);
        txt_MachineTyp=findViewById(R.id.txt_MachineTyp);
        txt_FileName=findViewById(R.id.txt_FileName);
        txt_ProgName=findViewById(R.id.txt_ProgName);
        txt_UserName=findViewById(R.id.txt_UserName);

        title_DeviceName.setTypeface(Fonts.customFontBold(this));
        title_DeviceNo.setTypeface(Fonts.customFontBold(this));
        title_Model.setTypeface(Fonts.customFontBold(this));
        title_IsNetw.setTypeface(Fonts.customFontBold(this));
        title_ComPort.setTypeface(Fonts.customFontBold(this));
        title_Budrate.setTypeface(Fonts.customFontBold(this));
        title_IPAdress.setTypeface(Fonts.customFontBold(this));
        title_PortNo.setTypeface(Fonts.customFontBold(this));
        title_Password.setTypeface(Fonts.customFontBold(this));
        title_MachineTyp.setTypeface(Fonts.customFontBold(this));
        title_FileName.setTypeface(Fonts.customFontBold(this));
        title_ProgName.setTypeface(Fonts.customFontBold(this));
        title_UserName.setTypeface(Fonts.customFontBold(this));
        txtTitle.setTypeface(Fonts.customFontBold(this));

        txt_DeviceName.setTypeface(Fonts.customFontRegular(this));
        txt_DeviceNo.setTypeface(Fonts.customFontRegular(this));
        txt_Model.setTypeface(Fonts.customFontRegular(this));
        txt_IsNetw.setTypeface(Fonts.customFontRegular(this));
        txt_ComPort.setTypeface(Fonts.customFontRegular(this));
        txt_Budrate.setTypeface(Fonts.customFontRegular(this));
        txt_IPAdress.setTypeface(Fonts.customFontRegular(this));
        txt_PortNo.setTypeface(Fonts.customFontRegular(this));
        txt_Password.setTypeface(Fonts.customFontRegular(this));
        txt_MachineTyp.setTypeface(Fonts.customFontRegular(this));
        txt_FileName.setTypeface(Fonts.customFontRegular(this));
        txt_ProgName.setTypeface(Fonts.customFontRegular(this));
        txt_UserName.setTypeface(Fonts.customFontRegular(this));



        // The extra holds the text of one JSON object whose keys match the getString calls below.
        DeviceData=getIntent().getStringExtra("array");

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try{
        jsonObject = new JSONObject(DeviceData);

            // Views are filled in this order. getString throws when a key is missing, which ends
            // the block. For example, if "Model" is absent, the header, name and number are set
            // and the remaining views keep their layout text.
            txtTitle.setText(jsonObject.getString("DeviceName"));
            txt_DeviceName.setText(jsonObject.getString("DeviceName"));
            txt_DeviceNo.setText(jsonObject.getString("DeviceNo"));
            txt_Model.setText(jsonObject.getString("Model"));
            txt_IsNetw.setText(jsonObject.getString("IsNetwork"));
            txt_ComPort.setText(jsonObject.getString("ComPort"));
            txt_Budrate.setText(jsonObject.getString("BaudRate"));
            txt_IPAdress.setText(jsonObject.getString("IPAddress"));
            txt_PortNo.setText(jsonObject.getString("PortNo"));
            txt_Password.setText(jsonObject.getString("Password"));
            txt_MachineTyp.setText(jsonObject.getString("MachineType"));
            txt_FileName.setText(jsonObject.getString("FileName"));
            txt_ProgName.setText(jsonObject.getString("ProgramName"));
            txt_UserName.setText(jsonObject.getString("UserName"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes this screen and returns to the one that started it.
        finish();
    }

}
