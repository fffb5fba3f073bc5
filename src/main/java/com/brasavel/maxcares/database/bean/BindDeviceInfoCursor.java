/*
 * Writes one BindDeviceInfo to the ObjectBox store in a single native call. The store gets a
 * Factory from BindDeviceInfo_, builds one of these cursors for a transaction, and put reads the
 * entity's getters, pairs each value with its property id and sends them all together. The
 * property ids are read once from BindDeviceInfo_, so the cursor writes under whatever ids that
 * class gives.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes BindDeviceInfo objects. The property ids it uses are cached from BindDeviceInfo_ when the class loads.
 */
@SuppressWarnings("unused")
public final class BindDeviceInfoCursor extends Cursor<BindDeviceInfo> {
    /**
     * The same getter object that BindDeviceInfo_ hands the store, so both read an id the same
     * way.
     */
    private static final BindDeviceInfo_.BindDeviceInfoIdGetter ID_GETTER = BindDeviceInfo_.__ID_GETTER;

    private static final int __ID_memberId = BindDeviceInfo_.memberId.id;
    private static final int __ID_macAddress = BindDeviceInfo_.macAddress.id;
    private static final int __ID_json = BindDeviceInfo_.json.id;
    private static final int __ID_timetramp = BindDeviceInfo_.timetramp.id;

    public BindDeviceInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BindDeviceInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BindDeviceInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity; a null string is left unset. Returns the stored id, which is written back
     * so that a later put of the same object updates its record.
     */
    @Override
    public final long put(BindDeviceInfo entity) {
        String memberId = entity.getMemberId();
        // A property id of 0 marks an empty slot. The call has three fixed string slots, so a null
        // string is sent as id 0 and the native side skips it.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String macAddress = entity.getMacAddress();
        int __id2 = macAddress != null ? __ID_macAddress : 0;
        String json = entity.getJson();
        int __id3 = json != null ? __ID_json : 0;

        // An entity id of 0 asks the store for a new id. Flag 3 marks this call as both the first
        // and the last part of the put, so one call writes the whole object. timetramp is a
        // primitive and is always written; the remaining slots all carry id 0.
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

        entity.setId(id);
        return id;
    }

    @SuppressWarnings("unused")
    static final class Factory implements CursorFactory<BindDeviceInfo> {
        @Override
        public Cursor<BindDeviceInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BindDeviceInfoCursor(tx, cursor, boxStore);
        }
    }
}
