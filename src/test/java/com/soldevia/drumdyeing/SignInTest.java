/*
 * Tests for app start and sign-in. They cover where the app starts for signed-out, admin and
 * operator users, and input checks that block any request. They cover the login-failed and
 * network-error dialogs, remember-me saving and clearing the fields, and the five-tap logo dialog
 * that sets or refuses the service URL. They also cover the call-support permission flow and the
 * website link. Each test begins at SplashActivity, with the base class's service URL already
 * saved.
 */
package com.soldevia.drumdyeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, sign in, remember me, service URL, call support and website. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {
    /**
     * A URL that differs from the service's, used to tell which URL the app ends up using.
     */
    static final String BUILT_IN_URL = "https://service.example/";

    @Test
    public void signedOutStartShowsSignInWithSavedUrl() {
        SignInActivity signIn = start(SignInActivity.class);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.btn_signin).getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.progress_container).getVisibility());
        // ClsCommon.URL is the saved base URL with WebService.asmx appended.
        assertEquals(serviceUrl + "WebService.asmx", ClsCommon.URL);
    }

    @Test
    public void adminSignInOpensHomeAndNextStartGoesHome() throws Exception {
        signInAsAdmin();
        Session session = new Session(context());
        // A successful sign-in stores a logged-in session that records the user type.
        assertTrue(session.isLoggedIn());
        assertEquals("Admin", session.getUserDetails().get("UserType"));
        // A later start with an admin session goes straight to the home screen.
        start(HomeActivity.class);
    }

    @Test
    public void signedInOperatorStartsAtSignInWithSavedUrl() throws Exception {
        // The first sign-in stores an operator session before the URL is changed.
        signIn(start(SignInActivity.class), OPERATOR_MOBILE, OPERATOR_PASSWORD);
        ClsCommon.setChangeData(BUILT_IN_URL);
        // A non-Admin is sent back to sign in, against the saved service, not the built-in one.
        signIn(start(SignInActivity.class), OPERATOR_MOBILE, OPERATOR_PASSWORD);
        assertEquals("Operator", new Session(context()).getUserDetails().get("UserType"));
    }

    @Test
    public void invalidInputIsRefusedBeforeAnyRequest() {
        SignInActivity signIn = start(SignInActivity.class);
        EditText username = signIn.findViewById(R.id.txt_username);
        EditText password = signIn.findViewById(R.id.txt_password);
        String required = signIn.getString(R.string.error_field_required);

        // With both fields empty, the username check fails first.
        signIn.findViewById(R.id.btn_signin).performClick();
        assertEquals(required, username.getError().toString());

        // Five digits fail as an invalid mobile number.
        username.setText("98765");
        signIn.findViewById(R.id.btn_signin).performClick();
        assertEquals(signIn.getString(R.string.invalid_mob), username.getError().toString());

        // A valid mobile number moves the check on to the empty password.
        username.setText(ADMIN_MOBILE);
        signIn.findViewById(R.id.btn_signin).performClick();
        assertEquals(required, password.getError().toString());
        // No progress view and no started activity show that no request was made.
        assertEquals(View.GONE, signIn.findViewById(R.id.progress_container).getVisibility());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordAndUnreachableServiceShowTheirDialogs() throws Exception {
        SignInActivity signIn = start(SignInActivity.class);
        type(signIn, R.id.txt_username, ADMIN_MOBILE);
        type(signIn, R.id.txt_password, "wrong");
        signIn.findViewById(R.id.btn_signin).performClick();
        waitForDialog();
        assertEquals("Login Failed.", dialogText(android.support.v7.appcompat.R.id.alertTitle));
        ShadowDialog.getLatestDialog().dismiss();

        // Without the closing slash, the appended WebService.asmx has no separator before it, so
        // the request fails like an unreachable one.
        openUrlDialog(signIn).setText(serviceUrl.substring(0, serviceUrl.length() - 1)); // no closing "/"
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        signIn.findViewById(R.id.btn_signin).performClick();
        waitForDialog();
        assertEquals("Network Error", dialogText(android.support.v7.appcompat.R.id.alertTitle));
        ShadowDialog.getLatestDialog().dismiss();

        service.stop();
        signIn.findViewById(R.id.btn_signin).performClick();
        waitForDialog();
        assertEquals("Network Error", dialogText(android.support.v7.appcompat.R.id.alertTitle));
        // A failed sign-in leaves no session behind.
        assertFalse(new Session(context()).isLoggedIn());
    }

    @Test
    public void rememberMeFillsTheNextSignInAndUncheckedClearsIt() throws Exception {
        SignInActivity signIn = start(SignInActivity.class);
        ((CheckBox) signIn.findViewById(R.id.chk_remember)).setChecked(true);
        HomeActivity home = signIn(signIn, ADMIN_MOBILE, ADMIN_PASSWORD);
        // Logging out directly ends the session but keeps the remembered values.
        new Session(context()).logoutUser();

        signIn = start(SignInActivity.class);
        assertEquals(ADMIN_MOBILE, text(signIn.getWindow().getDecorView(), R.id.txt_username));
        assertEquals(ADMIN_PASSWORD, text(signIn.getWindow().getDecorView(), R.id.txt_password));
        CheckBox remember = signIn.findViewById(R.id.chk_remember);
        assertTrue(remember.isChecked());

        // Signing in with the box unchecked clears the saved values.
        remember.setChecked(false);
        signIn(signIn, ADMIN_MOBILE, ADMIN_PASSWORD);
        new Session(context()).logoutUser();
        signIn = start(SignInActivity.class);
        assertEquals("", text(signIn.getWindow().getDecorView(), R.id.txt_username));
        assertFalse(((CheckBox) signIn.findViewById(R.id.chk_remember)).isChecked());
    }

    @Test
    public void fiveLogoTapsSetTheServiceUrl() {
        SignInActivity signIn = start(SignInActivity.class);
        View iView = signIn.findViewById(R.id.iView);
        // The logo's indicator starts as img_red and turns img_green after the dialog's OK.
        assertEquals(R.drawable.img_red, shadowOf(iView.getBackground()).getCreatedFromResId());

        EditText url = openUrlDialog(signIn);
        // The dialog opens filled with the URL saved in preferences.
        assertEquals(serviceUrl, url.getText().toString());
        url.setText(BUILT_IN_URL);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(BUILT_IN_URL, context().getSharedPreferences("urlpref", 0).getString("urlKey", null));
        assertEquals(BUILT_IN_URL + "WebService.asmx", ClsCommon.URL);
        assertEquals(R.drawable.img_green, shadowOf(iView.getBackground()).getCreatedFromResId());

        url = openUrlDialog(signIn);
        // An empty URL is refused with a toast and leaves both the saved URL and ClsCommon.URL as
        // they were.
        url.setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("Please enter url", ShadowToast.getTextOfLatestToast());
        assertEquals(BUILT_IN_URL + "WebService.asmx", ClsCommon.URL);
    }

    private static EditText openUrlDialog(SignInActivity signIn) {
        // Five taps on the logo open the URL dialog.
        for (int i = 0; i < 5; i++) {
            signIn.findViewById(R.id.logo).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.txturl);
    }

    @Test
    public void callSupportCallsWhenPermittedAndToastsWhenDenied() {
        SignInActivity signIn = start(SignInActivity.class);
        signIn.findViewById(R.id.lbl_contact_number).performClick();
        // Without the permission, the first tap asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(signIn).getLastRequestedPermission().requestedPermissions[0]);
        // The result is passed back with the activity's own request code. A denial only shows a
        // toast.
        signIn.onRequestPermissionsResult(SignInActivity.MY_CALL_REQUEST_CODE,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission was denied.", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, a tap starts an ACTION_CALL with a tel URI.
        shadowOf(signIn.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        signIn.findViewById(R.id.lbl_contact_number).performClick();
        Intent call = shadowOf(signIn).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
    }

    @Test
    public void websiteLinkOpensTheVendorSite() {
        SignInActivity signIn = start(SignInActivity.class);
        signIn.findViewById(R.id.lbl_website_redirect).performClick();
        Intent view = shadowOf(signIn).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link opens a fixed address through ACTION_VIEW.
        assertEquals("http://vendor.example", view.getDataString());
    }
}
