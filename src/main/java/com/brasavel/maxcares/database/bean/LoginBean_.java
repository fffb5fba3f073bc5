/*
 * Holds LoginBean's store metadata as static constants that are built once when the class loads.
 * The store reads them through the EntityInfo getters, each of which only returns a constant.
 * Queries name a field through the public Property constants.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes LoginBean to the store: its properties, id accessor and cursor factory. Every value here
 * agrees with the LoginBean entry built in MyObjectBox (entity id 2).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class LoginBean_ implements EntityInfo<LoginBean> {

    public static final CursorFactory<LoginBean> __CURSOR_FACTORY = new LoginBeanCursor.Factory();

    static final LoginBeanIdGetter __ID_GETTER = new LoginBeanIdGetter();

    // Must stay above the Property constants. Static fields initialise top to bottom and each
    // Property takes __INSTANCE as its entity, so placing it lower would give them null.
    public static final LoginBean_ __INSTANCE = new LoginBean_();

    // The arguments are the entity, the ordinal, the property id, the Java type and the name; the
    // id property adds true to mark it as the id and "id" as its database name. The ordinal and
    // the property id differ: accessToken is ordinal 1 but property id 6, and writes go by the
    // property id.
    public static final io.objectbox.Property<LoginBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<LoginBean> accessToken = new io.objectbox.Property<>(__INSTANCE, 1, 6, String.class, "accessToken");
    public static final io.objectbox.Property<LoginBean> json = new io.objectbox.Property<>(__INSTANCE, 2, 2, String.class, "json");
    public static final io.objectbox.Property<LoginBean> timetramp = new io.objectbox.Property<>(__INSTANCE, 3, 3, long.class, "timetramp");

    // Kept in ordinal order, so each Property's ordinal equals its index here (timetramp, ordinal
    // 3, is the fourth entry).
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<LoginBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            accessToken,
            json,
            timetramp
    };

    public static final io.objectbox.Property<LoginBean> __ID_PROPERTY = id;

    static final class LoginBeanIdGetter implements IdGetter<LoginBean> {
        @Override
        public long getId(LoginBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<LoginBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<LoginBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LoginBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LoginBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "LoginBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<LoginBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final String __DB_NAME = "LoginBean";

    public static final Class<LoginBean> __ENTITY_CLASS = LoginBean.class;

    public static final String __ENTITY_NAME = "LoginBean";

    public static final int __ENTITY_ID = 2;
}
