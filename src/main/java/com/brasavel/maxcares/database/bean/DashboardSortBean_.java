/*
 * Static description of DashboardSortBean for the ObjectBox store: its four properties with their
 * model ids, which one is the id, how to read an id, and which factory makes its cursor.
 * DashboardSortBeanCursor takes its property ids from here, so the ids must match the model for
 * writes to reach the right properties.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes DashboardSortBean to the store: its properties, id accessor and cursor factory. Every value here
 * agrees with the DashboardSortBean entry built in MyObjectBox (entity id 6).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class DashboardSortBean_ implements EntityInfo<DashboardSortBean> {

    public static final CursorFactory<DashboardSortBean> __CURSOR_FACTORY = new DashboardSortBeanCursor.Factory();

    static final DashboardSortBeanIdGetter __ID_GETTER = new DashboardSortBeanIdGetter();

    // Placed before the properties, which are built with it as their owner. Static initializers
    // run in text order, so moving it lower would give them null.
    public static final DashboardSortBean_ __INSTANCE = new DashboardSortBean_();

    // The arguments are the owner, the position in __ALL_PROPERTIES, the model property id, the
    // type and the name; the id property also carries the id flag and its stored name.
    public static final io.objectbox.Property<DashboardSortBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<DashboardSortBean> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 5, String.class, "memberId");
    // json is at position 2 but has property id 3; the position follows this list, and the id
    // follows the model.
    public static final io.objectbox.Property<DashboardSortBean> json = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "json");
    public static final io.objectbox.Property<DashboardSortBean> timetramp = new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "timetramp");

    // Kept in position order, 0 to 3, so each property sits at the index its constructor gives.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<DashboardSortBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            json,
            timetramp
    };

    public static final io.objectbox.Property<DashboardSortBean> __ID_PROPERTY = id;

    static final class DashboardSortBeanIdGetter implements IdGetter<DashboardSortBean> {
        @Override
        public long getId(DashboardSortBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<DashboardSortBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<DashboardSortBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DashboardSortBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DashboardSortBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "DashboardSortBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DashboardSortBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    // These compile-time constants are inlined into the getters above, so their place at the
    // bottom makes no difference. __ENTITY_CLASS is read only after the class has loaded.
    public static final String __DB_NAME = "DashboardSortBean";

    public static final Class<DashboardSortBean> __ENTITY_CLASS = DashboardSortBean.class;

    public static final String __ENTITY_NAME = "DashboardSortBean";

    public static final int __ENTITY_ID = 6;
}
