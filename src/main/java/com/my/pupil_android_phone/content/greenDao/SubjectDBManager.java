/*
 * Keeps unfinished answers in one SQLite table of subject.db behind a single SQLiteOpenHelper.
 * Writes turn a Subject into ContentValues and reads rebuild Subjects column by column, both in
 * COLUMNS order. Instances come only from getInstance, and a task's rows leave the table only
 * through deletePid.
 */
package com.my.pupil_android_phone.content.greenDao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.pupil_android_phone.content.dto.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存做到一半的任务：每答完一页存一行大题（parentId "0"），组合题的小题各存一行（parentId
 * 是大题的题号）。再次进入任务时按保存的行恢复答案、用时和从哪一页接着做。行按存入的先后排列。
 */
public class SubjectDBManager {
    private static final String TABLE = "subject";
    /**
     * COLUMNS order is shared by onCreate, the cursor indices in query and the field array in
     * values; adding or moving a column means changing all three together.
     */
    private static final String[] COLUMNS = {"r_id", "p_id", "result", "time", "fenlei", "parent_id", "df", "img",
            "answer", "k_id", "questiontype", "catalog_id", "topic_html"};
    private static SubjectDBManager instance;
    private final Context app;
    private final SQLiteOpenHelper helper;

    private SubjectDBManager(Context context) {
        app = context.getApplicationContext();
        // The helper creates the file and table lazily, on the first getReadableDatabase or
        // getWritableDatabase call, so constructing the manager does no disk work.
        helper = new SQLiteOpenHelper(app, "subject.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Every column is TEXT; _id supplies the insertion order that query sorts by.
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : COLUMNS) {
                    sql.append(", ").append(column).append(" TEXT");
                }
                db.execSQL(sql.append(")").toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** 一个应用一个；换了应用（如每个测试一个新的）就换一个 */
    public static synchronized SubjectDBManager getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SubjectDBManager(context);
        }
        return instance;
    }

    /** 任务 rId 已存的大题，按存入的先后 */
    public List<Subject> querySubjectByTaskId(String rId) {
        // parent_id is matched against the literal '0', so a row saved with a null parent_id is
        // returned by neither query.
        return query("r_id = ? AND parent_id = '0'", rId);
    }

    /** 任务 rId 里大题 parentPId 已存的小题，按存入的先后 */
    public List<Subject> querySubSubjectByTaskId(String rId, String parentPId) {
        return query("r_id = ? AND parent_id = ?", rId, parentPId);
    }

    public void insertSubject(Subject subject) {
        helper.getWritableDatabase().insert(TABLE, null, values(subject));
    }

    /** 用 subject 的内容改写任务 rId 里题号为 pId 的行 */
    public void updatelastQuestion(String pId, Subject subject, String rId) {
        // Matching both r_id and p_id leaves the same question number in other tasks alone. No
        // match writes nothing, and several matches are all overwritten, including their r_id and
        // p_id.
        helper.getWritableDatabase().update(TABLE, values(subject), "r_id = ? AND p_id = ?", new String[]{rId, pId});
    }

    /** 删掉任务 id 存的所有行（大题和小题） */
    public void deletePid(String id) {
        helper.getWritableDatabase().delete(TABLE, "r_id = ?", new String[]{id});
    }

    /** 任务 rId 各大题用时（秒）的和；小题记的是大题的用时，不重复计 */
    public int getSumTimeValue(String rId) {
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT TOTAL(CAST(time AS INTEGER)) FROM " + TABLE + " WHERE r_id = ? AND parent_id = '0'", new String[]{rId});
        try {
            // TOTAL yields 0.0 rather than NULL when no rows match, and non-numeric time casts to
            // 0, so an unknown task gives 0; e.g. rows with time 30 and 45 sum to 75.
            return c.moveToFirst() ? (int) c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private List<Subject> query(String where, String... args) {
        List<Subject> list = new ArrayList<>();
        // An empty result gives an empty list, never null.
        Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(new Subject.Builder().rId(c.getString(0)).pId(c.getString(1)).result(c.getString(2))
                        .time(c.getString(3)).fenlei(c.getString(4)).parentId(c.getString(5)).df(c.getString(6))
                        .img(c.getString(7)).answer(c.getString(8)).kId(c.getString(9)).questiontype(c.getString(10))
                        .catalogId(c.getString(11)).topicHtml(c.getString(12)).build());
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ContentValues values(Subject s) {
        ContentValues v = new ContentValues();
        String[] fields = {s.getRId(), s.getPId(), s.getResult(), s.getTime(), s.getFenlei(), s.getParentId(), s.getDf(),
                s.getImg(), s.getAnswer(), s.getKId(), s.getQuestiontype(), s.getCatalogId(), s.getTopicHtml()};
        for (int i = 0; i < COLUMNS.length; i++) {
            v.put(COLUMNS[i], fields[i]);
        }
        return v;
    }
}
