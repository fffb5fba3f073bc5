/*
 * Writes one HealthPlanBean to the store in a single native call. HealthPlanBean_ provides the
 * Factory the store uses to build this cursor for a transaction, and put hands memberId, json and
 * timetramp over together with their property ids. The ids are taken once from HealthPlanBean_, so
 * both sides name the same properties.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes HealthPlanBean objects. The property ids it uses are cached from HealthPlanBean_ when the class loads.
 */
@SuppressWarnings("unused")
public final class HealthPlanBeanCursor extends Cursor<HealthPlanBean> {
    /**
     * Shared with HealthPlanBean_, so the store and this cursor agree on where an object's id
     * comes from.
     */
    private static final HealthPlanBean_.HealthPlanBeanIdGetter ID_GETTER = HealthPlanBean_.__ID_GETTER;

    /**
     * Set when the class loads: memberId is 5, json 3 and timetramp 4.
     */
    private static final int __ID_memberId = HealthPlanBean_.memberId.id;
    private static final int __ID_json = HealthPlanBean_.json.id;
    private static final int __ID_timetramp = HealthPlanBean_.timetramp.id;

    public HealthPlanBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, HealthPlanBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(HealthPlanBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity; a null string is left unset. Returns the stored id, which is written back
     * so that a later put of the same object updates its record.
     */
    @Override
    public final long put(HealthPlanBean entity) {
        String memberId = entity.getMemberId();
        // A null memberId gets id 0, which makes the native side skip the slot instead of writing
        // a null.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String json = entity.getJson();
        int __id2 = json != null ? __ID_json : 0;

        // Two string slots are filled and the third is left at 0 and null. An entity id of 0 asks
        // the store for a new id. Flag 3 marks the call as both the start and the end of the put,
        // and timetramp is written every time.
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

        // Writing the stored id back into the object makes the next put of it an update instead of
        // a new record.
        entity.setId(id);
        return id;
    }

    @SuppressWarnings("unused")
    static final class Factory implements CursorFactory<HealthPlanBean> {
        @Override
        public Cursor<HealthPlanBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HealthPlanBeanCursor(tx, cursor, boxStore);
        }
    }
}
