/*
 * Tests for the Jet and Drum reports, reached from a dashboard set to 15/12/2026. They check the
 * batch list with its machine filter and the filter panel's cancel, empty-range and network-error
 * paths. They also check sharing of checked rows, both with permission granted and with it
 * refused, and the batch detail table with its no-data case. report() signs in and picks the day
 * once per test, then opens a report, so a test can open a second report from the same dashboard.
 */
package com.soldevia.drumdyeing;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jet/Drum report, sharing and batch details, from the dashboard for 15/12/2026. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends AppTestBase {
    /**
     * JUnit builds a new instance for each test, so this field is shared only between the report()
     * calls of a single test.
     */
    HomeActivity home;

    @Test
    public void reportsListTheDaysBatchesAndFilterByMachine() throws Exception {
        DrumActivity jet = report(R.id.btn_jet);
        assertEquals("Jet Report", text(jet, R.id.txtTitle));
        // The report opens with the day picked on the dashboard as its from date.
        assertEquals("15/12/2026", text(jet, R.id.txtfrom_date));
        assertEquals(Arrays.asList("B-1501", "B-1502"), batches(jet));
        Spinner machines = (Spinner) jet.findViewById(R.id.name_spinner);
        assertEquals(Arrays.asList("All", "Jet.1", "Jet.2"), Arrays.asList(machines.getItemAtPosition(0),
                machines.getItemAtPosition(1), machines.getItemAtPosition(2)));

        jet.findViewById(R.id.imgFilter).performClick();
        assertEquals(View.VISIBLE, jet.findViewById(R.id.dat_layout).getVisibility());
        // Position 2 is Jet.2, after All and Jet.1. The selection takes effect only when Done
        // reloads the list, which also closes the panel.
        machines.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        reload(jet);
        assertEquals(View.GONE, jet.findViewById(R.id.dat_layout).getVisibility());
        assertEquals(Arrays.asList("B-1502"), batches(jet));

        // The second report reuses the same home screen without picking the day again.
        DrumActivity drum = report(R.id.btn_drum);
        assertEquals("Drum Report", text(drum, R.id.txtTitle));
        assertEquals(Arrays.asList("B-1503", "B-1504"), batches(drum));
    }

    @Test
    public void shareSendsTheCheckedRowsThroughAChooser() throws Exception {
        DrumActivity jet = report(R.id.btn_jet);
        ((CheckBox) rows(jet).get(0).findViewById(R.id.chkSelect)).performClick();
        assertEquals(View.VISIBLE, jet.findViewById(R.id.imgshare).getVisibility());
        RecyclerView list = (RecyclerView) jet.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 1); // recycled for B-1502
        assertFalse(((CheckBox) holder.itemView.findViewById(R.id.chkSelect)).isChecked());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 0);
        assertTrue(((CheckBox) holder.itemView.findViewById(R.id.chkSelect)).isChecked());

        // Granting both permissions up front lets the share go ahead without asking.
        shadowOf(jet.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CALL_PHONE);
        File root = Environment.getExternalStorageDirectory();
        File pictures = new File(root, Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Points public external storage at the root, so the Pictures folder made above is where
        // the share writes JetDrum.png.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        jet.findViewById(R.id.imgshare).performClick();
        assertTrue(new File(pictures, "JetDrum.png").isFile());

        // The share opens a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(jet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text holds only the checked row, laid out exactly as here, and includes its
        // weight.
        assertTrue(shared, shared.contains("\nJet No :1\n Batch No :B-1501\n Lot No :L-7701"));
        assertTrue(shared, !shared.contains("B-1502"));
        assertTrue(shared, shared.contains("Weight :250.5"));
    }

    @Test
    public void rowOpensTheBatchWithItsStepTable() throws Exception {
        DrumActivity jet = report(R.id.btn_jet);
        rows(jet).get(0).performClick();
        DrumActivityDetails details = next(jet, DrumActivityDetails.class);
        // The details load in the background, and the progress view hides when they are done.
        waitFor(() -> details.findViewById(R.id.progress_container).getVisibility() == View.GONE);

        assertEquals("Jet No. 1", text(details, R.id.txtToolbarTitle));
        assertEquals(": B-1501", text(details, R.id.txt_BetchNo));
        assertEquals(": L-7701", text(details, R.id.txt_LotNO));
        assertEquals(": 15/12/2026 08:00:00", text(details, R.id.txt_StartTime));
        ViewGroup headings = (ViewGroup) ((ViewGroup) details.findViewById(R.id.heading_container)).getChildAt(0);
        // The header row has 12 cells. The name column and the value rows each have five rows,
        // with Total as the last one.
        assertEquals(12, headings.getChildCount());
        ViewGroup names = (ViewGroup) details.findViewById(R.id.title_row_container2);
        ViewGroup values = (ViewGroup) details.findViewById(R.id.row_container);
        assertEquals(5, names.getChildCount());
        assertEquals(5, values.getChildCount());
        assertEquals("Loading", cell(names.getChildAt(0), 0));
        assertEquals("Total", cell(names.getChildAt(4), 0));
        View total = values.getChildAt(4);
        // Cells 2 to 4 of the Total row, as the service's data file gives them.
        assertEquals(Arrays.asList("02:55", "03:10", "00:15"),
                Arrays.asList(cell(total, 2), cell(total, 3), cell(total, 4)));
    }

    @Test
    public void reportPathsTheCodeChecks() throws Exception {
        DrumActivity jet = report(R.id.btn_jet);
        CheckBox first = (CheckBox) rows(jet).get(0).findViewById(R.id.chkSelect);
        first.performClick();
        // This test grants no permissions, so the share click requests them instead of writing a
        // file.
        jet.findViewById(R.id.imgshare).performClick(); // permissions not granted: asks for them
        ShadowActivity.PermissionsRequest asked = shadowOf(jet).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, CALL_PHONE}, asked.requestedPermissions);
        // Request code 200 is passed back with both permissions denied.
        jet.onRequestPermissionsResult(200, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(jet).getLastRequestedPermission()); // "don't ask again": not asked again

        // A second click unchecks the only checked row. The share icon then hides, and clicking it
        // anyway only shows a toast.
        first.performClick(); // nothing checked
        assertEquals(View.GONE, jet.findViewById(R.id.imgshare).getVisibility());
        jet.findViewById(R.id.imgshare).performClick();
        assertEquals("Please select atleast once.", ShadowToast.getTextOfLatestToast());

        jet.findViewById(R.id.imgFilter).performClick();
        // Cancel closes the panel without reloading.
        jet.findViewById(R.id.cancelLayout).performClick();
        assertEquals(View.GONE, jet.findViewById(R.id.dat_layout).getVisibility());
        jet.findViewById(R.id.imgFilter).performClick(); // a range without batches
        // Dates are typed in the same dd/MM/yyyy form that the from date shows.
        type(jet, R.id.txtfrom_date, "20/12/2026");
        type(jet, R.id.txtTo_date, "21/12/2026");
        jet.findViewById(R.id.doneLayout).performClick();
        // A range with no batches shows the no-data view in place of the list.
        waitFor(() -> jet.findViewById(R.id.LLNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, jet.findViewById(R.id.recyclerView).getVisibility());

        service.stop();
        // The same range is requested again with the service stopped, so the connection fails.
        jet.findViewById(R.id.doneLayout).performClick();
        waitForDialog();
        assertEquals("Network Error", dialogText(android.support.v7.appcompat.R.id.alertTitle));
        jet.findViewById(R.id.img_back).performClick();
        assertTrue(jet.isFinishing());
    }

    @Test
    public void detailsWithoutSuchBatchShowNoData() throws Exception {
        signInAsAdmin();
        // Started directly, with a JSON batch whose time window has no batch on the service. The
        // admin sign-in above leaves a signed-in session for it.
        Intent intent = new Intent(context(), DrumActivityDetails.class).putExtra("title", "Jet")
                .putExtra("DrumData", "{\"JetNo\":\"1\",\"StartTime\":\"15/12/2026 06:00:00\",\"EndTime\":\"15/12/2026 07:00:00\"}");
        DrumActivityDetails details = Robolectric.buildActivity(DrumActivityDetails.class, intent).setup().get();
        waitFor(() -> details.findViewById(R.id.progress_container).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.LLNoData).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.LinearMain).getVisibility());
        details.findViewById(R.id.img_back).performClick();
        assertTrue(details.isFinishing());
    }

    /** Signs in, picks 15/12/2026 on the dashboard's calendar (once), then opens the report. */
    private DrumActivity report(int button) throws Exception {
        if (home == null) {
            home = signInAsAdmin();
            pickDay(home, 2026, 12, 15);
            // Waits until the day's totals show, so that the picked day is in place before a
            // report opens.
            waitFor(() -> "4".equals(text(home, R.id.tbatch)));
        }
        home.findViewById(button).performClick();
        DrumActivity report = next(home, DrumActivity.class);
        Spinner machines = (Spinner) report.findViewById(R.id.name_spinner);
        // Waits for both machines to load into the spinner beyond All, and for the list adapter to
        // be set.
        waitFor(() -> machines.getCount() > 1 && ((RecyclerView) report.findViewById(R.id.recyclerView)).getAdapter() != null);
        return report;
    }

    /** Done in the filter panel; waits for the list that replaces the shown one. */
    private static void reload(DrumActivity report) throws Exception {
        RecyclerView list = (RecyclerView) report.findViewById(R.id.recyclerView);
        // Each load sets a new adapter instance, so a change of identity marks that the new list
        // has arrived.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        report.findViewById(R.id.doneLayout).performClick();
        waitFor(() -> list.getAdapter() != shown);
    }

    /** The list's rows, laid out. */
    private static List<View> rows(DrumActivity report) {
        RecyclerView list = (RecyclerView) report.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row() measures and lays out the list again for each position, so every row has a
            // holder.
            rows.add(row(list, i));
        }
        return rows;
    }

    private static List<String> batches(DrumActivity report) {
        List<String> batches = new ArrayList<>();
        for (View row : rows(report)) {
            // Strips the label prefix, so ":  B-1501" becomes "B-1501".
            batches.add(text(row, R.id.lbl_BetchNo).replace(":  ", ""));
        }
        return batches;
    }

    /** Text of a table row's cell. */
    private static String cell(View row, int i) {
        // Table rows hold their cells as direct TextView children.
        return ((TextView) ((ViewGroup) row).getChildAt(i)).getText().toString();
    }

    /**
     * An activity-based form of the base class's view helper, taking the window's decor view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
