/*
 * Writes one LoginBean to the store in a single native call. LoginBean_ gives the store a Factory,
 * the store builds this cursor for a transaction, and put hands accessToken, json and timetramp
 * over with their property ids. The ids are taken from LoginBean_ when the class loads.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes LoginBean objects. The property ids it uses are cached from LoginBean_ when the class loads.
 */
@SuppressWarnings("unused")
public final class LoginBeanCursor extends Cursor<LoginBean> {
    /**
     * The same id getter that the store receives from LoginBean_.
     */
    private static final LoginBean_.LoginBeanIdGetter ID_GETTER = LoginBean_.__ID_GETTER;

    /**
     * The ids come from LoginBean_'s Property objects, so any change there carries over here.
     */
    private static final int __ID_accessToken = LoginBean_.accessToken.id;
    private static final int __ID_json = LoginBean_.json.id;
    private static final int __ID_timetramp = LoginBean_.timetramp.id;

    public LoginBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LoginBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LoginBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity; a null string is left unset. Returns the stored id, which is written back
     * so that a later put of the same object updates its record.
     */
    @Override
    public final long put(LoginBean entity) {
        String accessToken = entity.getAccessToken();
        // An id of 0 tells the native side to skip the slot, so a null accessToken or json is
        // never written.
        int __id1 = accessToken != null ? __ID_accessToken : 0;
        String json = entity.getJson();
        int __id2 = json != null ? __ID_json : 0;

        // accessToken and json fill two of the three string slots, and the third is sent as 0 and
        // null. An entity id of 0 asks the store for a new id. Flag 3 makes this one call the
        // whole put, and timetramp is always written.
        long id = collect313311(cursor, entity.getId(), 3,
                __id1, accessToken,
                __id2, json,
                0, null,
                0, null,
                __ID_timetramp, entity.getTimetramp(),
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // Writing the stored id back makes a later put of this object update the same record.
        entity.setId(id);
        return id;
    }

    @SuppressWarnings("unused")
    static final class Factory implements CursorFactory<LoginBean> {
        @Override
        public Cursor<LoginBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LoginBeanCursor(tx, cursor, boxStore);
        }
    }
}
