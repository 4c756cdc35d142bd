/*
 * Gives each test a running school server and a created MainService over app statics reset to
 * their start values, and tears both down so nothing carries into the next test. before starts the
 * server, points DataService at it, clears the shared lists and statics, creates the service, and
 * registers callbacks that keep the list of screens current. after finishes and destroys the
 * listed screens, destroys the service, waits until no app thread has a request out, then stops
 * the server. The tests call waitFor, pressBack and shownButtonsHandled in between.
 */
package com.my.pupil_android_phone.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.service.DataService;
import com.my.pupil_android_phone.content.service.MainService;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.Utils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.SchoolServer;

/** The app's host in tests: the school server's stand-in on a free port, and MainService created as the app starts it. */
public class AppRule extends ExternalResource {
    public SchoolServer server;
    /**
     * This is the port passed to server.start. The no-argument constructor passes 0.
     */
    private final int port;
    public ServiceController<MainService> service;
    /** The screens the test created and has not destroyed, each with whether it is resumed. */
    private final Map<Activity, Boolean> screens = new LinkedHashMap<>();

    public AppRule() {
        this(0);
    }

    public AppRule(int port) {
        this.port = port;
    }

    @Override
    protected void before() throws Throwable {
        // The server reads its data from stubs/server/data, a path relative to the test's working
        // directory.
        server = new SchoolServer(new File("stubs/server/data"));
        // DataService.SERVER takes what start returns, so the app's requests go to this test's
        // server.
        DataService.SERVER = server.start(port);
        // Statics live on between tests in one JVM, so the lists, flags, user and every Const and
        // Utils field are reset before the service is created and reads them.
        MainService.allTask.clear();
        MainService.allActivity.clear();
        MainService.is_del = false;
        MainActivity.userInfo = null;
        fresh(Const.class);
        fresh(Utils.class);
        service = Robolectric.buildService(MainService.class).create();
        // These callbacks record every screen the test starts. The resumed flag is set on resume
        // and cleared on pause, and a screen is dropped once destroyed.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                screens.put(activity, false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                screens.put(activity, true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                screens.put(activity, false);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }

    /**
     * Screens the test left open are left as on leaving the app: finished, paused if resumed and
     * destroyed, also those a newer screen of their class took the service's place of. Their timers
     * and the requests still out then end within this test, and reach no screen of the next.
     */
    @Override
    protected void after() {
        Instrumentation instrumentation = new Instrumentation();
        // Iterates over a copy because callActivityOnDestroy triggers onActivityDestroyed, which
        // removes the screen from the map.
        for (Map.Entry<Activity, Boolean> screen : new ArrayList<>(screens.entrySet())) {
            screen.getKey().finish();
            // Only resumed screens are paused, and each is paused before it is destroyed.
            if (screen.getValue()) {
                instrumentation.callActivityOnPause(screen.getKey());
            }
            instrumentation.callActivityOnDestroy(screen.getKey());
        }
        service.destroy();
        // Waiting before stopping the server lets requests still in flight get their replies.
        waitFor(() -> !requestOut());
        server.stop();
    }

    /**
     * The class's statics as a fresh app start has them (Const's and Utils' are all "", 0, false,
     * null or empty): what an earlier test chose in a hall, or when it last tapped, is not this test's.
     */
    private static void fresh(Class<?> statics) throws IllegalAccessException {
        for (Field field : statics.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                // Picks the empty value by field type: a String becomes "", an int 0, a long 0L, a
                // boolean false, a List a new ArrayList, a Map a new HashMap, and anything else
                // null.
                field.set(null, type == String.class ? "" : type == int.class ? 0 : type == long.class ? 0L : type == boolean.class ? false
                        : type == List.class ? new ArrayList<>() : type == Map.class ? new HashMap<>() : null);
            }
        }
    }

    /**
     * Whether a thread of the app's still has a request out or its reply not yet posted (the service's
     * worker, a getData_new or upload thread, a download): its reply must reach this test's screens, not the next test's.
     */
    private static boolean requestOut() {
        // Looks through every live thread's stack, skipping the thread running this check.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // A frame counts if its class sits in a service package or is an anonymous class
                // of BaseActivity or DownloadResources, for example x.service.MainService or
                // x.BaseActivity$2.
                if (thread.getKey() != Thread.currentThread()
                        && frame.getClassName().matches(".*\\.(service\\.\\w+|BaseActivity\\$\\d+|DownloadResources\\$\\d+)")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the main looper run until the condition holds, as the app's replies come in. */
    public void waitFor(BooleanSupplier condition) {
        // Runs up to 1200 rounds with a 25 ms sleep each, about 30 seconds plus looper time. Each
        // round first runs everything the main looper has queued.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks once more after the last round, so a condition that became true at the very end
        // still passes.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** The user presses the back key on the screen: its down and its up, as a phone sends them. */
    public static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Fails if a 下一题 or 提交 shown in the view has no click handler (a layout's android:onClick is one).
     * The question views' btnNext and btnSubmit count by their id, as a screen's countdown relabels them.
     */
    public static void shownButtonsHandled(View view) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A button qualifies by its label or by its id, so a btnNext whose label a countdown has
        // changed is still checked.
        if (view instanceof Button && (List.of("下一题", "提交").contains(((Button) view).getText().toString())
                || view.getId() == R.id.btnNext || view.getId() == R.id.btnSubmit)) {
            assertTrue(((Button) view).getText() + " shown without a handler", view.hasOnClickListeners());
        }
        // Recurses depth-first into every child of a ViewGroup. For a plain view, the instanceof
        // test in the loop condition ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownButtonsHandled(((ViewGroup) view).getChildAt(i));
        }
    }
}
