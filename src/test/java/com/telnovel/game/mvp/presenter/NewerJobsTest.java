package com.telnovel.game.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.manager.UserManager;
import com.telnovel.game.mvp.model.ApkVersionBean;
import com.telnovel.game.mvp.view.LoadView;
import com.telnovel.game.util.PPUtil;
import com.zenlanor.platformsdk.PassportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits in src/test/cycle until the big cycle (MainApplication, PageCtrl, the screens) joins the build: then it goes
 * to src/test/java. A new-generation presenter fetches from the stub server into its view; PPUtil signs in
 * through the sign-in stand-in and logs out.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewerJobsTest {

    @BeforeClass
    public static void setUp() {
        StubServer.start();
    }

    /** Retrofit answers on the main looper: let the network thread work and run what it posts. */
    private static void waitFor(List<?> events) throws InterruptedException {
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The self-update presenter activates the device, then hands the server's newer version to its view. */
    @Test
    public void appVersionPresenterLoadsTheNewerVersion() throws Exception {
        final List<Object> got = new ArrayList<>();
        new AppVersionPresenter().loadVersion(new LoadView<ApkVersionBean>() {
            @Override
            public void onSuccess(List<ApkVersionBean> data) {
                got.addAll(data);
            }

            @Override
            public void onCache(long time, List<ApkVersionBean> data) {
            }

            @Override
            public void onFail(int code, String msg) {
                got.add(code + " " + msg);
            }
        });
        waitFor(got);
        assertEquals("9.9.0", ((ApkVersionBean) got.get(0)).getVersion());
    }

    /** Sign in from PPUtil on the stand-in's screen: the user and its token are stored; logout clears them. */
    @Test
    public void ppUtilSignsInAndOut() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<PPUserBean> signedIn = new ArrayList<>();
        PPUtil.passportAuth(host, new PPUtil.LoginCallback() {
            @Override
            public void onLoginSuccess(PPUserBean userBean) {
                signedIn.add(userBean);
            }

            @Override
            public void onLoginFail(String msg) {
            }

            @Override
            public void onCancel() {
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(PassportActivity.class, intent).setup().get();
        ((EditText) page.findViewById(android.R.id.text1)).setText("reader01");
        ((EditText) page.findViewById(android.R.id.text2)).setText("123456");
        page.findViewById(android.R.id.button1).performClick();
        waitFor(signedIn);

        assertEquals("reader01", signedIn.get(0).getUsername());
        assertTrue(PPUtil.isLogined());
        assertNotNull(UserManager.instance().currentUser().getPpinf());
        PPUtil.logout();
        assertFalse(PPUtil.isLogined());
    }
}
