/*
 * Writes UserBean records within a transaction. Factory creates the cursor on the store's
 * transaction and native handle, and put sends memberId, json and timetramp in one inherited
 * collect call, then stores the returned id on the object.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes UserBean objects. The property ids it uses are cached from UserBean_ when the class loads.
 */
@SuppressWarnings("unused")
public final class UserBeanCursor extends Cursor<UserBean> {
    private static final UserBean_.UserBeanIdGetter ID_GETTER = UserBean_.__ID_GETTER;

    private static final int __ID_memberId = UserBean_.memberId.id;
    private static final int __ID_json = UserBean_.json.id;
    private static final int __ID_timetramp = UserBean_.timetramp.id;

    public UserBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity; a null string is left unset. Returns the stored id, which is written back
     * so that a later put of the same object updates its record.
     */
    @Override
    public final long put(UserBean entity) {
        String memberId = entity.getMemberId();
        // A null string gets id 0, so the store leaves that slot empty; a null json makes __id2 0.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String json = entity.getJson();
        int __id2 = json != null ? __ID_json : 0;

        // With only two strings and one long, a single call is enough: it gets the current id and
        // returns the record's id, and every other slot is set to 0.
        long id = collect313311(cursor, entity.getId(), 3,
                __id1, memberId,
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

        entity.setId(id);
        return id;
    }

    @SuppressWarnings("unused")
    static final class Factory implements CursorFactory<UserBean> {
        @Override
        public Cursor<UserBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserBeanCursor(tx, cursor, boxStore);
        }
    }
}
