/*
 * Exercises InputAnswerActivity2 as started from the input button of a WrongSubmit1 or WrongSubmit
 * view placed on a bare Activity. open follows the button's intent into the screen and the test
 * fills it in. Confirm or the title bar's back then finishes the screen, and the test waits until
 * the view's answer shows what was handed back. host and view are set by showWriting or the list
 * test and then read by open and the wait conditions, so a view must be shown before open. A file
 * pick or a recording first presses the reset button to replace what the screen holds.
 */
package com.my.pupil_android_phone.content.activity.HuiYiGuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.leon.lfilepickerlibrary.utils.Constant;
import com.my.pupil_android_phone.content.AppRule;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.BaseActivity;
import com.my.pupil_android_phone.content.activity.RenWuTa.ZoomImageActivity;
import com.my.pupil_android_phone.content.dto.EnglishSub;
import com.my.pupil_android_phone.content.dto.KnowledgeDto;
import com.my.pupil_android_phone.content.util.ConstantSet;
import com.my.pupil_android_phone.content.view.QuestionViewsTest;
import com.my.pupil_android_phone.content.view.WrongSubmit;
import com.my.pupil_android_phone.content.view.WrongSubmit1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The input screen, opened from a written sub-question, hands back a typed answer, a photo (zoomed on a tap), a file and a recording; a task page's kept answer. */
@RunWith(RobolectricTestRunner.class)
public class InputAnswerActivity2Test {
    @Rule
    public AppRule app = new AppRule();
    /**
     * Holds the photo and documents that get picked, so each test starts with new files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Set when a test places its view; open taps the input button inside it.
     */
    private Activity host;
    /**
     * Read by the wait conditions; only showWriting sets it.
     */
    private WrongSubmit1 view;

    /** Taps the view's input button and opens the screen it asks for. */
    private InputAnswerActivity2 open() {
        host.findViewById(R.id.btnInputAnswer).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup runs the screen through resume, so its web view has already loaded the page when
        // the test reads it.
        return Robolectric.buildActivity(InputAnswerActivity2.class, intent).setup().get();
    }

    /** Confirms on the screen and waits until the view shows what it handed back. */
    private void confirm(InputAnswerActivity2 screen, BooleanSupplier shown) {
        screen.findViewById(R.id.confirm).performClick();
        // Confirm finishes the screen at once, but the answer reaches the view later, hence the
        // wait.
        assertTrue(screen.isFinishing());
        app.waitFor(shown);
    }

    /** Replaces what the screen holds with the file picked. */
    private void pickFile(InputAnswerActivity2 screen, File doc) {
        screen.findViewById(R.id.btn_resetImage).performClick();
        screen.findViewById(R.id.btn_sendwenjians).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The result gives the path under the picker library's RESULT_INFO key, as a one-element
        // ArrayList.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Constant.RESULT_INFO, new ArrayList<>(Collections.singletonList(doc.getPath()))));
    }

    /** Replaces what the screen holds with a recording. */
    private void record(InputAnswerActivity2 screen) {
        screen.findViewById(R.id.btn_resetImage).performClick();
        screen.findViewById(R.id.btn_sendluyins).performClick();
        View recorder = ShadowDialog.getLatestDialog().findViewById(R.id.recorderButton);
        // A press followed by a release on the recorder button makes one recording.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Shows a written sub-question (WrongSubmit1) on a host screen; returns its page's URL. */
    private String showWriting() throws Exception {
        // Stores userID 1001, the same id passed to the views built below.
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, 0).edit().putString("userID", "1001").commit();
        String page = QuestionViewsTest.page(app, "writing");
        // One sub-question of question_type 4 with one answer; its page is the URL the screen must
        // load.
        KnowledgeDto kdto = QuestionViewsTest.question("{exerciseId:'19', fenlei:'2', topic_html:'" + page + "', englishSubList:["
                + "{id:'191', question_type:'4', answer_num:'1', html:'" + page + "'}]}");
        EnglishSub sub = kdto.getEnglishSubList().get(0);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        view = new WrongSubmit1(host, sub, "1", "", 0, 1, kdto, "", "1001", "r1");
        host.setContentView(view);
        return page;
    }

    @Test
    public void typedPhotoFileAndRecordedAnswersReachTheView() throws Exception {
        String page = showWriting();
        InputAnswerActivity2 screen = open();
        assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.wbContent)).getLastLoadedUrl());
        ((EditText) screen.findViewById(R.id.et_answer)).setText("My mother is a teacher.");
        confirm(screen, () -> "My mother is a teacher.".equals(view.getEnglishAnswer().getAnswer()));

        File photo = dir.newFile("family.png");
        // Copies a real PNG, so the picked photo decodes and the zoom screen can show it.
        Files.copy(new File("src/main/res/drawable/title_yuxi.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        screen = open();
        screen.findViewById(R.id.btn_sendPicture).performClick();
        // The popup's photo entry starts a pick for result, which is answered with the file's URI.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Tapping the first shown image opens the zoom screen on it.
        screen.findViewById(R.id.image_answer0).performClick();
        ImageView zoomed = Robolectric.buildActivity(ZoomImageActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get()
                .findViewById(R.id.iv_zoom);
        app.waitFor(() -> zoomed.getDrawable() != null);
        confirm(screen, () -> photo.getPath().equals(view.getEnglishAnswer().getImg()));

        File doc = dir.newFile("family.docx");
        screen = open();
        pickFile(screen, doc);
        confirm(screen, () -> doc.getPath().equals(view.getEnglishAnswer().getImg()));

        screen = open();
        record(screen);
        // A recording is saved under ConstantSet.LOCALFILE, so only the start of its path is
        // checked.
        confirm(screen, () -> view.getEnglishAnswer().getImg().startsWith(ConstantSet.LOCALFILE));
    }

    /** The title bar's back keeps the typed text as the back key does; a key other than back is left to the system. */
    @Test
    public void theTitleBarsBackKeepsTheTypedAnswer() throws Exception {
        showWriting();
        InputAnswerActivity2 screen = open();
        assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        ((EditText) screen.findViewById(R.id.et_answer)).setText("My father is a doctor.");
        screen.findViewById(R.id.base_btn_back).performClick();
        assertTrue(screen.isFinishing());
        app.waitFor(() -> "My father is a doctor.".equals(view.getEnglishAnswer().getAnswer()));
    }

    /** A task page in list mode (WrongSubmit, page 2): a recording put in place of a file is what the page keeps. */
    @Test
    public void aListPageKeepsTheRecordingThatReplacedItsFile() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.PREFS, 0).edit().putString("userID", "1001").commit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(new WrongSubmit(host, QuestionViewsTest.question("{exerciseId:'19', answer_num:'1', topic_html:'"
                + QuestionViewsTest.page(app, "writing") + "'}"), "0", "", "r1", "1001", 2));
        InputAnswerActivity2 screen = open();
        pickFile(screen, dir.newFile("family.docx"));
        // The list page exposes no answer to wait on, so what it kept shows only on the next open.
        confirm(screen, () -> true);
        screen = open();
        record(screen);
        confirm(screen, () -> true);

        screen = open();
        // With the recording kept in place of the file, the next open hides the file button and
        // shows the recording one.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_sendwenjians).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_sendluyins).getVisibility());
    }
}
