package com.lorvevia.magictalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.lorvevia.magictalk.service.PlayService;
import com.lorvevia.magictalk.service.XlogService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The two services of the manifest. No code of the first commit starts either of them, so they are
 * started as the system starts a declared service on a start intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    static void assertDeclared(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        assertEquals(intent.getComponent().getClassName(), info.serviceInfo.name);
    }

    @Test
    public void playServiceListensWhileItRuns() {
        Intent intent = new Intent(app, PlayService.class);
        assertDeclared(intent);
        ServiceController<PlayService> controller = Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 1);
        PlayService service = controller.get();

        // its screen receiver (the action it listens for is a hidden string) is registered while it runs
        int registered = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == service.screenReceiver) registered++;
        }
        assertEquals(1, registered);

        controller.destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertTrue(wrapper.broadcastReceiver != service.screenReceiver);
        }
    }

    @Test
    public void xlogServiceHandlesItsLogIntentAndStops() throws Exception {
        Intent intent = new Intent(app, XlogService.class).putExtra(XlogService.LOG_EXTRA_KEY, "crash");
        assertDeclared(intent);
        ServiceController<XlogService> controller = Robolectric.buildService(XlogService.class, intent).create().startCommand(0, 1);

        // onHandleIntent runs on the service's own worker thread: device info, flush, upload-token request
        // (the request stops in RetrofitAdapter's interceptor, whose header name is a hidden string)
        for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }
}
