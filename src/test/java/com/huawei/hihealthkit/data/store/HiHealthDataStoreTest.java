/*
 * Checks that a step query reports failure through its callback when the health app's service
 * cannot be bound. The callback pushes each code and data pair onto a blocking queue; next waits
 * up to ten seconds for one and returns null on timeout, so a missing callback ends as an error
 * instead of a hang.
 */
package com.huawei.hihealthkit.data.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.huawei.hihealth.HiHealthKitExtendApi;
import com.huawei.hihealthkit.HiHealthDataQuery;
import com.huawei.hihealthkit.data.type.HiHealthDataType;

import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HiHealthDataStoreTest {
    /**
     * The service component the kit binds to; marking it unbindable stands for the health app
     * being absent.
     */
    private static final ComponentName HEALTH =
            new ComponentName("com.huawei.health", "com.huawei.hihealthservice.HiHealthService");
    private static final int STEP = HiHealthDataType.DATA_POINT_STEP_SUM;

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();

    private Object[] next() throws InterruptedException {
        return results.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Builds a step-sum query from local midnight up to now; now is taken before the fields are
     * zeroed, so at 14:30 the range runs from 00:00 to 14:30.
     */
    private HiHealthDataQuery today() {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return new HiHealthDataQuery(STEP, c.getTimeInMillis(), now, null);
    }

    @Test
    public void withoutTheHealthAppTheReadReportsNoService() throws Exception {
        shadowOf(app).declareComponentUnbindable(HEALTH);
        // The disconnect call on the shared instance drops any connection an earlier test left, so
        // the query finds no API.
        HiHealthKitExtendApi.getInstance(null).onServiceDisconnected(HEALTH);

        HiHealthDataStore.execQuery(app, today(), 0, (code, data) -> results.add(new Object[]{code, data}));
        Object[] read = next();
        // Failure arrives as code 1, with a message that names the missing API.
        assertEquals(1, read[0]);
        assertEquals("execQuery mApiAidl is null", read[1]);
    }
}
