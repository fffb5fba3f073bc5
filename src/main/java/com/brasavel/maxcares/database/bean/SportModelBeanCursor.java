/*
 * Writes SportModelBean records for one transaction. The store gets a Factory from
 * SportModelBean_, asks it for a cursor bound to its transaction and native handle, and calls put
 * for each object. put reads every getter once, packs the five strings and two longs into two
 * inherited collect calls, and stores the returned id back on the object. getId goes through
 * SportModelBean_'s id getter.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes SportModelBean objects. The property ids it uses are cached from SportModelBean_ when the class loads.
 */
@SuppressWarnings("unused")
public final class SportModelBeanCursor extends Cursor<SportModelBean> {
    private static final SportModelBean_.SportModelBeanIdGetter ID_GETTER = SportModelBean_.__ID_GETTER;

    private static final int __ID_memberId = SportModelBean_.memberId.id;
    private static final int __ID_macAddress = SportModelBean_.macAddress.id;
    private static final int __ID_json = SportModelBean_.json.id;
    private static final int __ID_date = SportModelBean_.date.id;
    private static final int __ID_dateLong = SportModelBean_.dateLong.id;
    private static final int __ID_startTime = SportModelBean_.startTime.id;
    private static final int __ID_timetramp = SportModelBean_.timetramp.id;

    public SportModelBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SportModelBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SportModelBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity; a null string is left unset. Returns the stored id, which is written back
     * so that a later put of the same object updates its record.
     */
    @Override
    public final long put(SportModelBean entity) {
        String memberId = entity.getMemberId();
        // A property id of 0 marks an empty slot: with a null memberId, __id1 becomes 0 and that
        // pair is skipped, and the same holds for each string here.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String macAddress = entity.getMacAddress();
        int __id2 = macAddress != null ? __ID_macAddress : 0;
        String json = entity.getJson();
        int __id3 = json != null ? __ID_json : 0;
        String date = entity.getDate();
        int __id4 = date != null ? __ID_date : 0;

        // Only four strings fit in this first call, which is given key 0 and whose result is
        // ignored; the record's id comes from the second call.
        collect400000(cursor, 0, 1,
                __id1, memberId,
                __id2, macAddress,
                __id3, json,
                __id4, date);

        String startTime = entity.getStartTime();
        int __id5 = startTime != null ? __ID_startTime : 0;

        // Receives the fifth string, startTime, and the two longs, with every unused slot given id
        // 0. It is passed the object's current id, so a stored object keeps its record, and its
        // return value is the id used from here on.
        long id = collect313311(cursor, entity.getId(), 2,
                __id5, startTime,
                0, null,
                0, null,
                0, null,
                __ID_dateLong, entity.getDateLong(),
                __ID_timetramp, entity.getTimetramp(),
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
    static final class Factory implements CursorFactory<SportModelBean> {
        @Override
        public Cursor<SportModelBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SportModelBeanCursor(tx, cursor, boxStore);
        }
    }
}
