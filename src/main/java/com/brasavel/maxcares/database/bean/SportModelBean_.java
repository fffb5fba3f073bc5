/*
 * Holds SportModelBean's store metadata as static constants built once at class load. Its eight
 * Property constants carry the property ids that SportModelBeanCursor copies at its own class load
 * and writes under. The id getter here is the one that cursor's getId calls, and __CURSOR_FACTORY
 * is how the store obtains that cursor.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes SportModelBean to the store: its properties, id accessor and cursor factory. Every value here
 * agrees with the SportModelBean entry built in MyObjectBox (entity id 11).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class SportModelBean_ implements EntityInfo<SportModelBean> {

    public static final CursorFactory<SportModelBean> __CURSOR_FACTORY = new SportModelBeanCursor.Factory();

    static final SportModelBeanIdGetter __ID_GETTER = new SportModelBeanIdGetter();

    // Must precede the Property constants, which take it as their entity. Static fields initialise
    // top to bottom, so if it were placed lower it would still be null when they are built.
    public static final SportModelBean_ __INSTANCE = new SportModelBean_();

    // Arguments are entity, ordinal, property id, Java type and name, plus true and "id" for the
    // id property. The cursor writes by property id, not ordinal: startTime is ordinal 6 but
    // property id 8, and memberId is ordinal 1 but property id 10.
    public static final io.objectbox.Property<SportModelBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<SportModelBean> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 10, String.class, "memberId");
    public static final io.objectbox.Property<SportModelBean> macAddress = new io.objectbox.Property<>(__INSTANCE, 2, 4, String.class, "macAddress");
    public static final io.objectbox.Property<SportModelBean> json = new io.objectbox.Property<>(__INSTANCE, 3, 5, String.class, "json");
    public static final io.objectbox.Property<SportModelBean> date = new io.objectbox.Property<>(__INSTANCE, 4, 6, String.class, "date");
    public static final io.objectbox.Property<SportModelBean> dateLong = new io.objectbox.Property<>(__INSTANCE, 5, 9, long.class, "dateLong");
    public static final io.objectbox.Property<SportModelBean> startTime = new io.objectbox.Property<>(__INSTANCE, 6, 8, String.class, "startTime");
    public static final io.objectbox.Property<SportModelBean> timetramp = new io.objectbox.Property<>(__INSTANCE, 7, 7, long.class, "timetramp");

    // Entries follow the ordinals, so startTime, ordinal 6, is the seventh element.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<SportModelBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            macAddress,
            json,
            date,
            dateLong,
            startTime,
            timetramp
    };

    public static final io.objectbox.Property<SportModelBean> __ID_PROPERTY = id;

    // Reads the id straight from the entity; the cursor's getId uses it to learn which record an
    // object belongs to.
    static final class SportModelBeanIdGetter implements IdGetter<SportModelBean> {
        @Override
        public long getId(SportModelBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<SportModelBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<SportModelBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SportModelBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SportModelBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "SportModelBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SportModelBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final String __DB_NAME = "SportModelBean";

    public static final Class<SportModelBean> __ENTITY_CLASS = SportModelBean.class;

    public static final String __ENTITY_NAME = "SportModelBean";

    public static final int __ENTITY_ID = 11;
}
