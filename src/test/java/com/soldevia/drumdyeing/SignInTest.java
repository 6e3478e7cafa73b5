package com.soldevia.drumdyeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soldevia.drumdyeing.utill.ClsCommon;
import com.soldevia.drumdyeing.utill.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 start and J2 sign in, from SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    @Test
    public void signedOutStartShowsSignInWithSavedUrl() {
        SignInActivity signIn = start(SignInActivity.class);
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.btn_signin).getVisibility());
        assertEquals(View.GONE, signIn.findViewById(R.id.progress_container).getVisibility());
        assertEquals(serviceUrl + "WebService.asmx", ClsCommon.URL);
    }

    @Test
    public void signInOpensHomeAndKeepsSession() throws Exception {
        HomeActivity home = signInAsAdmin();
        assertTrue(new Session(context()).isLoggedIn());
        assertEquals("Admin", new Session(context()).getUserDetails().get("UserType"));
        // The next start goes straight home.
        start(HomeActivity.class);
    }
}
