package com.velrevio.tempstatistics.utils.dateutil;

/**
 * Stored times (ZDATETIME, ZCURRENTTIME) are Core Data dates: seconds since 2001-01-01 UTC.
 * getTime turns a stored value into Java milliseconds, getSaveTime the other way.
 */
public class StorageTime {

    /**
     * Seconds between the Java epoch and the stored epoch, so a stored 0 becomes 978307200000 ms.
     */
    private static final long IOS_EPOCH_SECONDS = 978307200L;

    public static long getTime(long saveTime) {
        return (saveTime + IOS_EPOCH_SECONDS) * 1000L;
    }

    public static long getSaveTime(long javaTime) {
        // Integer division drops the milliseconds, so getTime(getSaveTime(t)) rounds a
        // non-negative t down to the whole second.
        return javaTime / 1000L - IOS_EPOCH_SECONDS;
    }
}
