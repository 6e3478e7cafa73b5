/*
 * Tests run on HomeActivity after an admin signs in. They cover dashboard totals and the quality
 * list for a chosen day, the quality list hiding when the service's answer is anything other than
 * data found, and the device list with its detail screen. They also cover sign-out for this start
 * and the next one, and MyService stopping itself when the task is removed.
 */
package com.soldevia.drumdyeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldevia.drumdyeing.utill.MyService;
import com.soldevia.drumdyeing.utill.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dashboard, devices, sign out and MyService, from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    @Test
    public void pickedDayShowsItsTotalsAndQualitiesAndAnEmptyDayShowsNone() throws Exception {
        HomeActivity home = signInAsAdmin();
        View screen = home.getWindow().getDecorView();
        // Looked up once here and used for both days, because picking a date leaves the fragment
        // in place.
        RecyclerView qualities = home.findViewById(R.id.dashdetail);

        pickDay(home, 2026, 12, 15);
        // Totals arrive from the service in the background, so the test waits for the batch count
        // before reading the other figures.
        waitFor(() -> text(screen, R.id.tbatch).equals("4"));
        assertEquals("2", text(screen, R.id.tjet));
        assertEquals("2", text(screen, R.id.tdrum));
        assertEquals("14450", text(screen, R.id.twater));
        // The list fills in separately from the totals, so the test waits for it on its own.
        waitFor(() -> qualities.getAdapter() != null && qualities.getAdapter().getItemCount() == 3);
        assertEquals("Quality : PC 60s Poplin", text(row(qualities, 0), R.id.txtQulity));

        // A day the service has no batches for resets the totals and empties the list.
        pickDay(home, 2026, 12, 20);
        waitFor(() -> text(screen, R.id.tbatch).equals("0"));
        waitFor(() -> qualities.getAdapter().getItemCount() == 0);
        assertEquals("0", text(screen, R.id.twater));
    }

    @Test
    public void anAnswerOtherThanDataFoundHidesTheQualityList() throws Exception {
        HomeActivity home = signInAsAdmin();
        RecyclerView qualities = home.findViewById(R.id.dashdetail);
        waitFor(() -> qualities.getAdapter() != null);
        // Overwrites the saved token so that the next dashboard request gets an answer other than
        // data found.
        context().getSharedPreferences("saveprefe", 0).edit().putString(Session.TokenID, "expired").commit();
        // Switching tabs away and back builds a new HomeFragment, which requests the dashboard
        // again with the altered token.
        home.findViewById(R.id.tab_devices).performClick();
        home.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The old list view belonged to the fragment that was replaced, so the new one is looked
        // up again.
        RecyclerView reloaded = home.findViewById(R.id.dashdetail);
        waitFor(() -> reloaded.getVisibility() == View.GONE);
    }

    @Test
    public void devicesTabListsMachinesAndARowShowsItsSettings() throws Exception {
        HomeActivity home = signInAsAdmin();
        home.findViewById(R.id.tab_devices).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView devices = home.findViewById(R.id.deviceview);
        waitFor(() -> devices.getAdapter() != null);
        assertEquals(2, devices.getAdapter().getItemCount());
        // Row 1 is the second machine in the service's list.
        View jet2 = row(devices, 1);
        assertEquals("Jet.2", text(jet2, R.id.txtDeviceTitle));

        jet2.performClick();
        // The row click starts DeviceActivity from the home activity, so next() follows from home.
        DeviceActivity device = next(home, DeviceActivity.class);
        View screen = device.getWindow().getDecorView();
        assertEquals("Jet.2", text(screen, R.id.txtTitle));
        assertEquals("2", text(screen, R.id.txt_DeviceNo));
        assertEquals("Jet", text(screen, R.id.txt_MachineTyp));
        // The device screen hides the support action bar.
        assertFalse(device.getSupportActionBar().isShowing());
        device.findViewById(R.id.img_back).performClick();
        assertTrue(device.isFinishing());
    }

    @Test
    public void signOutReturnsToSignInAndTheNextStartToo() throws Exception {
        HomeActivity home = signInAsAdmin();
        // Clicks the item through the activity's own id constant.
        shadowOf(home).clickMenuItem(HomeActivity.MENU_SIGN_OUT);
        next(home, SignInActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(new Session(context()).isLoggedIn());
        // Because no user is signed in, a fresh start from the splash screen ends at sign-in
        // again.
        start(SignInActivity.class);
    }

    @Test
    public void homeStartsMyServiceWhichStopsWhenTheTaskIsRemoved() throws Exception {
        HomeActivity home = signInAsAdmin();
        // Returns the service intent that HomeActivity sent during onCreate.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());

        // Flags 0 and start id 1 stand for a plain first start.
        MyService service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1).get();
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
