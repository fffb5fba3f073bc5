/*
 * Holds SportDayBean's store metadata as static constants built once at class load: seven Property
 * constants, the array that lists them, the id getter, the cursor factory and the naming
 * constants. The EntityInfo getters only hand back these constants, and getEntityName returns a
 * literal equal to __ENTITY_NAME and __DB_NAME.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes SportDayBean to the store: its properties, id accessor and cursor factory. Every value here
 * agrees with the SportDayBean entry built in MyObjectBox (entity id 7).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class SportDayBean_ implements EntityInfo<SportDayBean> {

    public static final CursorFactory<SportDayBean> __CURSOR_FACTORY = new SportDayBeanCursor.Factory();

    static final SportDayBeanIdGetter __ID_GETTER = new SportDayBeanIdGetter();

    // Created before the Property constants because each one takes __INSTANCE as its entity and
    // static fields initialise top to bottom; if it were moved lower, they would be built with
    // null.
    public static final SportDayBean_ __INSTANCE = new SportDayBean_();

    // Arguments are the entity, ordinal, property id, Java type and name, with true and the
    // database name marking the id property. Ordinals follow declaration order but property ids do
    // not: memberId is ordinal 1 with property id 9, and timetramp is ordinal 6 with property id
    // 7, one below dateLong's 8.
    public static final io.objectbox.Property<SportDayBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<SportDayBean> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 9, String.class, "memberId");
    public static final io.objectbox.Property<SportDayBean> macAddress = new io.objectbox.Property<>(__INSTANCE, 2, 4, String.class, "macAddress");
    public static final io.objectbox.Property<SportDayBean> json = new io.objectbox.Property<>(__INSTANCE, 3, 5, String.class, "json");
    public static final io.objectbox.Property<SportDayBean> date = new io.objectbox.Property<>(__INSTANCE, 4, 6, String.class, "date");
    public static final io.objectbox.Property<SportDayBean> dateLong = new io.objectbox.Property<>(__INSTANCE, 5, 8, long.class, "dateLong");
    public static final io.objectbox.Property<SportDayBean> timetramp = new io.objectbox.Property<>(__INSTANCE, 6, 7, long.class, "timetramp");

    // The order must match the ordinals, so date, at ordinal 4, is the fifth entry.
    // getAllProperties returns this same array on every call.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<SportDayBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            macAddress,
            json,
            date,
            dateLong,
            timetramp
    };

    public static final io.objectbox.Property<SportDayBean> __ID_PROPERTY = id;

    static final class SportDayBeanIdGetter implements IdGetter<SportDayBean> {
        @Override
        public long getId(SportDayBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<SportDayBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<SportDayBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SportDayBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SportDayBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "SportDayBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SportDayBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final String __DB_NAME = "SportDayBean";

    public static final Class<SportDayBean> __ENTITY_CLASS = SportDayBean.class;

    public static final String __ENTITY_NAME = "SportDayBean";

    public static final int __ENTITY_ID = 7;
}
