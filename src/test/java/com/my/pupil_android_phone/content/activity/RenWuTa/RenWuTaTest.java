package com.my.pupil_android_phone.content.activity.RenWuTa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.my.pupil_android_phone.content.AppRule;
import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.DangAnGuan.DownloadPictureActivity;
import com.my.pupil_android_phone.content.activity.HuiYiGuan.ZhenduanReportEnglishActivity;
import com.my.pupil_android_phone.content.activity.MainActivity;
import com.my.pupil_android_phone.content.adapter.RenWuTaAdapter;
import com.my.pupil_android_phone.content.dto.RenWuItemData;
import com.my.pupil_android_phone.content.util.Const;
import com.my.pupil_android_phone.content.util.ConstantSet;
import com.my.pupil_android_phone.content.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The task tower from the home screen's entry: the list, a task's preview, a PK task and where a tapped task goes. */
@RunWith(RobolectricTestRunner.class)
public class RenWuTaTest {
    @Rule
    public AppRule app = new AppRule();

    private RenWuTaActivity tower;
    private XListView list;

    /** Opens the tower from the home screen's entry once the user's data is in, and waits for the first page. */
    private void openTower() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView user = main.findViewById(R.id.main_user);
        app.waitFor(() -> user.getText().toString().contains("王小明"));
        main.findViewById(R.id.main_renwuta).performClick();
        tower = Robolectric.buildActivity(RenWuTaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = tower.findViewById(R.id.xlvReTuTa);
        waitForRows(7);
    }

