/*
 * Writes Spo2DayBean objects into the store. put() collects the four strings in one batched cursor
 * call, then sends dateLong and the entity's id in a second call, which returns the stored id.
 * Property ids and the id getter are taken from Spo2DayBean_. The nested Factory is what
 * Spo2DayBean_.__CURSOR_FACTORY uses to create these cursors.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class Spo2DayBeanCursor extends Cursor<Spo2DayBean> {
    private static final Spo2DayBean_.Spo2DayBeanIdGetter ID_GETTER = Spo2DayBean_.__ID_GETTER;

    /**
     * These ids resolve to 2 to 6, matching the property ids for Spo2DayBean in MyObjectBox.
     */
    private static final int __ID_memberId = Spo2DayBean_.memberId.id;
    private static final int __ID_macAddress = Spo2DayBean_.macAddress.id;
    private static final int __ID_json = Spo2DayBean_.json.id;
    private static final int __ID_date = Spo2DayBean_.date.id;
    private static final int __ID_dateLong = Spo2DayBean_.dateLong.id;

    public Spo2DayBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Spo2DayBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Spo2DayBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Spo2DayBean entity) {
        String memberId = entity.getMemberId();
        // A null string keeps id 0, like the padding slots, so no value is written for it.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String macAddress = entity.getMacAddress();
        int __id2 = macAddress != null ? __ID_macAddress : 0;
        String json = entity.getJson();
        int __id3 = json != null ? __ID_json : 0;
        String date = entity.getDate();
        int __id4 = date != null ? __ID_date : 0;

        // The four strings exactly fill this call's four slots, so the closing call carries no
        // string.
        collect400000(cursor, 0, 1,
                __id1, memberId,
                __id2, macAddress,
                __id3, json,
                __id4, date);

        // The closing call takes the entity's current id, and dateLong is its only real value. The
        // three remaining slot pairs are zero padding, and the call returns the id the object was
        // stored under.
        long id = collect004000(cursor, entity.getId(), 2,
                __ID_dateLong, entity.getDateLong(),
                0, 0,
                0, 0,
                0, 0);

        // Writing the returned id back lets a later put of the same object address the same
        // record.
        entity.setId(id);
        return id;
    }

    /**
     * {@link CursorFactory} creating {@link Spo2DayBeanCursor} instances.
     */
    @SuppressWarnings("unused")
    static final class Factory implements CursorFactory<Spo2DayBean> {
        @Override
        public Cursor<Spo2DayBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new Spo2DayBeanCursor(tx, cursor, boxStore);
        }
    }
}
