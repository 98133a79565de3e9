/*
 * setData turns a list of readings into xDataList, with one bucket per hour or per day. It then
 * works out the y range from those values and the two limits, and invalidates the view. onDraw
 * maps each value through yOf into the box between the margins. It draws the axes, six y labels
 * and the dashed limit lines, then one path per series and a dot for each point.
 */
package com.velrevio.tempstatistics.tscustomview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.velrevio.tempstatistics.base.getDrawTextWH
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.base.toOneDecimal
import com.velrevio.tempstatistics.data.HomeLineChartData
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS

import java.text.SimpleDateFormat

/**
 * The temperature chart of the PDF report, drawn whole (no scrolling) into the box PdfUtils leaves
 * for it. Chart type 0: one point per hour of a single day; type 3: one bucket per day with the
 * day's average, minimum and maximum. The profile's limits are drawn as dashed lines.
 */
class PdfChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val maxColor = Color.parseColor("#EB7D0F")
    private val minColor = Color.parseColor("#0099FF")
    private val avgColor = Color.parseColor("#57F2C0")
    private val textColor = Color.parseColor("#999999")

    private val linePaint = Paint()
    private val dottedPaint = Paint()
    private val textPaint = TextPaint()

    private var chartType = 0
    private var maxTemp = 0.0
    private var minTemp = 0.0
    private var maxY = 0.0
    private var minY = 0.0
    private var tempUnit = "℃"

    /** One entry per x position: the label and [value] (type 0) or [avg, min, max] (type 3). */
    val xDataList = arrayListOf<HomeLineChartData>()

    init {
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = 1.5f
        dottedPaint.isAntiAlias = true
        dottedPaint.strokeWidth = 1f
        dottedPaint.pathEffect = DashPathEffect(floatArrayOf(4f, 4f), 0f)
        textPaint.isAntiAlias = true
        textPaint.textSize = 9f
        textPaint.color = textColor
    }

    fun setData(
        logList: ArrayList<ZTB_LOGS>,
        maxTemp: Float,
        minTemp: Float,
        chartType: Int,
        startTime: Long,
        endTime: Long,
        unitType: Int
    ) {
        this.chartType = chartType
        // Going through the float's text gives the double its shortest decimal form, so 37.3f
        // becomes 37.3 rather than 37.29999923706055.
        this.maxTemp = maxTemp.toString().toDouble()
        this.minTemp = minTemp.toString().toDouble()
        tempUnit = if (unitType == 0) "℃" else "℉"
        xDataList.clear()
        val sorted = logList.sortedBy { it.zdatetime }
        if (chartType == 0) {
            // The hour is formatted 0–23 without padding, in the default time zone, and compared
            // with i as text. All 24 hours are added, and an hour with no reading gets an empty
            // value list.
            val hourFormat = SimpleDateFormat("H")
            for (i in 0..23) {
                val hourList = sorted.filter { hourFormat.format(iosToJavaTime(it.zdatetime)) == i.toString() }
                val values = arrayListOf<Float>()
                if (hourList.isNotEmpty()) {
                    values.add(hourList.map { it.currentTemp.toDouble() }.average().toOneDecimal().toFloat())
                }
                xDataList.add(HomeLineChartData(i.toString(), values))
            }
        } else {
            val dayFormat = SimpleDateFormat("yyyy MM d")
            val labelFormat = SimpleDateFormat("M/dd")
            // The key holds year, month and day, so equal day numbers in different months stay
            // apart. After the sort, groupBy's first-appearance order is date order. Each group
            // holds at least one reading, so the !! calls never see null.
            sorted.groupBy { dayFormat.format(iosToJavaTime(it.zdatetime)) }.values.forEach { dayList ->
                val temps = dayList.map { it.currentTemp }
                xDataList.add(
                    HomeLineChartData(
                        labelFormat.format(iosToJavaTime(dayList[0].zdatetime)),
                        arrayListOf(temps.average().toOneDecimal().toFloat(), temps.minOrNull()!!, temps.maxOrNull()!!)
                    )
                )
            }
        }
        // the y range holds every value and both limit lines, with a margin
        val all = xDataList.flatMap { it.xLineValueList }.map { it.toDouble() } + listOf(this.maxTemp, this.minTemp)
        // The limits are always in the list, so maxY - minY is at least 1 and yOf never divides by
        // zero after setData.
        maxY = all.maxOrNull()!! + 0.5
        minY = all.minOrNull()!! - 0.5
        invalidate()
    }

    private fun yOf(value: Double, top: Float, bottom: Float): Float {
        // Linear map from minY at bottom to maxY at top. With minY 35.5, maxY 38.5, top 15 and
        // bottom 215, the value 37.0 lands at 215 - 0.5 * 200 = 115.
        return (bottom - (value - minY) / (maxY - minY) * (bottom - top)).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before setData, both bounds are 0 and the list is empty, so nothing is drawn.
        if (xDataList.isEmpty() && maxY == minY) return
        // The left margin fits a "000.0" label plus 8 px.
        val marginStart = "000.0".getDrawTextWH(textPaint)[0] + 8f
        val top = 15f
        val bottom = height - 20f
        val right = width - 10f
        // axes, unit and y labels
        linePaint.style = Paint.Style.STROKE
        linePaint.color = Color.parseColor("#969696")
        canvas.drawLine(marginStart, top, marginStart, bottom, linePaint)
        canvas.drawLine(marginStart, bottom, right, bottom, linePaint)
        canvas.drawText(tempUnit, 4f, top - 4f, textPaint)
        for (i in 0..5) {
            // Six values at equal steps: minY 35.5 and maxY 38.5 give 35.5, 36.1, 36.7, 37.3, 37.9
            // and 38.5.
            val value = minY + (maxY - minY) * i / 5
            val text = value.toOneDecimal()
            val wh = text.getDrawTextWH(textPaint)
            canvas.drawText(text, marginStart - wh[0] - 4f, yOf(value, top, bottom) + wh[1] / 2, textPaint)
        }
        // limit lines
        dottedPaint.color = maxColor
        canvas.drawLine(marginStart, yOf(maxTemp, top, bottom), right, yOf(maxTemp, top, bottom), dottedPaint)
        dottedPaint.color = avgColor
        canvas.drawLine(marginStart, yOf(minTemp, top, bottom), right, yOf(minTemp, top, bottom), dottedPaint)
        // With no day buckets, the axes and limit lines still show.
        if (xDataList.isEmpty()) return
        // one slot per x position
        val slot = (right - marginStart) / xDataList.size
        // Path k follows xLineValueList[k]. That is one hourly series, or the average, minimum and
        // maximum per day, each drawn in the colour at the same index.
        val paths = if (chartType == 0) arrayOf(Path()) else arrayOf(Path(), Path(), Path())
        val colors = if (chartType == 0) intArrayOf(minColor) else intArrayOf(avgColor, minColor, maxColor)
        val points = arrayListOf<Triple<Float, Float, Int>>()
        var first = true
        xDataList.forEachIndexed { i, data ->
            val x = marginStart + slot * i + slot / 2
            // Hourly charts label only even hours: 0, 2, …, 22.
            if (chartType != 0 || i % 2 == 0) {
                val wh = data.xValue.getDrawTextWH(textPaint)
                canvas.drawText(data.xValue, x - wh[0] / 2, bottom + wh[1] + 5f, textPaint)
            }
            if (data.xLineValueList.isNotEmpty()) {
                paths.forEachIndexed { k, path ->
                    val y = yOf(data.xLineValueList[k].toDouble(), top, bottom)
                    // first is shared by all series and cleared after the first non-empty bucket.
                    // Each path therefore starts there, and empty hours are bridged by a straight
                    // segment.
                    if (first) path.moveTo(x, y) else path.lineTo(x, y)
                    points.add(Triple(x, y, colors[k]))
                }
                first = false
            }
        }
        paths.forEachIndexed { k, path ->
            linePaint.color = colors[k]
            canvas.drawPath(path, linePaint)
        }
        // Dots are drawn after the lines, so they sit on top. linePaint is left filled, and the
        // next onDraw sets it back to stroke.
        linePaint.style = Paint.Style.FILL
        points.forEach {
            linePaint.color = it.third
            canvas.drawCircle(it.first, it.second, 2.5f, linePaint)
        }
    }
}
