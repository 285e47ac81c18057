/*
 * Wires greenDAO data access for five entity types: HitAction, HitActionAudio, HitLesson, Letter
 * and Notice. The constructor receives a shared map of DaoConfig objects keyed by DAO class. It
 * clones each config so this session gets its own identity scope of the requested type, builds the
 * DAO with this session, and registers it under its entity class so the base session can route
 * generic entity calls. The getters return those same DAO instances, and clear empties all five
 * identity caches.
 */
package com.jalbetro.onehit.trainvideo;

import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.LetterDao;
import com.jalbetro.onehit.Notice;
import com.jalbetro.onehit.NoticeDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig hitActionDaoConfig;
    private final DaoConfig hitActionAudioDaoConfig;
    private final DaoConfig hitLessonDaoConfig;
    private final DaoConfig letterDaoConfig;
    private final DaoConfig noticeDaoConfig;

    private final HitActionDao hitActionDao;
    private final HitActionAudioDao hitActionAudioDao;
    private final HitLessonDao hitLessonDao;
    private final LetterDao letterDao;
    private final NoticeDao noticeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // All five DAO classes must be present in daoConfigMap, because a missing entry yields
        // null and the clone call then throws NullPointerException. Cloning keeps
        // initIdentityScope from changing the shared config that other sessions may use.
        hitActionDaoConfig = daoConfigMap.get(HitActionDao.class).clone();
        hitActionDaoConfig.initIdentityScope(type);

        hitActionAudioDaoConfig = daoConfigMap.get(HitActionAudioDao.class).clone();
        hitActionAudioDaoConfig.initIdentityScope(type);

        hitLessonDaoConfig = daoConfigMap.get(HitLessonDao.class).clone();
        hitLessonDaoConfig.initIdentityScope(type);

        letterDaoConfig = daoConfigMap.get(LetterDao.class).clone();
        letterDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope, and each DAO
        // receives this session.
        hitActionDao = new HitActionDao(hitActionDaoConfig, this);
        hitActionAudioDao = new HitActionAudioDao(hitActionAudioDaoConfig, this);
        hitLessonDao = new HitLessonDao(hitLessonDaoConfig, this);
        letterDao = new LetterDao(letterDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);

        registerDao(HitAction.class, hitActionDao);
        registerDao(HitActionAudio.class, hitActionAudioDao);
        registerDao(HitLesson.class, hitLessonDao);
        registerDao(Letter.class, letterDao);
        registerDao(Notice.class, noticeDao);
    }
    
    /**
     * Drops cached entity instances only and leaves database rows untouched, so later loads build
     * fresh objects.
     */
    public void clear() {
        hitActionDaoConfig.getIdentityScope().clear();
        hitActionAudioDaoConfig.getIdentityScope().clear();
        hitLessonDaoConfig.getIdentityScope().clear();
        letterDaoConfig.getIdentityScope().clear();
        noticeDaoConfig.getIdentityScope().clear();
    }

    public HitActionDao getHitActionDao() {
        return hitActionDao;
    }

    public HitActionAudioDao getHitActionAudioDao() {
        return hitActionAudioDao;
    }

    public HitLessonDao getHitLessonDao() {
        return hitLessonDao;
    }

    public LetterDao getLetterDao() {
        return letterDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

}
