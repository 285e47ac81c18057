/*
 * Keeps the app's local SQLite store for notices, private letters, downloaded lessons and their
 * actions, behind one shared instance. getInstance fills static fields that the query and update
 * methods read: the open database, a DAO session and one DAO per table. Queries that belong to a
 * user are filtered by the static userId read from stored preferences. Letter conversations are
 * matched in both directions between that user and another. Lessons and actions are converted
 * between the persisted HitLesson/HitAction rows and the Lesson/Action objects that callers pass
 * in and get back.
 */
package com.jalbetro.onehit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.jalbetro.onehit.Action;
import com.jalbetro.onehit.Lesson;
import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.LetterDao;
import com.jalbetro.onehit.Notice;
import com.jalbetro.onehit.NoticeDao;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.trainvideo.DaoMaster;
import com.jalbetro.onehit.trainvideo.DaoSession;
import com.jalbetro.onehit.trainvideo.HitAction;
import com.jalbetro.onehit.trainvideo.HitActionAudioDao;
import com.jalbetro.onehit.trainvideo.HitActionDao;
import com.jalbetro.onehit.trainvideo.HitLesson;
import com.jalbetro.onehit.trainvideo.HitLessonDao;

import java.util.ArrayList;
import java.util.List;

public class DataBaseManager {

    /**
     * Created eagerly when the class loads; both constructors are private, so getInstance hands
     * out only this object.
     */
    private static DataBaseManager dbManager = new DataBaseManager();

    /**
     * Holds the application context rather than the caller's, so keeping it in a static field does
     * not hold on to a screen.
     */
    private static Context context;

    /**
     * Current user's id. It stays empty until getInstance finds a stored user, and owner-scoped
     * methods return early or null while it is empty. When no user is stored on a later call, the
     * previous id is kept.
     */
    private static String userId = "";

