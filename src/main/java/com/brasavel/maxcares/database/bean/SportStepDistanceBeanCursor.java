/*
 * Writes SportStepDistanceBean records within a transaction. Factory, reached through
 * SportStepDistanceBean_, builds the cursor on the store's transaction and native handle. put
 * sends the object's four strings and two longs to the store in two inherited collect calls, then
 * stores the returned id on the object.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes SportStepDistanceBean objects. The property ids it uses are cached from SportStepDistanceBean_ when the class loads.
 */
@SuppressWarnings("unused")
public final class SportStepDistanceBeanCursor extends Cursor<SportStepDistanceBean> {
    private static final SportStepDistanceBean_.SportStepDistanceBeanIdGetter ID_GETTER = SportStepDistanceBean_.__ID_GETTER;

    private static final int __ID_memberId = SportStepDistanceBean_.memberId.id;
    private static final int __ID_macAddress = SportStepDistanceBean_.macAddress.id;
    private static final int __ID_date = SportStepDistanceBean_.date.id;
    private static final int __ID_dateLong = SportStepDistanceBean_.dateLong.id;
    private static final int __ID_json = SportStepDistanceBean_.json.id;
    private static final int __ID_timetramp = SportStepDistanceBean_.timetramp.id;

    public SportStepDistanceBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SportStepDistanceBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SportStepDistanceBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity; a null string is left unset. Returns the stored id, which is written back
     * so that a later put of the same object updates its record.
     */
    @Override
    public final long put(SportStepDistanceBean entity) {
        String memberId = entity.getMemberId();
        // Each null string gets id 0 so the store skips its slot; a null date, for example, makes
        // __id3 0.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String macAddress = entity.getMacAddress();
        int __id2 = macAddress != null ? __ID_macAddress : 0;
        String date = entity.getDate();
        int __id3 = date != null ? __ID_date : 0;
        String json = entity.getJson();
        int __id4 = json != null ? __ID_json : 0;

        // The first call takes all four strings in the order memberId, macAddress, date, json,
        // with key 0; its result is not used.
        collect400000(cursor, 0, 1,
                __id1, memberId,
                __id2, macAddress,
                __id3, date,
                __id4, json);


        // No strings remain, so every string and byte-array slot is 0 and only dateLong and
        // timetramp are sent. The current id is passed in, and the returned id is the record's id
        // from now on.
        long id = collect313311(cursor, entity.getId(), 2,
                0, null,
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
    static final class Factory implements CursorFactory<SportStepDistanceBean> {
        @Override
        public Cursor<SportStepDistanceBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SportStepDistanceBeanCursor(tx, cursor, boxStore);
        }
    }
}
