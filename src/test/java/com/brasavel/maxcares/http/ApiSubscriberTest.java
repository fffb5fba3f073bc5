/*
 * Calls the account API through LoginApi with an IApiSubscriberCallBack against the test server,
 * then checks what comes back. Result records the last onNext and onError values and whether
 * onCompleted ran. Each test starts a call with one Result and waits, through TestCloud.until, for
 * the flag it expects. register() sends a verification code and registers with the code the server
 * recorded, which the login tests need before they can log in.
 */
package com.brasavel.maxcares.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brasavel.maxcares.TestCloud;
import com.brasavel.maxcares.http.base.BaseApiResultData;
import com.brasavel.maxcares.login.entity.LoginInfo;
import com.brasavel.maxcares.login.entity.UserInfo;
import com.brasavel.maxcares.login.net.LoginApi;
import com.brasavel.maxcares.login.request.LoginRequest;
import com.brasavel.maxcares.login.request.RegisterRequest;
import com.brasavel.maxcares.login.request.SendCodeRequest;
import com.brasavel.maxcares.login.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server calls through LoginApi and ApiSubscriber against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ApiSubscriberTest {
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.get();
        // A plain Activity is the context every LoginApi call is given; the token test checks that
        // it gets finished.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records what a call hands back. */
    static final class Result<T> implements IApiSubscriberCallBack<T> {
        /**
         * Atomic fields and the volatile flag make values set in the callbacks visible to the
         * polling in TestCloud.until, whatever thread the callback runs on.
         */
        final AtomicReference<T> next = new AtomicReference<>();
        final AtomicReference<ErrorResponse> error = new AtomicReference<>();
        volatile boolean completed;

        @Override
        public void onCompleted() {
            completed = true;
        }

        @Override
        public void onError(ErrorResponse e) {
            error.set(e);
        }

        @Override
        public void onNext(T t) {
            next.set(t);
        }
    }

    private void register(String email, String password) throws Exception {
        SendCodeRequest send = new SendCodeRequest();
        send.setAccount(email);
        send.setType(1);
        Result<BaseApiResultData<?>> sent = new Result<>();
        LoginApi.Companion.getInstance().sendVeriﬁcationCode(activity, send, sent);
        // The code must be issued before codeSentTo can return it, so this wait comes first.
        TestCloud.until(() -> sent.completed);
        RegisterRequest register = new RegisterRequest();
        register.setAccount(email);
        register.setPassword(password);
        register.setCode(server.codeSentTo(email));
        Result<BaseApiResultData<UserInfo>> registered = new Result<>();
        LoginApi.Companion.getInstance().register(activity, register, registered);
        TestCloud.until(() -> registered.completed);
        // A null here means registration failed, and the logins that follow could not succeed.
        assertNotNull(registered.next.get());
    }

    @Test
    public void registerWithTheMailedCodeThenLogIn() throws Exception {
        register("ana@mail.test", "secret123");
        LoginRequest login = new LoginRequest();
        login.setAccount("ana@mail.test");
        login.setPassword("secret123");
        Result<BaseApiResultData<LoginInfo>> result = new Result<>();
        LoginApi.Companion.getInstance().login(activity, login, result);
        TestCloud.until(() -> result.completed);
        // Only the length is checked, because the token's form is up to the server.
        assertTrue(result.next.get().getData().getAccessToken().length() > 10);
    }

    @Test
    public void serverRefusalReachesTheFailurePath() throws Exception {
        register("bo@mail.test", "secret123");
        LoginRequest login = new LoginRequest();
        login.setAccount("bo@mail.test");
        login.setPassword("wrong-pass");
        Result<BaseApiResultData<LoginInfo>> result = new Result<>();
        LoginApi.Companion.getInstance().login(activity, login, result);
        // The wait ends on completed, so a refused call must still reach onCompleted after
        // onError.
        TestCloud.until(() -> result.completed);
        // A refused call delivers no onNext value.
        assertEquals(null, result.next.get());
        assertEquals("wrong account or password", result.error.get().getMessage());
    }

    @Test
    public void unknownTokenForcesANewLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stores a token the server never issued.
        app.getSharedPreferences("com.valrono.superapp", Context.MODE_PRIVATE).edit().putString("access_token", "stale").commit();
        Result<BaseApiResultData<UserInfo>> result = new Result<>();
        LoginApi.Companion.getInstance().getUserInfo(activity, result);
        // Waits for the login screen to be started rather than for a callback.
        TestCloud.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides opening the login screen, the call clears the stale token and finishes the
        // calling activity.
        assertEquals("", app.getSharedPreferences("com.valrono.superapp", Context.MODE_PRIVATE).getString("access_token", ""));
        assertTrue(activity.isFinishing());
    }
}
