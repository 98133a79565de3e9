/*
 * Holds app-wide values in static members: fixed file paths, database and archive names, store and
 * ad identifiers, and preference key names. It also keeps mutable static Boolean flags and one
 * Dropbox FileMetadata slot that any code in the process can read or replace. Nothing here
 * synchronizes access, so for that shared state the last writer wins.
 */
package com.velrevio.tempstatistics.constant;

import com.dropbox.core.v2.files.FileMetadata;

public class Constants {

    /**
     * Public, non-final and boxed, so any caller can reassign it, including to null, which would
     * make unboxing it throw a NullPointerException.
     */
    public static Boolean TestFlag = false;
    //判断是手动拷贝还是自动拷贝
    public static Boolean copyDbFlag = false;
    //dropbox更新标志位
    public static Boolean DropboxUpdateFlag = true;

    public static final String DropboxKey = "YOUR_DROPBOX_APP_KEY";

    /**
     * 1000 ms × 60 × 60 × 24 = 86,400,000 ms in one day; the product is computed in int and stays
     * below 2,147,483,647 before widening to long, so the constant itself does not overflow.
     */
    public static final long DAYTIME = 1000 * 60 * 60 * 24;
    public static final String IMGPATH = "/data/data/com.velrevio.tempstatistics/dbfile";
    public static final String DB_PATH = "/data/data/com.velrevio.tempstatistics/dbfile";
    public static final String DOWN_PATH = "/data/data/com.velrevio.tempstatistics/files";
    /**
     * Equals DB_FILEDIR + "/" + DB_NAME written out as a literal, so changing the directory or the
     * name means editing this line by hand too.
     */
    public static final String DB_FILE = "/data/data/com.velrevio.tempstatistics/dbfile/Fevertracker.sqlite";
    public static final String DB_FILEDIR = "/data/data/com.velrevio.tempstatistics/dbfile";
    public static final String DB_NAME = "Fevertracker.sqlite";
    /**
     * The -shm and -wal files sit next to the database when SQLite runs in write-ahead-log mode;
     * copying DB_NAME without them can miss changes not yet checkpointed into the main file.
     */
    public static final String DB_SHMNAME = "Fevertracker.sqlite-shm";
    public static final String DB_WALNAME = "Fevertracker.sqlite-wal";
    public static final String SQL_NAME = "Fevertracker";
    public static final String ZIP_NAME = "Fevertracker_Android.zip";
    public static final String NEWZIP_NAME = "TempStatisticsBak_Android.zip";
    public static final String CSV_NAME = "";
    public static final String PACKAGE_NAME = "com.velrevio.tempstatistics";
    public static final String EMAIL_ADDRESS = "";
    public static final String SKU_AD = "com.velrevio.tempstatistics.pro";
    public static final String SKU_AD_SUBS = "subscription.com.links.temp.6month";


    public static final String ADID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String VIDEOAD_ID = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";//奖励视频
    public static final String InterstitialAdID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static final String OPENAD_ID = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID";
    public static final String NativeAdID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";

    public static Boolean showInterstitialAd = true; //插页广告展示标志
    public static Boolean isShowingOpenAd = false; //开屏广告是否正在展示
    public static Boolean welcomeAdFlag = true;

    public static Boolean Have_AdFlag = true;

    /**
     * Starts at 0 when the class loads; nothing in this class resets it.
     */
    public static Integer getVideoNum = 0; //当天观看次数

    public static final String Reward_Time = "Reward_AdTime"; //激励视频广告时间
    public static final String Reward_Profiles = "Reward_ProfileChances"; //激励视频广告profile
    public static final String Reward_StartTime = "Reward_StartAdTime"; //激励视频广告 从完成激励广告开始计算的时间

    /**
     * Static slot for a Dropbox FileMetadata, null until setFileMetadata runs; the getter and
     * setter read and replace the reference directly.
     */
    private static FileMetadata fileMetadata = null;

    public static FileMetadata getFileMetadata() {
        return fileMetadata;
    }

    public static void setFileMetadata(FileMetadata fileMetadata) {
        Constants.fileMetadata = fileMetadata;
    }


}
