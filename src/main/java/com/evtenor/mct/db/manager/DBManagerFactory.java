/*
 * Hands out the table managers, each over the session MCTApplication opened at start.
 */
package com.evtenor.mct.db.manager;

import com.evtenor.mct.MCTApplication;
import com.evtenor.mct.db.DaoSession;

public class DBManagerFactory {

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * factory.
     */
    private static volatile DBManagerFactory sInstance;

    private DBManagerFactory() {
    }

    public static DBManagerFactory getInstance() {
        if (sInstance == null) {
            synchronized (DBManagerFactory.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating a factory.
                if (sInstance == null) {
                    sInstance = new DBManagerFactory();
                }
            }
        }
        return sInstance;
    }

    private DaoSession session() {
        // The session is fetched on each call, so asking for a manager before MCTApplication has
        // opened the database fails at once with a clear message rather than with a null DAO.
        DaoSession session = MCTApplication.getDaoSession();
        if (session == null) {
            throw new IllegalStateException("database not opened, MCTApplication.onCreate has not run");
        }
        return session;
    }

    public DeviceManager getDeviceManager() {
        // Each call builds a new manager; managers hold nothing but their DAO, so instances need
        // not be shared.
        return new DeviceManager(session().getDeviceDao());
    }

    public SceneManager getSceneManager() {
        return new SceneManager(session().getSceneDao());
    }
}
