package com.my.pupil_android_phone.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.service.DataService;
import com.my.pupil_android_phone.content.service.MainService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.SchoolServer;

/** The app's host in tests: the school server's stand-in on a free port, and MainService created as the app starts it. */
public class AppRule extends ExternalResource {
    public SchoolServer server;
    private final int port;
    public ServiceController<MainService> service;

    public AppRule() {
        this(0);
    }

    public AppRule(int port) {
        this.port = port;
    }

    @Override
    protected void before() throws Throwable {
        server = new SchoolServer(new File("stubs/server/data"));
        DataService.SERVER = server.start(port);
        MainService.allTask.clear();
        MainService.allActivity.clear();
        MainService.is_del = false;
        MainActivity.userInfo = null;
        service = Robolectric.buildService(MainService.class).create();
    }

    /** Screens the test left open are destroyed, as on leaving the app: their timers must not reach the next test. */
    @Override
    protected void after() {
        for (Activity screen : new ArrayList<>(MainService.allActivity)) {
            if (!screen.isDestroyed()) {
                new Instrumentation().callActivityOnDestroy(screen);
            }
        }
        service.destroy();
        server.stop();
    }

    /** Lets the main looper run until the condition holds, as the app's replies come in. */
    public void waitFor(BooleanSupplier condition) {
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
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button && (List.of("下一题", "提交").contains(((Button) view).getText().toString())
                || view.getId() == R.id.btnNext || view.getId() == R.id.btnSubmit)) {
            assertTrue(((Button) view).getText() + " shown without a handler", view.hasOnClickListeners());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownButtonsHandled(((ViewGroup) view).getChildAt(i));
        }
    }
}
