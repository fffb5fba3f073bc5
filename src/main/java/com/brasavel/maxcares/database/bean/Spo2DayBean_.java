/*
 * Describes the Spo2DayBean entity to ObjectBox at run time: six property handles, the entity
 * name, entity id 13, the cursor factory and the id getter. MyObjectBox registers __INSTANCE with
 * the store builder, and Spo2DayBeanCursor takes its property ids and id getter from here. Every
 * interface method only returns a static field.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class Spo2DayBean_ implements EntityInfo<Spo2DayBean> {

    public static final CursorFactory<Spo2DayBean> __CURSOR_FACTORY = new Spo2DayBeanCursor.Factory();

    static final Spo2DayBeanIdGetter __ID_GETTER = new Spo2DayBeanIdGetter();

    // Must be initialized before the properties, which reference it
    public static final Spo2DayBean_ __INSTANCE = new Spo2DayBean_();

    // The arguments are the owner, the position in __ALL_PROPERTIES, the model property id, the
    // Java type and the name. The true flag and the trailing "id" mark the id property, which
    // __ID_PROPERTY points to.
    public static final io.objectbox.Property<Spo2DayBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    // For this entity the model id is always one more than the position (1 gives 2, and so on up
    // to dateLong's 6), unlike SleepDayBean.
    public static final io.objectbox.Property<Spo2DayBean> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "memberId");

    public static final io.objectbox.Property<Spo2DayBean> macAddress = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "macAddress");

    public static final io.objectbox.Property<Spo2DayBean> json = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "json");

    public static final io.objectbox.Property<Spo2DayBean> date = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "date");

    public static final io.objectbox.Property<Spo2DayBean> dateLong = new io.objectbox.Property<>(__INSTANCE, 5, 6, long.class, "dateLong");

    // The properties are listed in position order 0 to 5, which is the same order as the property
    // calls in buildEntitySpo2DayBean.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<Spo2DayBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            macAddress,
            json,
            date,
            dateLong
    };

    public static final io.objectbox.Property<Spo2DayBean> __ID_PROPERTY = id;

    // Reads the id directly from the entity, for both the store and Spo2DayBeanCursor.getId.
    static final class Spo2DayBeanIdGetter implements IdGetter<Spo2DayBean> {
        @Override
        public long getId(Spo2DayBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<Spo2DayBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<Spo2DayBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Spo2DayBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Spo2DayBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "Spo2DayBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<Spo2DayBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    // Matches the name passed to modelBuilder.entity in MyObjectBox.
    public static final String __DB_NAME = "Spo2DayBean";

    public static final Class<Spo2DayBean> __ENTITY_CLASS = Spo2DayBean.class;

    public static final String __ENTITY_NAME = "Spo2DayBean";

    // This is the highest entity id and equals the lastEntityId that MyObjectBox sets.
    public static final int __ENTITY_ID = 13;
}
