/*
 * Robolectric tests of ECDevice initialization and of how login reports to the connect listener.
 * initial binds CCPService in process and initializes with an InitListener; params builds
 * FORCE_LOGIN parameters whose listener adds each state and its error code to two lists that stay
 * index for index in step. Tests call initial before login and wait with idleUntil for a given
 * number of states; tearDown uninitializes ECDevice after each test.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.yuntongxun.ecsdk.booter.CCPService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ECDeviceLoginTest {

    private final List<ECDevice.ECConnectState> states = new ArrayList<ECDevice.ECConnectState>();
    private final List<Integer> codes = new ArrayList<Integer>();
    private boolean initialized;

    @After
    public void tearDown() {
        ECDevice.unInitial();
    }

    /**
     * Waits for at least count states or 5 s and asserts nothing itself; on a timeout the list
     * comparison that follows fails instead.
     */
    private void idleUntil(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (states.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private ECInitParams params(String userId, String token) {
        ECInitParams params = ECInitParams.createParams();
        params.setContext(RuntimeEnvironment.getApplication());
        params.setUserid(userId);
        params.setAppKey("app-key");
        params.setToken(token);
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        // Each callback adds one state and one code, so codes.get(i) is the code for
        // states.get(i).
        params.setOnDeviceConnectListener((state, error) -> {
            states.add(state);
            codes.add(error.errorCode);
        });
        return params;
    }

    private void initial() {
        Application app = RuntimeEnvironment.getApplication();
        CCPService service = Robolectric.setupService(CCPService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCPService.class),
                service.onBind(new Intent(app, CCPService.class)));
        ECDevice.initial(app, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                initialized = true;
            }

            @Override
            public void onError(Exception exception) {
            }
        });
        // Runs the posted service connection, so onInitialized has set the flag before the test
        // asserts it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginReachesTheConnectListener() throws Exception {
        initial();
        assertTrue(initialized);
        assertTrue(ECDevice.isInitialized());

        ECDevice.login(params("13800000001", "token"));
        idleUntil(2);

        assertEquals(Arrays.asList(ECDevice.ECConnectState.CONNECTING, ECDevice.ECConnectState.CONNECT_SUCCESS), states);
        // Index 1 is the code reported with CONNECT_SUCCESS.
        assertEquals(200, (int) codes.get(1));
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, ECDevice.getConnectState());
        assertTrue(ECDevice.isLoggedIn());
    }

    @Test
    public void loginWithoutTokenFails() throws Exception {
        initial();

        // With an empty token the listener gets only CONNECT_FAILED with code 170002, and no
        // CONNECTING before it.
        ECDevice.login(params("13800000001", ""));
        idleUntil(1);

        assertEquals(Arrays.asList(ECDevice.ECConnectState.CONNECT_FAILED), states);
        assertEquals(170002, (int) codes.get(0));
    }
}
