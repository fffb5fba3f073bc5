/*
 * Writes one DashboardSortBean to the store in a single native call. DashboardSortBean_ hands the
 * store a Factory, the store builds this cursor for a transaction, and put sends memberId, json
 * and timetramp paired with their property ids. The ids are taken from DashboardSortBean_ when the
 * class loads, so both always name the same properties.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes DashboardSortBean objects. The property ids it uses are cached from DashboardSortBean_ when the class loads.
 */
@SuppressWarnings("unused")
public final class DashboardSortBeanCursor extends Cursor<DashboardSortBean> {
    /**
     * The same getter object the store gets from DashboardSortBean_.
     */
    private static final DashboardSortBean_.DashboardSortBeanIdGetter ID_GETTER = DashboardSortBean_.__ID_GETTER;

    /**
     * memberId is written under property id 5 and json under 3, as the Property objects give them.
     */
    private static final int __ID_memberId = DashboardSortBean_.memberId.id;
    private static final int __ID_json = DashboardSortBean_.json.id;
    private static final int __ID_timetramp = DashboardSortBean_.timetramp.id;

    public DashboardSortBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DashboardSortBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DashboardSortBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity; a null string is left unset. Returns the stored id, which is written back
     * so that a later put of the same object updates its record.
     */
    @Override
    public final long put(DashboardSortBean entity) {
        String memberId = entity.getMemberId();
        int __id1 = memberId != null ? __ID_memberId : 0;
        String json = entity.getJson();
        // Id 0 means the slot is skipped, so a null json leaves nothing written for that property.
        int __id2 = json != null ? __ID_json : 0;

        // Only two of the three string slots are used here, so the third carries 0 and null. An
        // entity id of 0 asks the store for a new id. Flag 3 makes this single call the whole put,
        // and timetramp is always written.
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
    static final class Factory implements CursorFactory<DashboardSortBean> {
        @Override
        public Cursor<DashboardSortBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DashboardSortBeanCursor(tx, cursor, boxStore);
        }
    }
}