    private int rows() {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private void waitForRows(int n) {
        app.waitFor(() -> rows() == n && !tower.progressDialog.isShowing());
    }

    private RenWuItemData task(int row) {
        return (RenWuItemData) list.getAdapter().getItem(row + 1);
    }

    /** Taps the task with this id (the list's row 0 is its header) and returns what it started. */
    private Intent tap(String id) {
        for (int row = 0; row < rows(); row++) {
            if (task(row).getId().equals(id)) {
                list.performItemClick(null, row + 1, row + 1);
                return shadowOf(tower).getNextStartedActivity();
            }
        }
        throw new AssertionError("no task " + id);
    }

    /** The "查看更多" row under the list. */
    private View footerHint() {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_my_positive).performClick();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void towerListsThePupilsTasksBySubject() {
        openTower();
        assertEquals("1001", app.server.received("parseCourseData").get(0).get("student_id"));
        assertEquals("总任务数：14", ((TextView) tower.findViewById(R.id.tvTotalCount)).getText().toString());
        assertEquals("已完成任务数：3", ((TextView) tower.findViewById(R.id.tvCompleteCount)).getText().toString());
        RadioButton maths = tower.getMyBaseView().findViewWithTag("02");
        assertEquals(View.VISIBLE, maths.getVisibility());
        assertEquals(View.VISIBLE, tower.findViewById(R.id.btn6).getVisibility());

        maths.performClick();
        View second = list.getChildAt(2); // a row tapped before the new page is in
        long t = SystemClock.uptimeMillis();
        int y = second.getTop() + second.getHeight() / 2;
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        assertNull(shadowOf(tower).getNextStartedActivity());
        waitForRows(7);
        assertEquals("02", app.server.received("renwuta_renwu_list").get(1).get("course_no"));
        assertEquals("总任务数：7", ((TextView) tower.findViewById(R.id.tvTotalCount)).getText().toString());
        assertEquals("已完成任务数：1", ((TextView) tower.findViewById(R.id.tvCompleteCount)).getText().toString());
        for (int row = 0; row < rows(); row++) {
            assertEquals("02", task(row).getCourse_no());
        }
        assertEquals(Const.Mathbook.getBookID(), Const.RENWUTA_BOOKID);

        tower.findViewById(R.id.btnLastRWT).performClick();
        app.waitFor(() -> "总任务数：14".equals(((TextView) tower.findViewById(R.id.tvTotalCount)).getText().toString()));
        assertEquals(Const.LastSubbook.getBookID(), Const.RENWUTA_BOOKID);
    }

    @Test
    public void pagesAreAddedUntilAllAreInAndRefreshStartsAgain() {
        openTower();
        assertEquals(View.VISIBLE, footerHint().getVisibility());
        footerHint().performClick();
        waitForRows(14);
        assertEquals("2", app.server.received("renwuta_renwu_list").get(1).get("page"));
        assertEquals("101", task(0).getId());
        assertEquals("108", task(7).getId());
        assertEquals(View.GONE, footerHint().getVisibility());
        assertEquals("任务已加载完毕", ShadowToast.getTextOfLatestToast());

        pullDown();
        waitForRows(7);
        assertEquals("1", app.server.received("renwuta_renwu_list").get(2).get("page"));
        assertEquals(View.VISIBLE, footerHint().getVisibility());

        // A subject with exactly one full page: nothing more to load.
        ((RadioButton) tower.getMyBaseView().findViewWithTag("02")).performClick();
        app.waitFor(() -> app.server.received("renwuta_renwu_list").size() == 4);
        waitForRows(7);
        assertEquals(View.GONE, footerHint().getVisibility());
    }

    @Test
    public void aTappedTaskOpensWhatItsStateAndTypePick() {
        openTower();
        footerHint().performClick();
        waitForRows(14);

        assertNull(tap("109"));
        assertEquals("任务已过期", ShadowToast.getTextOfLatestToast());

        Intent pkReport = tap("110");
        assertEquals(RenWuTaPkReportActivity.class.getName(), pkReport.getComponent().getClassName());
        assertEquals(app.server.url() + "files/renwuta/pk/report.html?right=4&total=5&usetime=312", pkReport.getStringExtra("html"));
        assertTrue(pkReport.getBooleanExtra("fromRwt", false));

        Intent mathsReport = tap("107");
        assertEquals(ZhenduanReportEnglishActivity.class.getName(), mathsReport.getComponent().getClassName());
        assertEquals(app.server.url() + "files/renwuta/reports/107JS.html", mathsReport.getStringExtra("html"));
        assertEquals("200++", mathsReport.getStringExtra("did"));
        assertEquals(app.server.url() + "files/renwuta/reports/108.html", tap("108").getStringExtra("html"));

        Map<String, Class<?>> opens = Map.of("102", RenWuTaYuXiActivity.class, "103", RenWuTaPKActivity.class,
                "104", RenWuTaDiscussActivity.class, "101", RenWuTaZhishidianENActivity.class, "111", RenWuTaZhishidianENActivity.class,
                "105", RenWuTaZhishidianActivity.class, "106", RenWuTaZhishidianActivity.class, "112", RenWuTaZhishidianActivity.class);
        for (Map.Entry<String, Class<?>> e : opens.entrySet()) {
            Intent intent = tap(e.getKey());
            assertEquals(e.getKey(), e.getValue().getName(), intent.getComponent().getClassName());
            assertEquals(e.getKey(), intent.getStringExtra("id"));
        }
        Intent pk = tap("103");
        assertEquals("103", pk.getStringExtra("renwuID"));
        assertEquals("5103", pk.getStringExtra("schoolrenwu_id"));
    }

    @Test
    public void aDiscussionTaskShowsTheTopicTheServerGives() {
        openTower();
        RenWuTaDiscussActivity discuss = open(RenWuTaDiscussActivity.class, tap("104"));
        TextView text = discuss.findViewById(R.id.tv_discuss_msg);
        app.waitFor(() -> text.getText().length() > 0);
        assertEquals("《秋天的雨》读后研讨", ((TextView) discuss.findViewById(R.id.tv_discuss_title)).getText().toString());
        assertTrue(text.getText().toString().startsWith("读完课文"));
        assertEquals("d104", app.server.received("renwu_getdiscusstopic").get(0).get("did"));
    }

    @Test
    public void anSosTaskOpensItsCoursePackage() {
        openTower();
        int row = 5;
        assertEquals("106", task(row).getId());
        View item = list.getAdapter().getView(row + 1, null, list);
        item.findViewById(R.id.btnPackage).performClick();
        Intent intent = shadowOf(tower).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("isGone", true));
        assertSame(task(row), Const.RENWUITEMDATA);
        PackageActivity pack = open(PackageActivity.class, intent);
        assertEquals("课程包：KC602", ((TextView) pack.findViewById(R.id.tv_package)).getText().toString());

        // a finished one's report opens it too
        footerHint().performClick();
        waitForRows(14);
        ZhenduanReportEnglishActivity report = open(ZhenduanReportEnglishActivity.class, tap("114"));
        report.findViewById(R.id.btn_toPackage).performClick();
        pack = open(PackageActivity.class, shadowOf(report).getNextStartedActivity());
        assertEquals("课程包：KC613", ((TextView) pack.findViewById(R.id.tv_package)).getText().toString());
    }

