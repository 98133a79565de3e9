package com.velrevio.tempstatistics.viewmodel

/**
 * View model of the main screen.
 */
class MainViewModel : BaseViewModel() {

    /**
     * Number of profiles, counted on each read: profiles may be added or deleted while the main
     * screen lives.
     */
    val profileListSize: Int
        get() = baseOpenHelper.queryZTB_PROFILE().size
}
