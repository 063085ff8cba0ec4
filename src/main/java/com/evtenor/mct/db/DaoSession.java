/*
 * Builds one DeviceDao, MusicDataDao and SceneDao over a single Database and registers each under
 * its entity class, so the session can send an operation on a Device, MusicData or Scene to the
 * matching DAO. Each DAO gets its own clone of the shared DaoConfig from the map, so the identity
 * scope set up here belongs to this session alone, and clear empties those scopes.
 */
package com.evtenor.mct.db;

import com.evtenor.mct.model.Device;
import com.evtenor.mct.model.MusicData;
import com.evtenor.mct.model.Scene;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of all greenDAOs such that only one instance exists for each table.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned config copies; each holds the identity scope that clear later empties.
     */
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig musicDataDaoConfig;
    private final DaoConfig sceneDaoConfig;

    private final DeviceDao deviceDao;
    private final MusicDataDao musicDataDao;
    private final SceneDao sceneDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of the three DAO classes, or get returns null and
        // clone throws. Cloning keeps the scope set up on the next line off the shared config.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        musicDataDaoConfig = daoConfigMap.get(MusicDataDao.class).clone();
        musicDataDaoConfig.initIdentityScope(type);

        sceneDaoConfig = daoConfigMap.get(SceneDao.class).clone();
        sceneDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have scopes, because each DAO takes its config
        // as given.
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        musicDataDao = new MusicDataDao(musicDataDaoConfig, this);
        sceneDao = new SceneDao(sceneDaoConfig, this);

        registerDao(Device.class, deviceDao);
        registerDao(MusicData.class, musicDataDao);
        registerDao(Scene.class, sceneDao);
    }
    
    /**
     * Drops cached entities for all three tables, so later loads build fresh objects from the
     * database. Stored rows are not touched.
     */
    public void clear() {
        deviceDaoConfig.clearIdentityScope();
        musicDataDaoConfig.clearIdentityScope();
        sceneDaoConfig.clearIdentityScope();
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public MusicDataDao getMusicDataDao() {
        return musicDataDao;
    }

    public SceneDao getSceneDao() {
        return sceneDao;
    }

}
