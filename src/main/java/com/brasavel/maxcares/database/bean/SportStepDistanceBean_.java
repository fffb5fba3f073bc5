/*
 * Holds SportStepDistanceBean's store metadata as static constants built once at class load: seven
 * Property constants, their array, the id getter, the cursor factory and the naming constants.
 * SportStepDistanceBeanCursor copies the property ids from here when it loads and reads ids
 * through __ID_GETTER. The store reaches the same objects only through the EntityInfo getters.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes SportStepDistanceBean to the store: its properties, id accessor and cursor factory. Every value here
 * agrees with the SportStepDistanceBean entry built in MyObjectBox (entity id 5).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class SportStepDistanceBean_ implements EntityInfo<SportStepDistanceBean> {

    public static final CursorFactory<SportStepDistanceBean> __CURSOR_FACTORY = new SportStepDistanceBeanCursor.Factory();

    static final SportStepDistanceBeanIdGetter __ID_GETTER = new SportStepDistanceBeanIdGetter();

    // Kept above the Property constants, since each takes __INSTANCE as its entity and static
    // fields initialise in order; if declared later, they would all receive null.
    public static final SportStepDistanceBean_ __INSTANCE = new SportStepDistanceBean_();

    // Arguments are entity, ordinal, property id, Java type and name, plus true and "id" for the
    // id property. Ordinal and property id are independent: json is ordinal 5 with property id 3,
    // timetramp is ordinal 6 with property id 4, and memberId is ordinal 1 with property id 9.
    public static final io.objectbox.Property<SportStepDistanceBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<SportStepDistanceBean> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 9, String.class, "memberId");
    public static final io.objectbox.Property<SportStepDistanceBean> macAddress = new io.objectbox.Property<>(__INSTANCE, 2, 6, String.class, "macAddress");
    public static final io.objectbox.Property<SportStepDistanceBean> date = new io.objectbox.Property<>(__INSTANCE, 3, 7, String.class, "date");
    public static final io.objectbox.Property<SportStepDistanceBean> dateLong = new io.objectbox.Property<>(__INSTANCE, 4, 8, long.class, "dateLong");
    public static final io.objectbox.Property<SportStepDistanceBean> json = new io.objectbox.Property<>(__INSTANCE, 5, 3, String.class, "json");
    public static final io.objectbox.Property<SportStepDistanceBean> timetramp = new io.objectbox.Property<>(__INSTANCE, 6, 4, long.class, "timetramp");

    // The array order is the ordinal order, so json, ordinal 5, is the sixth entry.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<SportStepDistanceBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            macAddress,
            date,
            dateLong,
            json,
            timetramp
    };

    public static final io.objectbox.Property<SportStepDistanceBean> __ID_PROPERTY = id;

    // Returns the entity's own id field; this is what getIdGetter hands out and what the cursor's
    // getId calls.
    static final class SportStepDistanceBeanIdGetter implements IdGetter<SportStepDistanceBean> {
        @Override
        public long getId(SportStepDistanceBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<SportStepDistanceBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<SportStepDistanceBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SportStepDistanceBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SportStepDistanceBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "SportStepDistanceBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SportStepDistanceBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final String __DB_NAME = "SportStepDistanceBean";

    public static final Class<SportStepDistanceBean> __ENTITY_CLASS = SportStepDistanceBean.class;

    public static final String __ENTITY_NAME = "SportStepDistanceBean";

    public static final int __ENTITY_ID = 5;
}