    /**
     * Every call rereads the stored user, opens "onehit-db" if it is not open, and replaces every
     * static DAO. Call it before any other method. It always returns the same instance.
     */
    public static DataBaseManager getInstance(Context context) {
        DataBaseManager.context = context.getApplicationContext();
        UserBean userInfo = OneHitSharePreferences.getInstance(context).getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        // The helper and DaoMaster are built only when there is no handle or it was closed, so
        // repeated calls reuse one connection.
        if (db == null || !db.isOpen()) {
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, "onehit-db", null);
            db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
        }
        // A new session is taken on every call and every DAO field is reassigned from it, so all
        // DAOs share this session's database.
        daoSession = daoMaster.newSession();
        letterDao = daoSession.getLetterDao();
        noticeDao = daoSession.getNoticeDao();
        hitActionAudioDao = daoSession.getHitActionAudioDao();
        hitActionDao = daoSession.getHitActionDao();
        hitLessonDao = daoSession.getHitLessonDao();
        return dbManager;
    }

    private DataBaseManager() {
    }

    private DataBaseManager(Context context) {
    }

    /**
     * These static fields are null until getInstance first runs; any method called earlier throws
     * NullPointerException on them.
     */
    private static DaoMaster daoMaster;

    private static DaoSession daoSession;

    private static SQLiteDatabase db;

    private static NoticeDao noticeDao;

    private static LetterDao letterDao;

    private static HitActionAudioDao hitActionAudioDao;

    private static HitActionDao hitActionDao;

    private static HitLessonDao hitLessonDao;


    public long addNotice(Notice notice) {
        // Returns the row id reported by the DAO insert, which is also logged.
        long result = noticeDao.insert(notice);
        Log.d("DB", "addNotice" + result);
        return result;
    }

    public long addLetter(Letter letter) {
        // Selection is cleared before saving, so each letter is stored unselected.
        letter.setSelected(false);
        long result = letterDao.insert(letter);
        return result;
    }

    /**
     * 清除与某人的会话
     */
    public void deleteAllLetter(String to_user_id) {
        // Without both ids the delete is skipped.
        if (TextUtils.isEmpty(to_user_id) || TextUtils.isEmpty(userId))
            return;
        // The bind order below pairs with this text: (from = userId and to = other) or (to =
        // userId and from = other). For user u1 and other u2, this removes both the u1→u2 and the
        // u2→u1 rows. The owner id is not part of the filter.
        String sql_string = "delete from " + "LETTER" + " where ("
                + LetterDao.Properties.Letter_from_user_id.columnName + " = ? and "
                + LetterDao.Properties.Letter_to_user_id.columnName + " = ?) or ("
                + LetterDao.Properties.Letter_to_user_id.columnName + " = ? and " +
                LetterDao.Properties.Letter_from_user_id.columnName + " = ?)";
        letterDao.getDatabase().execSQL(sql_string, new Object[]{userId, to_user_id, userId, to_user_id});
    }

    /**
     * 删除会话
     */
    public void deleteLetters(List<Letter> litems) {
        // One placeholder per letter keeps the ids out of the SQL text. Three letters give "?, ?,
        // ?" once the trailing ", " is cut.
        StringBuffer inStrBuf = new StringBuffer();
        Object[] ids = new Object[litems.size()];
        int index = 0;
        for (Letter letter : litems) {
            inStrBuf.append("?").append(", ");
            ids[index++] = letter.getLetter_id();
        }
        // The list must hold at least one letter: with none, the buffer is empty and substring(0,
        // -2) throws StringIndexOutOfBoundsException.
        String inStr = inStrBuf.substring(0, inStrBuf.length() - 2);
        StringBuffer whereSb = new StringBuffer();
        whereSb.append("delete from ").append("LETTER").append(" where ").
                append(LetterDao.Properties.Letter_id.columnName).append(" in (")
                .append(inStr).append(" )");
        letterDao.getDatabase().execSQL(whereSb.toString(), ids);
    }

    /**
     * 删除通知
     */
    public void deleteNotice(String noticeId) {
        // Matches on the CommentId column, so every notice with that comment id is deleted,
        // whatever its owner.
        String sql_string = "delete from " + "NOTICE" + " where " + NoticeDao.Properties.CommentId.columnName + " = ?";
        noticeDao.getDatabase().execSQL(sql_string, new Object[]{noticeId});
    }

    /**
     * 获取未读消息数目
     */
    public long getUnReadMsgCount() {
        long count = 0L;
        // With no user the count is zero, and no query runs.
        if (TextUtils.isEmpty(userId))
            return count;
        long note_count = noticeDao.queryBuilder().where(NoticeDao.Properties.Has_read.eq(false)
                , NoticeDao.Properties.Owner_id.eq(userId)).count();
        long letter_count = letterDao.queryBuilder().where(LetterDao.Properties.Has_read.eq(false)
                , LetterDao.Properties.Owner_id.eq(userId)).count();
        // Unread notices and unread letters are summed; 2 notices and 3 letters give 5.
        count = note_count + letter_count;
        return count;
    }

    /**
     * 更新通知状态
     */
    public int readAllNotic() {
        ContentValues cValue = new ContentValues();
        // Goes through the raw handle, and ContentValues stores true as 1. Returns the number of
        // this owner's notice rows that were updated.
        cValue.put(NoticeDao.Properties.Has_read.columnName, true);
        String whereStr = NoticeDao.Properties.Owner_id.columnName + "=?";
        int result = db.update("NOTICE", cValue, whereStr, new String[]{userId});
        return result;
    }

    /**
     * 查询用户的消息
     */
    public List<Notice> getNoticeList() {
        // Returns null, not an empty list, when no user is stored. Rows come back in query order,
        // unlike getAllNotice.
        if (TextUtils.isEmpty(userId))
            return null;
        List<Notice> noticeList = noticeDao.queryBuilder().where(NoticeDao.Properties.Owner_id.eq(userId)).list();
        return noticeList;
    }

    /**
     * 查询与某人的私信
     */
    public List<Letter> getAllLetter(String from_user_id) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(from_user_id))
            return null;
        // Raw SQL lists the columns in a fixed order because the cursor below reads them by
        // position 0 to 10; changing this list means changing those indexes. The parentheses
        // around both directions make the owner filter apply to each.
        String sql_string = "select a." + LetterDao.Properties.Letter_from_user_id.columnName + ", a."
                + LetterDao.Properties.Letter_to_user_id.columnName + ", a." +
                LetterDao.Properties.Letter_from_user_name.columnName + ", a." +
                LetterDao.Properties.Letter_to_user_name.columnName + ", a." +
                LetterDao.Properties.Notice_time.columnName + ", a." +
                LetterDao.Properties.Has_read.columnName + ", a." +
                LetterDao.Properties.Letter_content.columnName + ", a." +
                LetterDao.Properties.Letter_type.columnName + ", a." +
                LetterDao.Properties.Letter_id.columnName + ", a." +
                LetterDao.Properties.Letter_to_user_image.columnName + ", a." +
                LetterDao.Properties.Letter_from_user_image.columnName + " from "
                + letterDao.getTablename() + " a where ((a." + LetterDao.Properties.Letter_from_user_id.columnName + "=?"
                + " and " + "a." + LetterDao.Properties.Letter_to_user_id.columnName + "=?) or (a."
                + LetterDao.Properties.Letter_to_user_id.columnName + "=? and " + "a." + LetterDao.Properties.Letter_from_user_id.columnName
                + "=?))  and a." + LetterDao.Properties.Owner_id.columnName + " = ?";

        List<Letter> letters = new ArrayList<Letter>();

        // Five binds: userId and the other id for each direction, then userId again for the owner
        // column.
        Cursor c = daoSession.getDatabase().rawQuery(sql_string,
                new String[]{userId, from_user_id, userId, from_user_id, userId});
        // Only the eleven selected columns are set on each new Letter.
        while (c.moveToNext()) {
            Letter letter = new Letter();

            letter.setLetter_from_user_id(c.getString(0));
            letter.setLetter_to_user_id(c.getString(1));
            letter.setLetter_from_user_name(c.getString(2));
            letter.setLetter_to_user_name(c.getString(3));
            letter.setNotice_time(c.getString(4));
            // Has_read comes back as text: "1" reads as true, as does "true" in any case, which
            // older rows may hold.
            letter.setHas_read("1".equals(c.getString(5)) || Boolean.parseBoolean(c.getString(5)));
            letter.setLetter_content(c.getString(6));
            letter.setLetter_type(c.getString(7));
            letter.setLetter_id(c.getString(8));
            letter.setLetter_to_user_image(c.getString(9));
            letter.setLetter_from_user_image(c.getString(10));
            letters.add(letter);
        }
        c.close();

        return letters;
    }

    /**
     * 根据letterId查找letter
     */
    public Letter getLetterById(String letterId) {
        // An empty id gives null; with several matching rows, only the first is returned.
        if (TextUtils.isEmpty(letterId))
            return null;
        List<Letter> letters = letterDao.queryBuilder().where(LetterDao.Properties.Letter_id.eq(letterId)).list();
        Letter letter = null;
        if (letters == null || letters.size() <= 0)
            return letter;
        letter = letters.get(0);
        return letter;
    }

    /**
     * 将letterId的状态置为已读
     */
    public void readLetterById(String letterId) {
        // Sets only the matching letter; the owner is not checked.
        if (TextUtils.isEmpty(letterId))
            return;
        ContentValues cValue = new ContentValues();
        cValue.put(LetterDao.Properties.Has_read.columnName, true);
        String whereStr = LetterDao.Properties.Letter_id.columnName + "=?";
        db.update("LETTER", cValue, whereStr, new String[]{letterId});
    }

    /**
     * 将与某人的所有私信置为已读
     */
    public void readLetterGroup(String from_user_id) {
        if (TextUtils.isEmpty(from_user_id) || TextUtils.isEmpty(userId))
            return;
        ContentValues cValue = new ContentValues();
        cValue.put(LetterDao.Properties.Has_read.columnName, true);
        // The first group is letters the user sent to the other party, the second is letters
        // received from it; the bind order below follows that. The owner id is not filtered.
        String whereStr = "(" + LetterDao.Properties.Letter_to_user_id.columnName + "=? and " +
                LetterDao.Properties.Letter_from_user_id.columnName + "=?) or (" +
                LetterDao.Properties.Letter_from_user_id.columnName + "=? and " +
                LetterDao.Properties.Letter_to_user_id.columnName + "=?)";
        db.update("LETTER", cValue, whereStr, new String[]{from_user_id, userId, from_user_id, userId});
    }

    /**
     * 查询通知
     *
     * @return 通知列表
     */
    public List<Notice> getAllNotice() {
        if (TextUtils.isEmpty(userId))
            return null;
        // Newest first by CommentDatetime; null when no user is stored.
        List<Notice> notices = noticeDao.queryBuilder().where(NoticeDao.Properties.Owner_id.eq(userId)).
                orderDesc(NoticeDao.Properties.CommentDatetime).list();
        return notices;
    }

    /**
     * 查询最新私信，按分组查询
     *
     * @return 私信列表
     */
    public List<Letter> getLetterByGroup() {
        if (TextUtils.isEmpty(userId))
            return null;
        // Returns the latest letter of each conversation. A row is kept when it involves the user,
        // is owned by them, and its Notice_time equals the max over all rows between the same two
        // people in either direction; that inner max is not limited by owner. For example, u1→u2
        // at t1, u2→u1 at t2 > t1 and u1→u3 at t3 yield the t2 and t3 rows. Two letters sharing
        // the max time are both returned.
        String sql_string = "select a." + LetterDao.Properties.Letter_from_user_id.columnName + ", a."
                + LetterDao.Properties.Letter_to_user_id.columnName + ", a." +
                LetterDao.Properties.Letter_from_user_name.columnName + ", a." +
                LetterDao.Properties.Letter_to_user_name.columnName + ", a." +
                LetterDao.Properties.Notice_time.columnName + ", a." +
                LetterDao.Properties.Has_read.columnName + ", a." +
                LetterDao.Properties.Letter_content.columnName + ", a." +
                LetterDao.Properties.Letter_type.columnName + ", a." +
                LetterDao.Properties.Letter_id.columnName + ", a." +
                LetterDao.Properties.Letter_to_user_image.columnName + ", a." +
                LetterDao.Properties.Letter_from_user_image.columnName + " from "
                + letterDao.getTablename() + " a where (a." + LetterDao.Properties.Letter_from_user_id.columnName + "=? or a." +
                LetterDao.Properties.Letter_to_user_id.columnName + "=?) and a." + LetterDao.Properties.Notice_time.columnName +
                "= (select max(b." + LetterDao.Properties.Notice_time.columnName + ") from " + letterDao.getTablename() +
                " b where (a." + LetterDao.Properties.Letter_from_user_id.columnName + "=b." + LetterDao.Properties.Letter_from_user_id.columnName
                + " and " + "a." + LetterDao.Properties.Letter_to_user_id.columnName + "=b." + LetterDao.Properties.Letter_to_user_id.columnName + ") or (a." +
                LetterDao.Properties.Letter_from_user_id.columnName + "=b." + LetterDao.Properties.Letter_to_user_id.columnName + " and a." +
                LetterDao.Properties.Letter_to_user_id.columnName + "=b." + LetterDao.Properties.Letter_from_user_id.columnName +
                ")) and a." + LetterDao.Properties.Owner_id.columnName + " = ?";

        List<Letter> letters = new ArrayList<Letter>();

        // userId fills both sides of the from-or-to test and then the owner column; the subquery
        // takes no binds.
        Cursor c = daoSession.getDatabase().rawQuery(sql_string, new String[]{userId, userId, userId});
        while (c.moveToNext()) {
            Letter letter = new Letter();
            letter.setLetter_from_user_id(c.getString(0));
            letter.setLetter_to_user_id(c.getString(1));
            letter.setLetter_from_user_name(c.getString(2));
            letter.setLetter_to_user_name(c.getString(3));
            letter.setNotice_time(c.getString(4));
            letter.setHas_read("1".equals(c.getString(5)) || Boolean.parseBoolean(c.getString(5)));
            letter.setLetter_content(c.getString(6));
            letter.setLetter_type(c.getString(7));
            letter.setLetter_id(c.getString(8));
            letter.setLetter_to_user_image(c.getString(9));
            letter.setLetter_from_user_image(c.getString(10));
            letters.add(letter);
        }
        // The cursor is closed after the loop. Rows come back in no set order, since the query has
        // no ORDER BY.
        c.close();
        return letters;
    }

    /**
     * 根据lessonId获取动作
     *
     * @return 动作列表
     */
    public List<Action> getActionsByLessonId(String lessonId) {
        // An empty id gives null; an unknown lesson gives an empty list.
        if (TextUtils.isEmpty(lessonId))
            return null;
        // Sorted ascending by the Orders column, which insertActions fills from action_orders.
        List<HitAction> hitActions = hitActionDao.queryBuilder().where(HitActionDao.Properties.LessonId.eq(lessonId)).
                orderAsc(HitActionDao.Properties.Orders).list();
        List<Action> actions = new ArrayList<>();
        for (HitAction a : hitActions) {
            // Each HitAction maps back to an Action. Type, BeginVideoPath, EndVideoUrl and
            // EndVideoPath hand back the values insertActions stored there, so the two methods
            // must change together.
            actions.add(new Action(a.getActionId(), a.getName(), a.getLessonId(), a.getType(), a.getNameSound(),
                    a.getNameSoundPath(), a.getProcessSound(), a.getBeginVideoPath(), a.getVideoDemoUrl(),
                    a.getVideoDemoPath(), a.getVideoStudyUrl(), a.getVideoStudyPath(), a.getEndVideoUrl(),
                    a.getEndVideoPath(), a.getRestTime(), a.getDuration(), a.getStageID(), a.getOrders()));
        }
        return actions;
    }

    /*
    根据lessonId获取课程
     */
    public Lesson getLessonByLessonId(String lessonId) {
        if (TextUtils.isEmpty(lessonId))
            return null;
        // Only the first matching row is used; no match gives null.
        List<HitLesson> list = hitLessonDao.queryBuilder().where(HitLessonDao.Properties.LessonId.eq(lessonId)).list();
        if (list == null || list.size() == 0)
            return null;
        HitLesson hitLesson = list.get(0);
        return new Lesson(hitLesson.getLessonId(), hitLesson.getLessonName(), hitLesson.getChapterId(),
                hitLesson.getVideoUrl(), hitLesson.getVideoPath(), hitLesson.getBackgroundMusic(),
                hitLesson.getBackgroundMusicPath(), hitLesson.getDetailBackgroundMusic(),
                hitLesson.getDetailBackgroundMusicPath());
    }

    /**
     * 删除已下载课程
     */
    public void deleteLessonByLessonId(String id) {
        StringBuffer inStrBuf = new StringBuffer();
        StringBuffer whereSb = new StringBuffer();
        // Removes the lesson row alone; its actions stay until deleteActionByLessonId is called
        // with the same id.
        whereSb.append("delete from ").append("HIT_LESSON").append(" where ")
                .append(HitLessonDao.Properties.LessonId.columnName).append(" = ?");
        hitLessonDao.getDatabase().execSQL(whereSb.toString(), new Object[]{id});
    }

    /**
     * 删除课程的动作
     */
    public void deleteActionByLessonId(String id) {
        StringBuffer inStrBuf = new StringBuffer();
        StringBuffer whereSb = new StringBuffer();
        whereSb.append("delete from ").append("HIT_ACTION").append(" where ")
                .append(HitActionDao.Properties.LessonId.columnName).append(" = ?");
        // Runs through the lesson DAO's database, which is the same session database that holds
        // HIT_ACTION.
        hitLessonDao.getDatabase().execSQL(whereSb.toString(), new Object[]{id});
    }

    /*
    更新背景音
     */
    public int updateHitLessonBg(String lessonId, String path) {
        // Writes only the local background-music path. Returns the number of rows updated, 0 when
        // no lesson has that id.
        ContentValues cValue = new ContentValues();
        cValue.put(HitLessonDao.Properties.BackgroundMusicPath.columnName, path);
        String whereStr = HitLessonDao.Properties.LessonId.columnName + "=?";
        int result = db.update("HIT_LESSON", cValue, whereStr, new String[]{lessonId});
        return result;
    }

    /*
    根据actionid查找 HitAction
     */
    public HitAction searchActionById(String actionId) {
        // Null for an empty id or no match; if the id repeats, the first row is returned.
        if (TextUtils.isEmpty(actionId))
            return null;
        List<HitAction> actions = hitActionDao.queryBuilder().where(HitActionDao.Properties.ActionId.eq(actionId)).list();
        HitAction action = null;
        if (actions.size() > 0)
            action = actions.get(0);
        return action;
    }

    /**保存课程信息
     */
    public void insertLesson(Lesson lesson) {
        // A null lesson is ignored; any other becomes one new HIT_LESSON row, field for field.
        if (lesson != null) {
            HitLesson hitLesson = new HitLesson();
            hitLesson.setLessonId(lesson.getLesson_id());
            hitLesson.setLessonName(lesson.getLesson_name());
            hitLesson.setChapterId(lesson.getChapter_id());
            hitLesson.setVideoUrl(lesson.getLesson_video_url());
            hitLesson.setVideoPath(lesson.getLesson_video_path());
            hitLesson.setBackgroundMusic(lesson.getLesson_bg_audio_url());
            hitLesson.setBackgroundMusicPath(lesson.getLesson_bg_audio_path());
            hitLesson.setDetailBackgroundMusic(lesson.getLesson_detail_bg_audio_url());
            hitLesson.setDetailBackgroundMusicPath(lesson.getLesson_detail_bg_audio_path());
            hitLessonDao.insert(hitLesson);
        }
    }

    /**保存动作
     * The old Action is kept in HIT_ACTION. Its four fields without a HitAction column ride in
     * columns the old lessons leave empty: action_order in TYPE, the process audio path in
     * BEGIN_VIDEO_PATH, the teach audio url and path in END_VIDEO_URL and END_VIDEO_PATH.
     */
    public void insertActions(List<Action> actions) {
        // Null or empty input writes nothing.
        if (actions != null && actions.size() != 0) {
            List<HitAction> hitActions = new ArrayList<>();
            for (Action action : actions) {
                HitAction a = new HitAction();
                a.setActionId(action.getAction_id());
                a.setName(action.getAction_name());
                a.setLessonId(action.getLesson_id());
                a.setType(action.getAction_order());
                a.setNameSound(action.getAction_name_audio_url());
                a.setNameSoundPath(action.getAction_name_audio_path());
                a.setProcessSound(action.getAction_process_audio_url());
                a.setBeginVideoPath(action.getAction_process_audio_path());
                a.setVideoDemoUrl(action.getAction_video_url());
                a.setVideoDemoPath(action.getAction_video_path());
                a.setVideoStudyUrl(action.getAction_teach_video_url());
                a.setVideoStudyPath(action.getAction_teach_video_path());
                a.setEndVideoUrl(action.getAction_teach_audio_url());
                a.setEndVideoPath(action.getAction_teach_audio_path());
                a.setRestTime(action.getAction_restTime());
                a.setDuration(action.getAction_duration());
                a.setStageID(action.getAction_stageId());
                a.setOrders(action.getAction_orders());
                hitActions.add(a);
            }
            // The batch runs in one transaction, so a failing insert leaves none of these actions
            // saved.
            hitActionDao.insertInTx(hitActions);
        }
    }

    /*
    更新动作的本地文件
     */
    public int updateActionNameAudio(String actionId, String path) {
        // Each of these setters names the column that holds one local file path and delegates to
        // updateAction. Process and teach audio go to BeginVideoPath and EndVideoPath, where
        // insertActions keeps them.
        return updateAction(actionId, HitActionDao.Properties.NameSoundPath.columnName, path);
    }

    public int updateActionProcessAudio(String actionId, String path) {
        return updateAction(actionId, HitActionDao.Properties.BeginVideoPath.columnName, path);
    }

    public int updateActionVideo(String actionId, String path) {
        return updateAction(actionId, HitActionDao.Properties.VideoDemoPath.columnName, path);
    }

    public int updateActionTeachVideo(String actionId, String path) {
        return updateAction(actionId, HitActionDao.Properties.VideoStudyPath.columnName, path);
    }

    public int updateActionTeachAudio(String actionId, String path) {
        return updateAction(actionId, HitActionDao.Properties.EndVideoPath.columnName, path);
    }

    /**
     * Sets one column on the action rows with this id. Returns how many rows changed, 0 when none
     * match.
     */
    private int updateAction(String actionId, String column, String path) {
        ContentValues cValue = new ContentValues();
        cValue.put(column, path);
        String whereStr = HitActionDao.Properties.ActionId.columnName + "=?";
        return db.update("HIT_ACTION", cValue, whereStr, new String[]{actionId});
    }
}
