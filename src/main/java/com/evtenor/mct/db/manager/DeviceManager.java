/*
 * Access to the DEVICE table: the devices bound to this host, keyed by devId.
 */
package com.evtenor.mct.db.manager;

import com.evtenor.mct.db.DeviceDao;
import com.evtenor.mct.model.Device;

public class DeviceManager extends BaseManager<Device, String> {

    DeviceManager(DeviceDao dao) {
        super(dao);
    }
}
