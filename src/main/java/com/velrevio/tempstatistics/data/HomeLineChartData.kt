/*
 * Holds one x-axis label with the float values plotted for it.
 */
package com.velrevio.tempstatistics.data

data class HomeLineChartData(var xValue:String, var xLineValueList:ArrayList<Float>)