    @Test
    public void thePreviewOpensEachKindOfResourceAndStartsTheTask() throws Exception {
        openTower();
        RenWuTaYuXiActivity preview = open(RenWuTaYuXiActivity.class, tap("102"));
        XListView res = preview.findViewById(R.id.xlvReTuTaYuXi);
        assertEquals(4 + 2, res.getAdapter().getCount());

        // Not on WiFi, each resource asks first; every tap is reported.
        res.performItemClick(null, 1, 1);
        confirmDialog();
        VideoView video = open(RenWuTaYuXiVideoActivity.class, shadowOf(preview).getNextStartedActivity()).findViewById(R.id.vv_video);
        assertEquals(app.server.url() + "files/video/CC0102A.mp4", shadowOf(video).getVideoURIString());

        String audio = app.server.url() + "files/renwuta/res/a1.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(500, 0));
        View audioRow = res.getAdapter().getView(2, null, res);
        res.performItemClick(audioRow, 2, 2);
        confirmDialog();
        assertSame(audioRow.findViewById(R.id.iv_yufuxi), RenWuTaYuXiActivity.mAnimView);
        assertTrue(((AnimationDrawable) RenWuTaYuXiActivity.mAnimView.getBackground()).isRunning());

        File doc = new File(ConstantSet.LOCALFILE, "12fenshu.pdf");
        doc.delete();
        res.performItemClick(null, 3, 3);
        confirmDialog();
        app.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent view = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(doc.getPath(), view.getData().getPath());
        assertTrue(new String(Files.readAllBytes(doc.toPath()), "UTF-8").startsWith("%PDF"));

        res.performItemClick(null, 4, 4);
        confirmDialog();
        DownloadPictureActivity picture = open(DownloadPictureActivity.class, shadowOf(preview).getNextStartedActivity());
        WebView page = (WebView) ((ViewGroup) picture.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.server.url() + "files/renwuta/res/fenshu.png", shadowOf(page).getLastLoadedUrl());
        app.waitFor(() -> app.server.received("renwuta_setvideoflag").size() == 4);
        assertEquals("102", app.server.received("renwuta_setvideoflag").get(3).get("renwuID"));

        preview.findViewById(R.id.bt_start_test).performClick();
        Intent start = shadowOf(preview).getNextStartedActivity();
        assertEquals(RenWuTaZhishidianActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("5102", start.getStringExtra("schoolrenwu_id"));
        assertTrue(preview.isFinishing());
    }

    /** The screen's buttons ignore a second tap within half a second. */
    private static void tapLater(View button) throws InterruptedException {
        Thread.sleep(600);
        button.performClick();
    }

    @Test
    public void aPkTaskAnswersItsQuestionsAndOpensItsReport() throws Exception {
        openTower();
        RenWuTaPKActivity pk = open(RenWuTaPKActivity.class, tap("103"));
        ViewGroup middle = pk.findViewById(R.id.rl_middle);
        TextView finished = pk.findViewById(R.id.text_renwuta_pk_num1);
        app.waitFor(() -> middle.findViewWithTag("mysingleparent") != null && "1/4".equals(finished.getText().toString()));
        AppRule.pressBack(pk);
        assertFalse("the back key only asks", pk.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_my_negative).performClick();

        middle.findViewById(R.id.btnB).performClick();
        tapLater(pk.findViewById(R.id.btn_renwuta_pk_next));
        app.waitFor(() -> middle.findViewWithTag("judgeparent") != null);
        middle.findViewById(R.id.rbyes).performClick();
        tapLater(pk.findViewById(R.id.btn_renwuta_pk_next));
        app.waitFor(() -> middle.findViewWithTag("mysingleparent") != null);
        assertEquals(View.INVISIBLE, pk.findViewById(R.id.btn_renwuta_pk_next).getVisibility());
        assertEquals(2, app.server.received("checkrenwustatus").size());

        middle.findViewById(R.id.btnA).performClick();
        tapLater(pk.findViewById(R.id.btn_renwuta_pk_finish));
        confirmDialog();
        app.waitFor(() -> shadowOf(pk).peekNextStartedActivity() != null);
        RenWuTaPkReportActivity report = open(RenWuTaPkReportActivity.class, shadowOf(pk).getNextStartedActivity());
        String shown = shadowOf((WebView) report.findViewById(R.id.wbReport)).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith(app.server.url() + "files/renwuta/pk/report.html?right=2&total=3&usetime="));
        assertEquals("5103", app.server.received("getpkreport").get(0).get("taskid"));
    }

