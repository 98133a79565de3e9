package com.velrevio.tempstatistics.viewmodel;

import androidx.lifecycle.ViewModel;

import com.velrevio.tempstatistics.database.TempStatisticsSqliteOpenHelper;
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING;

/**
 * Base of the screens' view models: the database helper singleton and the settings record.
 */
public class BaseViewModel extends ViewModel {

    public TempStatisticsSqliteOpenHelper getBaseOpenHelper() {
        return TempStatisticsSqliteOpenHelper.Companion.getInstance();
    }

    /**
     * Queried on every call rather than cached, so a unit changed elsewhere shows on the next
     * read.
     */
    public ZTB_SETTING getZTB_SETTING() {
        return getBaseOpenHelper().queryZTB_SETTING();
    }
}
