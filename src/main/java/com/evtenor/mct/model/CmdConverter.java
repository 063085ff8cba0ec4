/*
 * Converts a list of DeviceCmd to and from a JSON string so greenDAO can store it in one text
 * column. A null value stays null in both directions.
 */
package com.evtenor.mct.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class CmdConverter implements PropertyConverter<List<DeviceCmd>, String> {
    @Override
    public List<DeviceCmd> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List<DeviceCmd> type, so Gson builds
        // DeviceCmd items rather than generic maps.
        Type listType = new TypeToken<List<DeviceCmd>>() {
        }.getType();
        return new Gson().fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<DeviceCmd> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            return new Gson().toJson(entityProperty);
        }
    }
}
