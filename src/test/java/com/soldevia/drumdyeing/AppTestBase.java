/*
 * A shared base class that drives the app through its real screens under Robolectric. Before each
 * test it starts a web service on a free port and saves that service's URL in the preferences the
 * app reads, and after each test it stops the service. Tests start at SplashActivity and follow
 * each started intent to the next activity with next(). Background requests are awaited by
 * polling, where each round sleeps briefly and then idles the main looper. The helpers also read
 * text from views and dialogs, lay out list rows, pick a dashboard day and sign in.
 */
package com.soldevia.drumdyeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubservice.StubWebService;

/**
 * Runs the app as a user does: the stand-in web service on a free port of this machine, its URL
 * saved the way the sign-in screen's five-tap logo dialog saves it, and the start at SplashActivity.
 */
public abstract class AppTestBase {
    /**
     * These credentials must match accounts in the service's data file, which both users sign in
     * against.
     */
    static final String ADMIN_MOBILE = "9876543210", ADMIN_PASSWORD = "admin123";
    static final String OPERATOR_MOBILE = "9123456780", OPERATOR_PASSWORD = "oper123";

    StubWebService service;
    String serviceUrl;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the service choose a free port, which port() then reports.
        service = StubWebService.start(0, Paths.get("stubs/service/data.txt"));
        // The trailing slash is needed because the app appends WebService.asmx to the base URL.
        // SignInTest shows that dropping the slash gives a network error.
        serviceUrl = "http://127.0.0.1:" + service.port() + "/";
        saveServiceUrl(serviceUrl);
    }

    @After
    public void stopService() {
        service.stop();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the same preference file and key that the URL dialog writes, which SignInTest checks.
     * Mode 0 is MODE_PRIVATE. commit() writes synchronously, so the value is in place before
     * SplashActivity starts.
     */
    static void saveServiceUrl(String url) {
        context().getSharedPreferences("urlpref", 0).edit().putString("urlKey", url).commit();
    }

    /** Launches SplashActivity and, 2 s on, the activity it starts. */
    static <T extends Activity> T start(Class<T> expected) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the paused main looper's clock forward two seconds, which runs the splash screen's
        // delayed hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash, expected);
    }

    /** The activity that {@code from} started last, created and resumed. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns. Calling next() a second time on
        // the same activity therefore needs a second start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new activity is built from the intent that was actually started, so its extras reach
        // it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Idles the main looper until the background task's result shows. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times at 10 ms each, about ten seconds. The sleep gives the
        // background thread time to work, and idle() then delivers whatever it has posted to the
        // main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a result that arrives in the last round still
        // passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void waitForStart(Activity from) throws InterruptedException {
        // Uses peek rather than get, so the intent stays queued for the next() call that follows.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    static void waitForDialog() throws InterruptedException {
        // The latest dialog may be an earlier one that was already dismissed, so it must also be
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types value into the activity's field id. */
    static TextView type(Activity activity, int id, String value) {
        TextView field = activity.findViewById(id);
        field.setText(value);
        return field;
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Lays out a list and gives its row at {@code position}. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after it is measured and laid out. The position
        // must fit within the 4000-pixel-tall page, or the holder lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks a day with the dashboard's calendar action. */
    static void pickDay(HomeActivity home, int year, int month, int day) {
        // R.id.name is the dashboard's calendar menu item, and clicking it opens a
        // DatePickerDialog.
        shadowOf(home).clickMenuItem(R.id.name);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so December (12) is passed as 11.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the date callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HomeActivity signInAsAdmin() throws InterruptedException {
        SignInActivity signIn = start(SignInActivity.class);
        return signIn(signIn, ADMIN_MOBILE, ADMIN_PASSWORD);
    }

    static HomeActivity signIn(SignInActivity signIn, String mobile, String password) throws InterruptedException {
        type(signIn, R.id.txt_username, mobile);
        type(signIn, R.id.txt_password, password);
        // Sign-in runs in the background, so the test waits for the started intent before
        // following it.
        signIn.findViewById(R.id.btn_signin).performClick();
        waitForStart(signIn);
        return next(signIn, HomeActivity.class);
    }
}
