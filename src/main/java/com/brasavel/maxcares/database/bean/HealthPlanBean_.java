/*
 * Static description of HealthPlanBean that the ObjectBox store works from: its four properties
 * with their model ids, the id property, an id getter and the cursor factory. HealthPlanBeanCursor
 * reads its property ids from the fields here, so these ids must match the model for writes to go
 * to the right properties.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes HealthPlanBean to the store: its properties, id accessor and cursor factory. Every value here
 * agrees with the HealthPlanBean entry built in MyObjectBox (entity id 4).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class HealthPlanBean_ implements EntityInfo<HealthPlanBean> {

    public static final CursorFactory<HealthPlanBean> __CURSOR_FACTORY = new HealthPlanBeanCursor.Factory();

    static final HealthPlanBeanIdGetter __ID_GETTER = new HealthPlanBeanIdGetter();

    // Declared ahead of the properties, which take it as their owner. Java initializes statics in
    // text order, so moving it below them would give them null.
    public static final HealthPlanBean_ __INSTANCE = new HealthPlanBean_();

    // The arguments are the owner, the position in __ALL_PROPERTIES, the model property id, the
    // type and the name; the id property also passes the id flag and its stored name.
    public static final io.objectbox.Property<HealthPlanBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    // Position 1 and model id 5 differ on purpose: the position indexes the list below, and the
    // cursor writes under the id.
    public static final io.objectbox.Property<HealthPlanBean> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 5, String.class, "memberId");
    public static final io.objectbox.Property<HealthPlanBean> json = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "json");
    public static final io.objectbox.Property<HealthPlanBean> timetramp = new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "timetramp");

    // Listed in position order, 0 to 3, as the constructors above number them.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<HealthPlanBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            json,
            timetramp
    };

    public static final io.objectbox.Property<HealthPlanBean> __ID_PROPERTY = id;

    static final class HealthPlanBeanIdGetter implements IdGetter<HealthPlanBean> {
        @Override
        public long getId(HealthPlanBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<HealthPlanBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<HealthPlanBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HealthPlanBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HealthPlanBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "HealthPlanBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<HealthPlanBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    // These constants are inlined where the getters use them, so it doesn't matter that they are
    // declared last. __ENTITY_CLASS is read only after class loading.
    public static final String __DB_NAME = "HealthPlanBean";

    public static final Class<HealthPlanBean> __ENTITY_CLASS = HealthPlanBean.class;

    public static final String __ENTITY_NAME = "HealthPlanBean";

    public static final int __ENTITY_ID = 4;
}
