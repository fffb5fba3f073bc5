/*
 * Writes one DashboardCardBean to the store in a single native call. DashboardCardBean_ gives the
 * store a Factory, the store builds this cursor for a transaction, and put gathers memberId,
 * macAddress, json and timetramp with their property ids and hands them over together. The ids are
 * taken once from DashboardCardBean_, so cursor and description always agree.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes DashboardCardBean objects. The property ids it uses are cached from DashboardCardBean_ when the class loads.
 */
@SuppressWarnings("unused")
public final class DashboardCardBeanCursor extends Cursor<DashboardCardBean> {
    /**
     * Shared with DashboardCardBean_, so the store and this cursor read an id the same way.
     */
    private static final DashboardCardBean_.DashboardCardBeanIdGetter ID_GETTER = DashboardCardBean_.__ID_GETTER;

    /**
     * Read from the Property objects when the class loads, so in this entity memberId is written
     * under property id 2.
     */
    private static final int __ID_memberId = DashboardCardBean_.memberId.id;
    private static final int __ID_macAddress = DashboardCardBean_.macAddress.id;
    private static final int __ID_json = DashboardCardBean_.json.id;
    private static final int __ID_timetramp = DashboardCardBean_.timetramp.id;

    public DashboardCardBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DashboardCardBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DashboardCardBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity; a null string is left unset. Returns the stored id, which is written back
     * so that a later put of the same object updates its record.
     */
    @Override
    public final long put(DashboardCardBean entity) {
        String memberId = entity.getMemberId();
        // Property id 0 tells the native side to skip the slot, so a null string is never sent.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String macAddress = entity.getMacAddress();
        int __id2 = macAddress != null ? __ID_macAddress : 0;
        String json = entity.getJson();
        int __id3 = json != null ? __ID_json : 0;

        // All three string slots are used here. An entity id of 0 asks the store for a new id.
        // Flag 3 marks this as both the first and the last part of the put, so the object is
        // written in this one call. timetramp is always written, even when it is 0.
        long id = collect313311(cursor, entity.getId(), 3,
                __id1, memberId,
                __id2, macAddress,
                __id3, json,
                0, null,
                __ID_timetramp, entity.getTimetramp(),
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // Writing the id back makes a later put of the same object update its record instead of
        // adding one.
        entity.setId(id);
        return id;
    }

    @SuppressWarnings("unused")
    static final class Factory implements CursorFactory<DashboardCardBean> {
        @Override
        public Cursor<DashboardCardBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DashboardCardBeanCursor(tx, cursor, boxStore);
        }
    }
}
