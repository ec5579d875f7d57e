package com.brarenix.desihousee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.BindException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.BackendStub;

// Runs the app under Robolectric against the backend stand-in of stubs/ on Config.hostname
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static HttpServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        try {
            backend = BackendStub.start(8080);
        } catch (BindException running) {
            // the stand-in started by hand (README) serves the tests
        }
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop(0);
        }
    }

    @Before
    public void runTasksInPlace() {
        // the AsyncTasks' posts run at once; their results arrive when the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void noNetwork() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static <T extends Activity> T open(Class<T> type, String extra, String value) {
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra(extra, value)).setup().get();
    }

    static DashboardActivity home(String number) {
        return open(DashboardActivity.class, "username", number);
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static void assertStarted(Class<?> type, String extra, String value) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }
}
