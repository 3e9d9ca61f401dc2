/*
 * Drives the login screen under Robolectric against the stub server: it types a mobile number and
 * password, clicks login, and waits on a condition the caller passes in. One test checks that an
 * accepted login finishes the screen and stores a session whose token the server maps back to the
 * user id, and that logout clears that session. The other checks that a refused password keeps the
 * screen open and shows the server's message.
 */
package com.fx678.finace.m151.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.fx678.finace.R;
import com.fx678.finace.m151.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Predicate;

import stubserver.NetworkEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserLoginATest {

    @Before
    public void server() {
        // Runs before each test, so the login request has a server to reach.
        StubServer.start();
    }

    private static UserLoginA login(String user, String password, Predicate<UserLoginA> done) throws Exception {
        UserLoginA a = Robolectric.buildActivity(UserLoginA.class).setup().get();
        ((EditText) a.findViewById(R.id.login_user_name)).setText(user);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        a.findViewById(R.id.login_button).performClick();
        // Polls for at most 10 seconds of real time. The reply comes in off the main thread, so
        // each pass sleeps 20 ms and then idles the main looper to run whatever was posted. On
        // timeout it returns without failing, and the caller's assertions catch it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.test(a) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return a;
    }

    @Test
    public void dataFileUserLogsInAndSessionHoldsIdAndToken() throws Exception {
        UserLoginA a = login("13800000001", "pass1001", UserLoginA::isFinishing);
        Context c = a.getApplicationContext();
        assertTrue(a.isFinishing());
        assertTrue(UserSession.isLoggedIn(c));
        assertEquals("10001", UserSession.getUserId(c));
        // The token is checked by asking the server which user it was issued to, not by its form.
        assertEquals("10001", NetworkEndpoints.userOfToken(UserSession.getToken(c)));
        UserSession.logout(c);
        assertFalse(UserSession.isLoggedIn(c));
        // After logout the token reads as an empty string.
        assertEquals("", UserSession.getToken(c));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        UserLoginA a = login("13800000001", "wrong", l -> ((TextView) l.findViewById(R.id.login_message)).length() > 0);
        assertEquals("手机号或密码错误", ((TextView) a.findViewById(R.id.login_message)).getText().toString());
        assertFalse(a.isFinishing());
        assertFalse(UserSession.isLoggedIn(a));
    }
}
