/*
 * Pairs a log date, held as a Long, with a Boolean flag.
 */
package com.velrevio.tempstatistics.data

data class LogsGvData(var date:Long, var dataFlag:Boolean)
