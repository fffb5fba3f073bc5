/*
 * Writes SleepDayBean objects into the store. put() reads every field through the entity's getters
 * and pushes the values through two batched calls on the native cursor; only the second call
 * returns the stored id. Property ids come from SleepDayBean_ and are cached in static fields. The
 * nested Factory is the object that SleepDayBean_.__CURSOR_FACTORY uses to create these cursors.
 */
package com.brasavel.maxcares.database.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class SleepDayBeanCursor extends Cursor<SleepDayBean> {
    private static final SleepDayBean_.SleepDayBeanIdGetter ID_GETTER = SleepDayBean_.__ID_GETTER;

    /**
     * Model property ids are read once from SleepDayBean_. memberId resolves to 10, the same id
     * MyObjectBox gives it.
     */
    private static final int __ID_memberId = SleepDayBean_.memberId.id;
    private static final int __ID_macAddress = SleepDayBean_.macAddress.id;
    private static final int __ID_json = SleepDayBean_.json.id;
    private static final int __ID_date = SleepDayBean_.date.id;
    private static final int __ID_dateLong = SleepDayBean_.dateLong.id;
    private static final int __ID_sleepDownTime = SleepDayBean_.sleepDownTime.id;
    private static final int __ID_timetramp = SleepDayBean_.timetramp.id;

    public SleepDayBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SleepDayBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SleepDayBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SleepDayBean entity) {
        String memberId = entity.getMemberId();
        // A null string is sent with id 0 instead of its property id. That is the same id the
        // empty padding slots below carry, so no value is written for it.
        int __id1 = memberId != null ? __ID_memberId : 0;
        String macAddress = entity.getMacAddress();
        int __id2 = macAddress != null ? __ID_macAddress : 0;
        String json = entity.getJson();
        int __id3 = json != null ? __ID_json : 0;
        String date = entity.getDate();
        int __id4 = date != null ? __ID_date : 0;

        // This is the first of two calls, and it has room for four strings. The fifth string,
        // sleepDownTime, therefore waits for the closing call.
        collect400000(cursor, 0, 1,
                __id1, memberId,
                __id2, macAddress,
                __id3, json,
                __id4, date);

        String sleepDownTime = entity.getSleepDownTime();
        int __id5 = sleepDownTime != null ? __ID_sleepDownTime : 0;

        // The closing call takes the entity's current id, the fifth string and both longs. The
        // longs are sent with their ids whatever their value. Zero-id padding fills the slot kinds
        // this entity does not use, and the call returns the id under which the object was stored.
        long id = collect313311(cursor, entity.getId(),
                2, __id5, sleepDownTime,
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

        // Writing the returned id back lets a later put of the same object address the same
        // record.
        entity.setId(id);
        return id;
    }

    /**
     * {@link CursorFactory} creating {@link SleepDayBeanCursor} instances.
     */
    @SuppressWarnings("unused")
    static final class Factory implements CursorFactory<SleepDayBean> {
        @Override
        public Cursor<SleepDayBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SleepDayBeanCursor(tx, cursor, boxStore);
        }
    }
}
