/*
 * Robolectric tests of the passport component, driven through its public entry points with the
 * main looper paused, so posted work runs only when a test idles the looper. A class-wide
 * StubServer answers the network calls, and waitUntil advances the looper until those answers show
 * in the UI. Callback outcomes are appended to mEvents as text such as "fail;", and each test
 * compares that text. Tests that sign in log out at the end, because Passport's signed-in user
 * outlives a single test.
 */
package com.evnolin.android.component.passport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnolin.android.component.common.util.file.CacheFile;
import com.evnolin.android.component.common.util.jackson.MapperUtil;
import com.evnolin.android.component.passport.data.config.PassportPlatform;
import com.evnolin.android.component.passport.data.model.User;
import com.evnolin.android.component.passport.page.PassportActivity;
import com.evnolin.android.component.passport.page.common.dialog.ImageCaptchaDialog;
import com.evnolin.android.component.passport.page.login.AccountLoginFragment;
import com.evnolin.android.component.passport.page.login.LoginContainerFragment;
import com.evnolin.android.component.passport.page.mobile.BindMobileFragment;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The passport component as a caller uses it: Passport.navLogin opens PassportActivity on its login page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PassportJobsTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with empty text.
     */
    private final StringBuilder mEvents = new StringBuilder();

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any test sends a request.
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Re-initializes the shared Passport singleton before each test, with a fixed app id and
        // key.
        Passport.getInstance().initPassport(RuntimeEnvironment.getApplication(), "1001", "test-key", PassportPlatform.RELEASE);
    }

    private PassportActivity openLogin() {
        // A plain host Activity is needed because navLogin starts PassportActivity from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Passport.getInstance().navLogin(host, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                mEvents.append("success;");
            }

            @Override
            public void onLoginFail() {
                mEvents.append("fail;");
            }
        });
        // Under Robolectric, navLogin only records the started Intent, so the test builds
        // PassportActivity from that Intent itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PassportActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PassportActivity> controller = Robolectric.buildActivity(PassportActivity.class, intent).setup();
        // Paused looper mode leaves fragment transactions pending until the looper is idled, so
        // the login page exists only after this call.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void navLoginShowsTheLoginPageAndLeavingItReportsNoLogin() {
        PassportActivity activity = openLogin();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("LoginContainerFragment");
        assertNotNull(page);
        // Checks the toolbar title and the two tab labels, with phone number first and account
        // password second.
        assertEquals("登录", ((TextView) page.getView().findViewById(R.id.toolbar_title_text)).getText().toString());
        TabLayout tabs = page.getView().findViewById(R.id.tab);
        assertEquals("手机号", tabs.getTabAt(0).getText().toString());
        assertEquals("账号密码", tabs.getTabAt(1).getText().toString());

        // Finishing without signing in must report onLoginFail exactly once, which leaves mEvents
        // as "fail;".
        activity.finish();
        assertEquals("fail;", mEvents.toString());
    }

    @Test
    public void smsLoginRefusesAShortPhoneAndAWrongCode() {
        PassportActivity activity = openLogin();
        View root = activity.findViewById(R.id.container);
        EditText mobile = root.findViewById(R.id.account);
        EditText code = root.findViewById(R.id.captcha);
        View login = root.findViewById(R.id.login);

        // Ten digits, one short of the eleven that the toast asks for.
        mobile.setText("1380013800");
        login.performClick();
        assertTrue(ShadowToast.showedToast("手机号必须为11位"));

        // A valid eleven-digit number passes the length check, so the code check is reached next.
        mobile.setText("13800138000");
        code.setText("123456");
        login.performClick();
        // no code was sent, so any code typed is not the one sent
        assertTrue(ShadowToast.showedToast("验证码不正确"));
        // Neither callback fires on a refused attempt.
        assertTrue(mEvents.length() == 0);
    }

    @Test
    public void userCenterWithoutASignedInUserAsksToSignIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // No user is set during setUp, so the user center refuses to open for a signed-out caller.
        Passport.getInstance().navUserCenter(host, new UserCenterCallback() {
            @Override
            public void authSuccess(User user) {
                mEvents.append("authSuccess;");
            }

            @Override
            public void authFail() {
                mEvents.append("authFail;");
            }

            @Override
            public void onRefresh(User user) {
            }

            @Override
            public void onBack() {
                mEvents.append("back;");
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        PassportActivity activity = Robolectric.buildActivity(PassportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal shows a sign-in toast, calls authFail once and puts the login container in
        // the user center's place.
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertEquals("authFail;", mEvents.toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LoginContainerFragment").isAdded());
    }

    @Test
    public void newPasswordMustBeTypedTwiceTheSame() throws Exception {
        // Sets the current user straight from JSON, so the page started at step two of the
        // password change has a user.
        Passport.getInstance().setUser(MapperUtil.stringMapToObject(
                "{\"uid\":\"1001\",\"mobile\":\"13800138000\",\"is_bind_mobile\":1}", User.class));
        // START_PAGE chooses the page PassportActivity opens on, here through the string key
        // modify_password_step_2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassportActivity.class)
                .putExtra(PassportActivity.START_PAGE, "modify_password_step_2");
        PassportActivity activity = Robolectric.buildActivity(PassportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.password1).findViewById(R.id.password)).setText("secret-1");
        ((EditText) activity.findViewById(R.id.password2).findViewById(R.id.password)).setText("secret-2");
        // The two password fields differ, so confirming shows the mismatch toast.
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("两次输入密码不相同", ShadowToast.getTextOfLatestToast());
    }

    /** An account with no phone signs in, binds one on the page that follows, and the passport page closes. */
    @Test
    public void signInWithoutAPhoneBindsOneAndCloses() throws Exception {
        PassportActivity activity = openLogin();
        // The account form lives in the login container's child fragment manager and is found by
        // its type.
        View form = activity.getSupportFragmentManager().findFragmentByTag("LoginContainerFragment").getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof AccountLoginFragment).findFirst().get().getView();
        ((EditText) form.findViewById(R.id.account)).setText("starfan");
        ((EditText) form.findViewById(R.id.password)).setText("123456");
        form.findViewById(R.id.login).performClick();
        // Signing in goes through the server, so the test waits until a BindMobileFragment has
        // been added.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BindMobileFragment));

        View bind = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BindMobileFragment).findFirst().get().getView();
        ((EditText) bind.findViewById(R.id.account)).setText("13912345678");
        // Asks for a code, then waits for the toast saying it was sent before typing one.
        bind.findViewById(R.id.fetchCaptcha).performClick();
        waitUntil(() -> "发送成功，请查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.captcha)).setText("345678"); // the stand-in's code: the phone's last six digits
        bind.findViewById(R.id.bindMobile).performClick();
        // Binding completes the login, so the activity finishes and onLoginSuccess leaves
        // "success;".
        waitUntil(activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("success;", mEvents.toString());
        Passport.getInstance().logout(); // the other tests start signed out
    }

    /** The image captcha's dialog is open when the passport page is made anew: the new page has no session for it, so it closes. */
    @Test
    public void captchaDialogOpenWhenThePageIsMadeAnewCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassportActivity.class)
                .putExtra(PassportActivity.START_PAGE, "navLogin");
        // Opens directly on the login container through the key navLogin.
        ActivityController<PassportActivity> controller = Robolectric.buildActivity(PassportActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LoginContainerFragment page = (LoginContainerFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("LoginContainerFragment");
        // Shows the dialog for session id sid1, with the container as its parent; the test then
        // finds it under the tag captcha.
        ImageCaptchaDialog.newInstanceAndShow("sid1", page, captcha -> mEvents.append(captcha));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("captcha"));

        // recreate destroys the activity and rebuilds it from saved state; the restored dialog
        // must dismiss itself, so the tag lookup finds nothing.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("captcha"));
    }

    /** A signed-in user picks a new avatar; the passport page is made anew while the crop app is open, and the crop it returns is uploaded. */
    @Test
    public void avatarCroppedWhileThePageIsMadeAnewIsUploaded() throws Exception {
        PassportActivity login = openLogin();
        View form = login.getSupportFragmentManager().findFragmentByTag("LoginContainerFragment").getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof AccountLoginFragment).findFirst().get().getView();
        ((EditText) form.findViewById(R.id.account)).setText("13800138000");
        ((EditText) form.findViewById(R.id.password)).setText("123456");
        form.findViewById(R.id.login).performClick();
        // Here the login page finishes once sign-in succeeds, with no binding step in between.
        waitUntil(login::isFinishing);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassportActivity.class)
                .putExtra(PassportActivity.START_PAGE, "user_center");
        ActivityController<PassportActivity> controller = Robolectric.buildActivity(PassportActivity.class, intent).setup();
        // The user center is ready once the nickname from the server's answer shows in the
        // nickName view.
        waitUntil(() -> "玩家8000".equals(((TextView) controller.get().findViewById(R.id.nickName)).getText().toString()));
        controller.get().findViewById(R.id.avatar).performClick();
        ShadowActivity shadow = shadowOf(controller.get());
        // Clicking the avatar starts an image picker for a result, and the test answers it with
        // one picked file.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        ArrayList<ImageFile> images = new ArrayList<>();
        images.add(new ImageFile(1, "picked.png", new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png").getPath()));
        // Delivers the pick under the extra key ResultPickImage, and the page then starts the crop
        // action.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", images));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the crop app writes the cropped picture to the output it was given
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the file into CacheFile's directory under the last path segment of the output
        // Uri, where the page will look for the cropped picture.
        Files.write(new File(CacheFile.getCacheDir(controller.get()), output.getLastPathSegment()).toPath(), new byte[]{1, 2, 3});

        // The activity is rebuilt before the crop result arrives, so the result reaches a new
        // instance; the upload toast then shows that this new instance still found the output.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Calls onActivityResult directly, with the crop's request code and an empty Intent.
        controller.get().onActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Passport.getInstance().logout(); // the other tests start signed out
    }

    /** Runs the main looper while the stub server's answers come in, until the condition holds. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each with 50 ms of looper time and 20 ms of real sleep, so about 10
        // s of real waiting before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The real sleep gives network threads time to deliver, since idling the looper only
            // moves Robolectric's clock forward.
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