    /** A PK task whose first question is a group question (32): it shows, and its sub-answers reach the report. */
    @Test
    public void aGroupQuestionInAPkTaskIsAnsweredAndReported() throws Exception {
        openTower();
        Intent intent = tap("103");
        intent.putExtra("renwuID", "115");
        intent.putExtra("schoolrenwu_id", "5115");
        RenWuTaPKActivity pk = Robolectric.buildActivity(RenWuTaPKActivity.class, intent).create().start().resume().get();
        ViewGroup middle = pk.findViewById(R.id.rl_middle);
        app.waitFor(() -> middle.findViewWithTag("all_blank") != null && !pk.progressDialog.isShowing());

        middle.findViewById(R.id.btnC).performClick();
        tapLater(pk.findViewById(R.id.btn_renwuta_pk_finish));
        confirmDialog();
        app.waitFor(() -> !app.server.received("getpkreport").isEmpty());
        JSONObject sub = new JSONArray(app.server.received("getpkreport").get(0).get("list")).getJSONObject(0).getJSONArray("list").getJSONObject(0);
        assertEquals("q41", sub.getString("qid"));
        assertEquals("C", sub.getString("answer"));
    }

    /** A row recycled from another task shows only the bound task's own icons and button. */
    @Test
    public void aRecycledRowShowsOnlyItsOwnTasksLook() throws Exception {
        Map<String, JsonObject> tasks = new HashMap<>();
        for (JsonElement t : app.server.json("renwuta.json").getAsJsonObject().getAsJsonObject("tasks").getAsJsonArray("1001")) {
            tasks.put(t.getAsJsonObject().get("id").getAsString(), t.getAsJsonObject());
        }
        JsonObject finishedHomework = tasks.get("113").deepCopy();
        finishedHomework.addProperty("isfinish", "1");
        ArrayList<RenWuItemData> rows = new ArrayList<>();
        for (JsonObject t : List.of(tasks.get("101"), tasks.get("103"), tasks.get("109"), tasks.get("112"), finishedHomework)) {
            rows.add(new Gson().fromJson(t, RenWuItemData.class));
        }
        RenWuTaAdapter adapter = new RenWuTaAdapter(RuntimeEnvironment.getApplication(), rows, null, null);
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        assertNull("a PK task has no status icon", row.findViewById(R.id.iv_yuxi_pic).getBackground());
        adapter.getView(2, adapter.getView(0, row, null), null);
        assertNull("a diagnosis task has no left image", row.findViewById(R.id.img_left).getBackground());
        adapter.getView(4, adapter.getView(3, row, null), null);
        assertEquals("看报告", ((TextView) row.findViewById(R.id.btnRight)).getText().toString());
    }
}
