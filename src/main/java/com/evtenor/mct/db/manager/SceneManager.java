/*
 * Access to the SCENE table: the scenes of the house, keyed by sceId.
 */
package com.evtenor.mct.db.manager;

import com.evtenor.mct.db.SceneDao;
import com.evtenor.mct.model.Scene;

public class SceneManager extends BaseManager<Scene, Long> {

    SceneManager(SceneDao dao) {
        super(dao);
    }
}
