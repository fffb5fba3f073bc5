/*
 * Static description of BindDeviceInfo for the ObjectBox store: its properties with their model
 * ids, which property is the id, how to read an id from an object, and which factory makes its
 * cursor. BindDeviceInfoCursor takes its property ids from the fields here, so these ids must
 * match the model for writes to reach the right properties.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes BindDeviceInfo to the store: its properties, id accessor and cursor factory. Every value here
 * agrees with the BindDeviceInfo entry built in MyObjectBox (entity id 1).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class BindDeviceInfo_ implements EntityInfo<BindDeviceInfo> {

    public static final CursorFactory<BindDeviceInfo> __CURSOR_FACTORY = new BindDeviceInfoCursor.Factory();

    static final BindDeviceInfoIdGetter __ID_GETTER = new BindDeviceInfoIdGetter();

    // Declared before the properties, which take it as their owner. Java runs static initializers
    // in text order, so if it moved below them they would get null.
    public static final BindDeviceInfo_ __INSTANCE = new BindDeviceInfo_();

    // The arguments are the owner, the position in __ALL_PROPERTIES, the model property id, the
    // type and the name; for id they also include the flag marking it as the id and its stored
    // name.
    public static final io.objectbox.Property<BindDeviceInfo> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    // Position and model id differ here: memberId is at position 1 but has property id 11, and the
    // cursor writes under 11.
    public static final io.objectbox.Property<BindDeviceInfo> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 11, String.class, "memberId");
    public static final io.objectbox.Property<BindDeviceInfo> macAddress = new io.objectbox.Property<>(__INSTANCE, 2, 7, String.class, "macAddress");
    public static final io.objectbox.Property<BindDeviceInfo> json = new io.objectbox.Property<>(__INSTANCE, 3, 8, String.class, "json");
    public static final io.objectbox.Property<BindDeviceInfo> timetramp = new io.objectbox.Property<>(__INSTANCE, 4, 9, long.class, "timetramp");

    // Kept in position order, 0 to 4, so each property sits at the index its constructor names.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<BindDeviceInfo>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            macAddress,
            json,
            timetramp
    };

    public static final io.objectbox.Property<BindDeviceInfo> __ID_PROPERTY = id;

    static final class BindDeviceInfoIdGetter implements IdGetter<BindDeviceInfo> {
        @Override
        public long getId(BindDeviceInfo entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<BindDeviceInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<BindDeviceInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BindDeviceInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BindDeviceInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "BindDeviceInfo";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BindDeviceInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    // These constants sit below the getters and are still read correctly, because compile-time
    // constants are inlined. __ENTITY_CLASS is a plain static, but it is read only after the class
    // has loaded.
    public static final String __DB_NAME = "BindDeviceInfo";

    public static final Class<BindDeviceInfo> __ENTITY_CLASS = BindDeviceInfo.class;

    public static final String __ENTITY_NAME = "BindDeviceInfo";

    public static final int __ENTITY_ID = 1;
}
