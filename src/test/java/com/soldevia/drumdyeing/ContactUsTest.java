/*
 * Tests for the contact and registration form, each opened from the sign-in screen. The tests
 * cover a successful send, checked against the requests the service records. They also cover field
 * validation that blocks any request, an empty email that is still sent, the network-error dialog
 * once the service is stopped, and the back arrow.
 */
package com.soldevia.drumdyeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The contact and registration form, opened from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest extends AppTestBase {

    /**
     * Follows the path a user takes: splash, then sign-in, then the contact link.
     */
    private ContactUsActivity open() {
        SignInActivity signIn = start(SignInActivity.class);
        signIn.findViewById(R.id.txt_contactus).performClick();
        return next(signIn, ContactUsActivity.class);
    }

    @Test
    public void registrationReachesTheServiceClearsTheFormAndOkCloses() throws Exception {
        ContactUsActivity form = open();
        type(form, R.id.edt_full_name, "Asha Patel");
        type(form, R.id.edt_mobile_number, "9000000001");
        type(form, R.id.edt_email_address, "asha@mill.example");
        type(form, R.id.edt_address, "Ring Road");
        type(form, R.id.edt_remark, "Please call");
        form.findViewById(R.id.btn_register).performClick();
        waitForDialog();

        assertEquals("Registration Successful. We will get back to you Soon.", dialogText(android.R.id.message));
        // The service records each request as the form's five fields joined by "|", in the order
        // name, mobile, email, address, remark.
        assertEquals("Asha Patel|9000000001|asha@mill.example|Ring Road|Please call", service.supportRequests().get(0));
        // The form is already cleared while the success dialog is still open.
        assertEquals("", text(form.getWindow().getDecorView(), R.id.edt_full_name));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
    }

    @Test
    public void eachInvalidFieldGetsItsErrorAndNothingIsSent() {
        ContactUsActivity form = open();
        String required = form.getString(R.string.error_field_required);
        // Each step fixes the field that failed before it, so only the next check fails. The order
        // is: name required, mobile required, mobile length, email format.
        TextView name = type(form, R.id.edt_full_name, "");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(required, name.getError().toString());

        type(form, R.id.edt_full_name, "Asha");
        TextView mobile = type(form, R.id.edt_mobile_number, "");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(required, mobile.getError().toString());

        // Nine digits are rejected as an invalid mobile number.
        type(form, R.id.edt_mobile_number, "900000001");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(form.getString(R.string.invalid_mob), mobile.getError().toString());

        type(form, R.id.edt_mobile_number, "9000000001");
        // An address with no dot after the @ is rejected as an invalid email.
        TextView email = type(form, R.id.edt_email_address, "asha@mill");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(form.getString(R.string.invalid_mail), email.getError().toString());
        // No dialog at all means no request finished, and the service log confirms that nothing
        // arrived.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(service.supportRequests().isEmpty());
    }

    @Test
    public void emptyEmailIsSentAndAnUnreachableServiceShowsNetworkError() throws Exception {
        ContactUsActivity form = open();
        type(form, R.id.edt_full_name, "Asha");
        // An eleven-digit number passes, and an empty email is not treated as invalid.
        type(form, R.id.edt_mobile_number, "90000000012");
        form.findViewById(R.id.btn_register).performClick();
        waitForDialog();
        // Empty email, address and remark are still sent, as empty fields between the bars.
        assertEquals("Asha|90000000012|||", service.supportRequests().get(0));
        // Dismissing the dialog lets the next waitForDialog wait for a new one.
        ShadowDialog.getLatestDialog().dismiss();

        // Once the service stops, the same kind of request fails to connect.
        service.stop();
        type(form, R.id.edt_full_name, "Asha");
        type(form, R.id.edt_mobile_number, "9000000001");
        form.findViewById(R.id.btn_register).performClick();
        waitForDialog();
        assertEquals("Network Error", dialogText(android.support.v7.appcompat.R.id.alertTitle));
    }

    @Test
    public void backArrowClosesTheForm() {
        ContactUsActivity form = open();
        form.findViewById(R.id.img_back).performClick();
        assertTrue(form.isFinishing());
    }
}
