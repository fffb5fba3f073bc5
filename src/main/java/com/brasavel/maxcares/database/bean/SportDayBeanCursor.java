/*
 * Writes SportDayBean objects into the store. put() sends the four strings in a first batched
 * cursor call, then sends both long fields with the entity's id in a second call, which returns
 * the stored id. Property ids and the id getter are read from SportDayBean_. The nested Factory
 * creates these cursors for that entity-info class.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class SportDayBeanCursor extends Cursor<SportDayBean> {
    private static final SportDayBean_.SportDayBeanIdGetter ID_GETTER = SportDayBean_.__ID_GETTER;

    /**
     * These ids equal the SportDayBean property ids in MyObjectBox: memberId 9, macAddress 4, json
     * 5, date 6, dateLong 8 and timetramp 7.
     */
    private static final int __ID_memberId = SportDayBean_.memberId.id;
    private static final int __ID_macAddress = SportDayBean_.macAddress.id;
    private static final int __ID_json = SportDayBean_.json.id;
    private static final int __ID_date = SportDayBean_.date.id;
    private static final int __ID_dateLong = SportDayBean_.dateLong.id;
    private static final int __ID_timetramp = SportDayBean_.timetramp.id;

    public SportDayBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SportDayBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SportDayBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SportDayBean entity) {
        String memberId = entity.getMemberId();
        // A null string is sent with id 0, the same id as the empty padding slots, so no value is
        // written for it.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String macAddress = entity.getMacAddress();
        int __id2 = macAddress != null ? __ID_macAddress : 0;
        String json = entity.getJson();
        int __id3 = json != null ? __ID_json : 0;
        String date = entity.getDate();
        int __id4 = date != null ? __ID_date : 0;

        // The four strings fill every string slot of this first call.
        collect400000(cursor, 0, 1,
                __id1, memberId,
                __id2, macAddress,
                __id3, json,
                __id4, date);

        // The closing call takes the entity's current id. dateLong and timetramp fill the first
        // two long slots, and the last two pairs are zero padding. The call returns the id under
        // which the object was stored.
        long id = collect004000(cursor, entity.getId(), 2,
                __ID_dateLong, entity.getDateLong(),
                __ID_timetramp, entity.getTimetramp(),
                0, 0,
                0, 0);

        // Writing the returned id back lets a later put of the same object address the same
        // record.
        entity.setId(id);
        return id;
    }

    /**
     * {@link CursorFactory} creating {@link SportDayBeanCursor} instances.
     */
    @SuppressWarnings("unused")
    static final class Factory implements CursorFactory<SportDayBean> {
        @Override
        public Cursor<SportDayBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SportDayBeanCursor(tx, cursor, boxStore);
        }
    }
}
