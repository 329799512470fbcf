package com.evnolin.android.component.passport.data.network;

import com.evnolin.android.component.passport.Passport;
import com.evnolin.android.component.passport.data.config.PassportPlatform;
import com.evnolin.android.component.passport.data.exception.RequestErrorException;
import com.evnolin.android.component.passport.data.logger.PassportDataLogger;
import com.evnolin.android.component.passport.data.model.Login;
import com.evnolin.android.component.passport.data.model.MobileMessage;
import com.evnolin.android.component.passport.data.model.Token;
import com.evnolin.android.component.passport.util.TokenFieldUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.observers.TestObserver;
import okio.ByteString;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The passport component's own data layer against the stub server's passport contract. */
@RunWith(RobolectricTestRunner.class)
public class NewerPassportServerTest {
    private PassportServiceImpl mService;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void setUp() {
        Passport.getInstance().initPassport(RuntimeEnvironment.getApplication(), "1001", "test-key", PassportPlatform.RELEASE);
        mService = new PassportServiceImpl(PassportPlatform.RELEASE);
    }

    /** A wrong password is refused; the right one gives a token whose user has a profile; a changed password counts. */
    @Test
    public void passwordLoginProfileAndPasswordChange() {
        assertNull(login("reader01", "654321").getToken());
        Login login = login("reader01", "123456");
        String uid = TokenFieldUtil.uid(login.getToken());
        assertEquals("reader01", mService.getUserInfo(uid).blockingFirst().getUsername());

        mService.modifyPassword(uid, "gameportal", "newpass88", "", "").blockingFirst();
        assertNull(login("reader01", "123456").getToken());
        assertEquals(uid, TokenFieldUtil.uid(login("reader01", "newpass88").getToken()));
    }

    /** The password sign-in posts its fields: the address the request goes to carries no password. */
    @Test
    public void passwordLoginKeepsThePasswordOutOfTheAddress() {
        PassportDataLogger.get().setDebug(true); // logs each call's method and address
        try {
            mService = new PassportServiceImpl(PassportPlatform.RELEASE);
            assertNotNull(login("reader01", "123456").getToken());
        } finally {
            PassportDataLogger.get().setDebug(false);
        }
        String call = ShadowLog.getLogsForTag("Retrofit2Creater").stream().map(l -> l.msg)
                .filter(m -> m.contains("/sso/gettoken")).findFirst().get();
        assertTrue(call, call.startsWith("POST ") && !call.contains("password")
                && !call.contains(ByteString.encodeUtf8("123456").md5().hex()));
    }

    private Login login(String name, String password) {
        return mService.login(name, ByteString.encodeUtf8(password).md5().hex(), "", null, null, null)
                .onErrorReturnItem(new Login()).blockingFirst();
    }

    /** Phone sign-in: the code sent is checked; a wrong one is refused, the right one signs in with the phone bound. */
    @Test
    public void phoneCodeLogin() {
        MobileMessage sent = mService.getLoginMobileCaptcha("13800138000", "", "", "", "").blockingFirst();
        assertEquals(32, sent.getCodehash().length());
        try {
            mService.loginByMobile("13800138000", "000000").blockingFirst();
            fail("wrong code accepted");
        } catch (RuntimeException expected) {
            // refused
        }
        Token token = mService.loginByMobile("13800138000", "138000").blockingFirst();
        assertTrue(TokenFieldUtil.isBindMobile(token));
    }

    /** A code asked for a number the server refuses: the refusal comes back with the server's message. */
    @Test
    public void refusedCodeRequestKeepsTheServersMessage() {
        TestObserver<MobileMessage> sent = mService.getLoginMobileCaptcha("1380013800", "", "", "", "").test();
        sent.awaitTerminalEvent();
        sent.assertError(e -> e instanceof RequestErrorException && "手机号不正确".equals(e.getMessage()));
    }
}
