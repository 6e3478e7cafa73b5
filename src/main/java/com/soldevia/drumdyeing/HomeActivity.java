/*
 * A signed-in user's home screen. Two tab labels swap a newly built fragment into home_container,
 * and they keep their selected state in step with that fragment. onCreate starts MyService on
 * every creation. It selects the Home tab through the same click handler only when there is no
 * saved state. The one options item ends the session and returns to SignInActivity.
 */
package com.soldevia.drumdyeing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.soldevia.drumdyeing.fragments.DeviceFragment;
import com.soldevia.drumdyeing.fragments.HomeFragment;
import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.MyService;
import com.soldevia.drumdyeing.utill.Session;

/**
 * Home screen of a signed-in user: the Home tab shows HomeFragment (the day's dashboard), the
 * Devices tab DeviceFragment (the machine list). The options menu signs out.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Item id of the only menu entry. HomeTest clicks the item through this constant, so the
     * constant needs at least package visibility.
     */
    static final int MENU_SIGN_OUT = 1;
    TextView tab_home, tab_devices;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Kept for the sign-out item, which clears the stored session through it.
        session = new Session(getApplicationContext());
        tab_home = findViewById(R.id.tab_home);
        tab_devices = findViewById(R.id.tab_devices);
        tab_home.setOnClickListener(this);
        tab_devices.setOnClickListener(this);
        ClsCommon.customFontBold(this, tab_home);
        ClsCommon.customFontBold(this, tab_devices);

        // Runs again whenever the activity is recreated. On Android, starting a service that is
        // already running only delivers another start command to it.
        startService(new Intent(this, MyService.class));
        // After recreation, the fragment manager restores the fragment that was showing, so
        // replacing it here would throw that fragment away.
        if (savedInstanceState == null) {
            onClick(tab_home);
        }
    }

    @Override
    public void onClick(View v) {
        // The selected state comes only from the clicked view's id, so the two labels never show
        // as selected together.
        tab_home.setSelected(v.getId() == R.id.tab_home);
        tab_devices.setSelected(v.getId() == R.id.tab_devices);
        // Any id other than tab_devices gives the Home fragment. Each click builds a new fragment,
        // which reloads its data; HomeTest switches to Devices and back to force a fresh dashboard
        // request.
        Fragment fragment = v.getId() == R.id.tab_devices ? new DeviceFragment() : new HomeFragment();
        // It uses replace without a back stack entry, so Back leaves the activity instead of
        // stepping through earlier tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built in code rather than from a resource, with MENU_SIGN_OUT as its item
        // id.
        menu.add(Menu.NONE, MENU_SIGN_OUT, Menu.NONE, "Sign out");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SIGN_OUT) {
            // The session is cleared before SignInActivity starts. finish() then removes this
            // screen, so Back cannot return to a signed-in view.
            session.logoutUser();
            startActivity(new Intent(getApplicationContext(), SignInActivity.class));
            finish();
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
