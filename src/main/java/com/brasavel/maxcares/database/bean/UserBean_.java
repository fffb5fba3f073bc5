/*
 * Holds UserBean's store metadata as static constants built once at class load. UserBeanCursor
 * copies the property ids of memberId, json and timetramp from here and reads ids through
 * __ID_GETTER; the EntityInfo getters only return these constants.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes UserBean to the store: its properties, id accessor and cursor factory. Every value here
 * agrees with the UserBean entry built in MyObjectBox (entity id 3).
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class UserBean_ implements EntityInfo<UserBean> {

    public static final CursorFactory<UserBean> __CURSOR_FACTORY = new UserBeanCursor.Factory();

    static final UserBeanIdGetter __ID_GETTER = new UserBeanIdGetter();

    // Declared before the Property constants because each takes __INSTANCE as its entity and
    // static fields initialise top to bottom; placed below them, it would still be null.
    public static final UserBean_ __INSTANCE = new UserBean_();

    // Arguments are entity, ordinal, property id, Java type and name, plus true and "id" on the id
    // property. The cursor writes by property id, so memberId goes out as 6 and json as 3, even
    // though their ordinals are 1 and 2.
    public static final io.objectbox.Property<UserBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final io.objectbox.Property<UserBean> memberId = new io.objectbox.Property<>(__INSTANCE, 1, 6, String.class, "memberId");
    public static final io.objectbox.Property<UserBean> json = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "json");
    public static final io.objectbox.Property<UserBean> timetramp = new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "timetramp");

    // Listed in ordinal order; each entry's index equals its ordinal.
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<UserBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            memberId,
            json,
            timetramp
    };

    public static final io.objectbox.Property<UserBean> __ID_PROPERTY = id;

    static final class UserBeanIdGetter implements IdGetter<UserBean> {
        @Override
        public long getId(UserBean entity) {
            return entity.getId();
        }
    }

    @Override
    public io.objectbox.Property<UserBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<UserBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "UserBean";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<UserBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final String __DB_NAME = "UserBean";

    public static final Class<UserBean> __ENTITY_CLASS = UserBean.class;

    public static final String __ENTITY_NAME = "UserBean";

    public static final int __ENTITY_ID = 3;
}
