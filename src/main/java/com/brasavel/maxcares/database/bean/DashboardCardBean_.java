/*
 * Static description of DashboardCardBean that the ObjectBox store uses to handle it: the
 * properties with their model ids, the id property, how to read an id, and which factory makes its
 * cursor. DashboardCardBeanCursor reads its property ids from the fields here, so a change to an
 * id here changes where the cursor writes.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes DashboardCardBean to the store: its properties, id accessor and cursor factory. Every value here
 * agrees with the DashboardCardBean entry built in MyObjectBox (entity id 12).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class DashboardCardBean_ implements EntityInfo<DashboardCardBean> {

    public static final CursorFactory<DashboardCardBean> __CURSOR_FACTORY = new DashboardCardBeanCursor.Factory();

    static final DashboardCardBeanIdGetter __ID_GETTER = new DashboardCardBeanIdGetter();

    // Must come before the properties, which take it as their owner. Static fields initialize in
    // text order, so placing it lower would give them null.
    public static final DashboardCardBean_ __INSTANCE = new DashboardCardBean_();

    // The arguments are the owner, the position in __ALL_PROPERTIES, the model property id, the
    // type and the name; for the id there are also the id flag and the stored name.
    public static final io.objectbox.Property<DashboardCardBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    // memberId is at position 1 but has model property id 2, which is the id the cursor writes
    // under.
    public static final io.objectbox.Property<DashboardCardBean> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "memberId");
    public static final io.objectbox.Property<DashboardCardBean> macAddress = new io.objectbox.Property<>(__INSTANCE, 2, 4, String.class, "macAddress");
    public static final io.objectbox.Property<DashboardCardBean> json = new io.objectbox.Property<>(__INSTANCE, 3, 5, String.class, "json");
    public static final io.objectbox.Property<DashboardCardBean> timetramp = new io.objectbox.Property<>(__INSTANCE, 4, 6, long.class, "timetramp");

    // The order here follows the positions 0 to 4 given in the constructors above.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<DashboardCardBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            macAddress,
            json,
            timetramp
    };

    // The store finds the id through this, so it must be the property whose id flag is set.
    public static final io.objectbox.Property<DashboardCardBean> __ID_PROPERTY = id;

    static final class DashboardCardBeanIdGetter implements IdGetter<DashboardCardBean> {
        @Override
        public long getId(DashboardCardBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<DashboardCardBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<DashboardCardBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DashboardCardBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DashboardCardBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "DashboardCardBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DashboardCardBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    // These constants sit after the getters and are still read correctly, because compile-time
    // constants are inlined. __ENTITY_CLASS is read only once the class has loaded.
    public static final String __DB_NAME = "DashboardCardBean";

    public static final Class<DashboardCardBean> __ENTITY_CLASS = DashboardCardBean.class;

    public static final String __ENTITY_NAME = "DashboardCardBean";

    public static final int __ENTITY_ID = 12;
}
