/*
 * Builds one greenDAO session over an open SQLite database. Each of the four DAOs gets its own
 * copy of the shared config, with an identity scope of the requested type. Each DAO is then
 * registered against its entity class so the base session can send entity calls to it. clear()
 * empties those per-session caches, and the getters return the DAOs created in the constructor.
 */
package com.jalbetro.onehit;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig noticeDaoConfig;
    private final DaoConfig letterDaoConfig;
    private final DaoConfig lessonDaoConfig;
    private final DaoConfig actionDaoConfig;

    private final NoticeDao noticeDao;
    private final LetterDao letterDao;
    private final LessonDao lessonDao;
    private final ActionDao actionDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope is kept apart from other sessions
        // built from the same map. The map must hold an entry for all four DAO classes, because a
        // missing entry makes get return null and the clone call throw.
        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        letterDaoConfig = daoConfigMap.get(LetterDao.class).clone();
        letterDaoConfig.initIdentityScope(type);

        lessonDaoConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonDaoConfig.initIdentityScope(type);

        actionDaoConfig = daoConfigMap.get(ActionDao.class).clone();
        actionDaoConfig.initIdentityScope(type);

        noticeDao = new NoticeDao(noticeDaoConfig, this);
        letterDao = new LetterDao(letterDaoConfig, this);
        lessonDao = new LessonDao(lessonDaoConfig, this);
        actionDao = new ActionDao(actionDaoConfig, this);

        registerDao(Notice.class, noticeDao);
        registerDao(Letter.class, letterDao);
        registerDao(Lesson.class, lessonDao);
        registerDao(Action.class, actionDao);
    }
    
    public void clear() {
        noticeDaoConfig.getIdentityScope().clear();
        letterDaoConfig.getIdentityScope().clear();
        lessonDaoConfig.getIdentityScope().clear();
        actionDaoConfig.getIdentityScope().clear();
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public LetterDao getLetterDao() {
        return letterDao;
    }

    public LessonDao getLessonDao() {
        return lessonDao;
    }

    public ActionDao getActionDao() {
        return actionDao;
    }

}
