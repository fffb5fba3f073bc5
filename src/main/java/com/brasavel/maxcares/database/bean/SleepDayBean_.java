/*
 * Describes the SleepDayBean entity to ObjectBox at run time: its property handles, its name, its
 * entity id 8, the cursor factory that builds SleepDayBeanCursor, and the getter that reads an
 * object's id. MyObjectBox registers __INSTANCE with the store builder. SleepDayBeanCursor reads
 * the property ids and __ID_GETTER from here. Each interface method only returns one of the static
 * fields, so the values are fixed once the class has initialized.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class SleepDayBean_ implements EntityInfo<SleepDayBean> {

    // This factory is handed out by getCursorFactory, and its createCursor builds a
    // SleepDayBeanCursor.
    public static final CursorFactory<SleepDayBean> __CURSOR_FACTORY = new SleepDayBeanCursor.Factory();

    static final SleepDayBeanIdGetter __ID_GETTER = new SleepDayBeanIdGetter();

    // Must be initialized before the properties, which reference it
    public static final SleepDayBean_ __INSTANCE = new SleepDayBean_();

    // The arguments are the owner, the position in __ALL_PROPERTIES, the model property id, the
    // Java type and the name. The extra true and "id" mark this as the id property, which
    // __ID_PROPERTY points to.
    public static final io.objectbox.Property<SleepDayBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    // The position is 1 but the model id is 10. SleepDayBeanCursor sends the model id alongside
    // the value.
    public static final io.objectbox.Property<SleepDayBean> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 10, String.class, "memberId");

    public static final io.objectbox.Property<SleepDayBean> macAddress = new io.objectbox.Property<>(__INSTANCE, 2, 4, String.class, "macAddress");

    public static final io.objectbox.Property<SleepDayBean> json = new io.objectbox.Property<>(__INSTANCE, 3, 5, String.class, "json");

    public static final io.objectbox.Property<SleepDayBean> date = new io.objectbox.Property<>(__INSTANCE, 4, 6, String.class, "date");

    // The dateLong and timetramp fields are declared long, like id. In MyObjectBox these are the
    // same fields that use type code 6.
    public static final io.objectbox.Property<SleepDayBean> dateLong = new io.objectbox.Property<>(__INSTANCE, 5, 9, long.class, "dateLong");

    public static final io.objectbox.Property<SleepDayBean> sleepDownTime = new io.objectbox.Property<>(__INSTANCE, 6, 8, String.class, "sleepDownTime");

    public static final io.objectbox.Property<SleepDayBean> timetramp = new io.objectbox.Property<>(__INSTANCE, 7, 7, long.class, "timetramp");

    // The properties are listed in position order 0 to 7, which is also the order MyObjectBox
    // declares them in.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<SleepDayBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            macAddress,
            json,
            date,
            dateLong,
            sleepDownTime,
            timetramp
    };

    public static final io.objectbox.Property<SleepDayBean> __ID_PROPERTY = id;

    // Reads the id directly from the entity. SleepDayBeanCursor.getId delegates to this getter.
    static final class SleepDayBeanIdGetter implements IdGetter<SleepDayBean> {
        @Override
        public long getId(SleepDayBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<SleepDayBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<SleepDayBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SleepDayBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SleepDayBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "SleepDayBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SleepDayBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    // Matches the name passed to modelBuilder.entity in MyObjectBox, and the value returned by
    // getEntityName.
    public static final String __DB_NAME = "SleepDayBean";

    public static final Class<SleepDayBean> __ENTITY_CLASS = SleepDayBean.class;

    public static final String __ENTITY_NAME = "SleepDayBean";

    // Matches the entity id 8 that MyObjectBox assigns to SleepDayBean.
    public static final int __ENTITY_ID = 8;
}
