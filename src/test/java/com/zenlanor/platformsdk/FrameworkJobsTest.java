/*
 * Takes a PassportLib user through sign-in, a user lookup, logout and payment under Robolectric,
 * recording each callback as a string in one list whose order the assertions check. Sign-in and
 * payment each open PassportActivity. open() runs the launching call, takes the Intent it started
 * from the host activity, and builds the screen from that Intent. Idling the main looper lets
 * posted callbacks run before each check. Sign-in must report the typed name, a uid and a
 * non-empty ppinf. The lookup must return that user after exit, and payment must end unpaid.
 */
package com.zenlanor.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenlanor.platformsdk.bean.OrderParams;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.callback.AccountStateCallback;
import com.zenlanor.platformsdk.callback.AuthCallback;
import com.zenlanor.platformsdk.callback.OrderCallBack;
import com.zenlanor.platformsdk.callback.UserInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Sign in through PassportUILib's screen, the user seen through PassportLib, logout, pay. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {

    /**
     * Shared by the test and both adapter classes, so entries appear in callback order, and the
     * index positions checked below depend on that order.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * The start runnable must launch an activity from the from activity, since the newest Intent
     * it started is the one the screen is built with.
     */
    private PassportActivity open(Activity from, Runnable start) {
        start.run();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(PassportActivity.class, intent).setup().get();
    }

    @Test
    public void signInSeeUserLogOutAndPayStaysUnpaid() {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PassportLib.init(host.getApplicationContext(), "app", "key");
        // Idled right after init, so any work that init posts to the main looper is done before
        // the sign-in screen opens.
        shadowOf(getMainLooper()).idle();
        PassportActivity screen = open(host, new Runnable() {
            public void run() {
                PassportUILib.auth(host, new AuthAdapter());
            }
        });
        ((EditText) screen.findViewById(android.R.id.text1)).setText("player1");
        screen.findViewById(android.R.id.button1).performClick();   // no password: nothing happens
        shadowOf(getMainLooper()).idle();
        assertTrue(events.isEmpty());
        ((EditText) screen.findViewById(android.R.id.text2)).setText("secret");
        screen.findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, events.size());
        // The uid is the third space-separated word; for example, "login player1 u42 true" gives
        // "u42", and the next assertion then checks the whole line.
        String uid = events.get(0).split(" ")[2];
        assertEquals("login player1 " + uid + " true", events.get(0));
        assertTrue(screen.isFinishing());

        PassportLib.getUserInfo(uid, new UserInfoCallback() {
            public void onSuccess(User user) {
                events.add("user " + user.getUsername() + " " + user.getUid());
            }

            public void onFail(String msg) {
                events.add("fail " + msg);
            }
        });
        PassportLib.exit();
        PassportLib.checkAccountState(new StateAdapter());
        // exit runs before this idle, yet the lookup queued earlier still answers with player1,
        // while the account-state check answers needLogin.
        shadowOf(getMainLooper()).idle();
        assertEquals("user player1 " + uid, events.get(1));
        assertEquals("needLogin", events.get(2));

        open(host, new Runnable() {
            public void run() {
                PassportUILib.pay(host, new OrderParams("o1", "vip", "1.00", "c", "d", "i"), new OrderCallBack() {
                    public void onSuccess() { events.add("paid"); }
                    public void onFailed() { events.add("unpaid"); }
                    public void onTimeOut() { events.add("timeout"); }
                    public void onExit() { events.add("exit"); }
                    public void unautherized() { events.add("unauthorized"); }
                });
            }
        });
        assertEquals("unpaid", events.get(3));
        // Exactly four entries: login, user, needLogin and unpaid, so no cancel, timeout or second
        // pay callback was added.
        assertEquals(4, events.size());
    }

    private class AuthAdapter implements AuthCallback {
        public void onLoginSuccess(String username, String uid, String ppinf, String ppmdig, String pprdig) {
            events.add("login " + username + " " + uid + " " + !ppinf.isEmpty());
        }
        public void onAutoLoginSuccess(String username, String uid) { }
        public void onLoginFailed(String msg) { events.add("failed"); }
        public void onRegisterSuccess() { }
        public void onRegisterFailed(String msg) { }
        public void onCancel() { events.add("cancel"); }
    }

    private class StateAdapter implements AccountStateCallback {
        public void onLoggedIn(User user) { events.add("loggedIn " + user.getUid()); }
        public void onNeedLogin(String msg) { events.add("needLogin"); }
        public void onOtherAppLogedIn(User user) { }
    }
}
