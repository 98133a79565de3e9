/*
 * Draws a horizontally scrollable temperature line chart with a fixed y-axis scale, two dashed
 * threshold lines and, for daily views, extra min and max series. setData groups ZTB_LOGS entries
 * into xDataList buckets by hour, weekday or day according to chartType, pads the temperature
 * range into minY and maxY, then getXYValue turns that range into eleven tick values and the
 * per-tick step yAvg. onDraw sets the plot size each frame, then draws the axes, the dashed lines,
 * the series and finally the y labels, with every point placed through getYCoordinate. Touch drags
 * and a Scroller fling shift the series by mOffset, which is kept between mMaxOffset and zero.
 */
package com.velrevio.tempstatistics.tscustomview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.Scroller

import com.velrevio.tempstatistics.base.LogShow
import com.velrevio.tempstatistics.base.getDrawTextWH
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.base.toOneDecimal
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.data.HomeLineChartData
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.fileutil.BigDecimalUtils

import java.text.SimpleDateFormat

class HomeLineChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    // x轴长度
    private var mWidth = 0f

    // y轴长度
    private var mHeight = 0f

    // 结束X点
    private var endX = 0f
    private var moveX = 0f

    // y轴平均长度
    private var ySpaceAverage = 0f

    // 首个点的X坐标
    private var firstX = 0f

    /*
    * y轴每格的数值
    *
    * */
    private var yAvg = 0.0

    // 最大的Y轴值
    private var maxY = 0.0

    // 最小的Y轴值
    private var minY = 0.0

    // 最高温度
    private var maxTemp = 0.0

    // 最低温度
    private var minTemp = 0.0

    // 最大点颜色，橙色
    private val maxColor = Color.parseColor("#EB7D0F")

    // 最小颜色，蓝色
    private val minColor = Color.parseColor("#0099FF")

    // 文字颜色，灰色
    private val textColor = Color.parseColor("#999999")

    /*
    * x坐标
    *
    * */
    private var marginStart = 0f

    /**
     * Selects bucketing and spacing: 0 is 24 hourly points with one value each; 1 is one point per
     * day step from startTime to endTime labelled by weekday; 2 is the same day stepping labelled
     * by day of month; 3 is one point per day that has logs. Types 1 to 3 carry average, min and
     * max per point.
     */
    private var chartType = 0

    /**
     * Assigned and read only inside setData, with a pattern chosen per chart type.
     */
    private lateinit var dataFormat: SimpleDateFormat

    /*
    * 画线
    * */
    private val linePaint = Paint()

    /*
    * 画圆
    * */
    private val circlePaint = Paint()

    /*
    * 画虚线（最大值）
    * */
    private val dottedMaxPaint = Paint()

    /*
    * 画虚线（最小值）
    * */
    private val dottedMinPaint = Paint()

    /*
    * 文字画笔
    * */
    private val textPaint = TextPaint()

    /**
     * yLineList:纵坐标上的文字
     */
    private val yValueList = arrayListOf<Double>()

    /**
     * 数据源
     */
    private val xDataList = arrayListOf<HomeLineChartData>()

    /*
    * x轴长度
    * */
    private var maxWidth = 0f

    /**
     * Rebuilt by getXYValue: when dataList is empty it holds the current minY and maxY, which
     * become the range for the ticks.
     */
    private var allTempList = arrayListOf<Double>()

    /**
     * Cleared in setData; getXYValue takes its range from minY and maxY only while this list is
     * empty.
     */
    private val dataList = arrayListOf<ZTB_LOGS>()

    /**
     * Drives the fling after the finger lifts; its x runs from 0, and computeScroll turns each
     * step into a change of mOffset.
     */
    private var mScroller: Scroller? = null
    /**
     * Last x seen, in touch pixels during a drag or scroller units during a fling; countMoveEnd
     * resets it to 0 so it matches the fling's start.
     */
    private var mLastX = 0
    /**
     * Horizontal shift added to every point's x, from mMaxOffset (scrolled fully left) up to 0
     * (unscrolled).
     */
    private var mOffset = 0f
    /**
     * Pixels to move in one step; positive when the finger goes left, so subtracting it from
     * mOffset slides the content left.
     */
    private var mMove = 0
    /**
     * Most negative allowed mOffset, recomputed on each touch from the content width.
     */
    private var mMaxOffset = 0
    /**
     * Speed threshold for a fling in pixels per second; this class never assigns it, so it stays 0
     * and any nonzero speed flings.
     */
    private var mMinVelocity = 0
    /**
     * Obtained lazily on the first touch and recycled in onDetachedFromWindow.
     */
    private var mVelocityTracker: VelocityTracker? = null

    /**
     * Applies mMove to mOffset and clamps the result to [mMaxOffset, 0]; reaching either edge also
     * stops a running fling and clears mMove. Example: mOffset -990, mMaxOffset -1000 and mMove 30
     * give -1020, clamped to -1000.
     */
    private fun changeMoveAndValue() {
        mOffset -= mMove
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset.toFloat()
            mMove = 0
            mScroller!!.forceFinished(true)
        } else if (mOffset >= 0) {
            mOffset = 0f
            mMove = 0
            mScroller!!.forceFinished(true)
        }
        postInvalidate()
    }

    /**
     * Same clamping as changeMoveAndValue but without stopping the scroller; it zeroes mLastX and
     * mMove so a following fling, which starts at x 0, measures its steps from 0.
     */
    private fun countMoveEnd() {
        mOffset -= mMove
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset.toFloat()
        } else if (mOffset >= 0) {
            mOffset = 0f
        }
        mLastX = 0
        mMove = 0
        postInvalidate()
    }

    /**
     * Reads the gesture's x speed and, if it beats mMinVelocity, starts an unbounded fling from 0;
     * the limits are enforced by changeMoveAndValue during computeScroll, not by the scroller.
     */
    private fun countVelocityTracker() {
        //1000代表获得平均1000毫秒划过的像素数
        mVelocityTracker!!.computeCurrentVelocity(1000)
        //获得x轴的速度
        val xVelocity = mVelocityTracker!!.xVelocity
        //如果当前的速度大于最小速度
        if (Math.abs(xVelocity) > mMinVelocity) {
            //模拟滑动事件，传递给mScroller
            mScroller!!.fling(
                0, 0,//起点坐标
                xVelocity.toInt(), 0,//x轴，y轴初速度。单位是像素/秒。
                Int.MIN_VALUE, Int.MAX_VALUE,//x轴滚动的最小值和最大值
                0, 0     // y轴滚动的最小值和最大值
            )
        }
    }

    /*
    * 画坐标系
    *
    * */
    private fun drawAxis(canvas: Canvas) {
        //Y轴
        canvas.drawLine(marginStart, 0f, marginStart, mHeight, linePaint)
        //X轴
        canvas.drawLine(marginStart, mHeight, mWidth, mHeight, linePaint)
    }

    /**
     * Draws dashed horizontal lines at the maxTemp and minTemp thresholds across the full width;
     * it relies on minY, yAvg, ySpaceAverage and mHeight already being set for this frame.
     */
    private fun drawDottedLine(canvas: Canvas) {
        //最大点
        val maxPointY = getYCoordinate(maxTemp.toString().toFloat())
        canvas.drawLine(marginStart, maxPointY, mWidth, maxPointY, dottedMaxPaint)
        //最小点
        val minPointY = getYCoordinate(minTemp.toString().toFloat())
        canvas.drawLine(marginStart, minPointY, mWidth, minPointY, dottedMinPaint)
    }

    /**
     * Lays out one x slot per xDataList entry, draws its label and collects points for the main
     * series and, for types 1 to 3, the min and max series; paths and markers are drawn once, on
     * the last entry, so an empty xDataList draws nothing. Default spacing is a twelfth of the
     * width right of the y axis, e.g. width 1080 and marginStart 80 give 83.3 px, with the first
     * slot two thirds of a slot in.
     */
    private fun drawLine(canvas: Canvas) {
        var xSpaceAverage = (width - marginStart) / 12.0f
        var startSpace = xSpaceAverage / 3 * 2

        // 画路径的三条线
        val mainPath = Path()
        val mainPathPoints = arrayListOf<Array<Float>>()

        val minPath = Path()
        val minPathPoints = arrayListOf<Array<Float>>()

        val maxPath = Path()
        val maxPathPoints = arrayListOf<Array<Float>>()

        // maxWidth is the content width used for the scroll limit: type 0 spans twice the plot
        // width, so its 24 slots need one screen of scrolling; type 1 fits seven slots and stays
        // narrower than the view, so it cannot scroll; types 2 and 3 grow with the entry count.
        if (chartType == 0) {
            maxWidth = (width - marginStart) * 2.0f
        } else if (chartType == 1) {
            xSpaceAverage = (width - marginStart - 50f) / 7.0f
            maxWidth = width - marginStart - 50f + 50f
            startSpace = xSpaceAverage / 3 * 2
        } else if (chartType == 2 || chartType == 3) {
            maxWidth = xDataList.size * xSpaceAverage
        }

        //x轴起点
        val startX = marginStart + startSpace

        //绘制 X轴 坐标
        var count = 0
        for (i in 0 until xDataList.size) {
            // mOffset shifts every slot, so scrolling moves labels and points together.
            val xLineX = xSpaceAverage * i + startX + mOffset

            // The label is centred on the slot and placed in the 70 px strip under the x axis, 10
            // px below the line plus its own height.
            val textLength = xDataList[i].xValue.getDrawTextWH(textPaint)
            //绘制 X轴文字 x轴坐标往左移动文字的一半
            canvas.drawText(
                xDataList[i].xValue,
                xLineX - textLength[0] / 2,
                mHeight + textLength[1] + 10,
                textPaint
            )
            // Empty buckets still get a label but no point; count, not i, decides moveTo, so the
            // path joins across gaps to the next bucket that has data.
            if (xDataList[i].xLineValueList.size > 0) {
                if (chartType == 0) {
                    val yLineY = getYCoordinate(xDataList[i].xLineValueList[0])
                    if (count == 0) {
                        //第一个
                        mainPath.moveTo(xLineX, yLineY)
                    } else {
                        mainPath.lineTo(xLineX, yLineY)
                    }
                    mainPathPoints.add(arrayOf(xLineX, yLineY))
                } else if (chartType == 1 || chartType == 2 || chartType == 3) {
                    // Index 0 is the average, 1 the min and 2 the max, matching the order setData
                    // builds for types 1 to 3.
                    val yLineY = getYCoordinate(xDataList[i].xLineValueList[0])
                    val yMinY = getYCoordinate(xDataList[i].xLineValueList[1])
                    val yMaxY = getYCoordinate(xDataList[i].xLineValueList[2])

                    if (count == 0) {
                        mainPath.moveTo(xLineX, yLineY)
                        minPath.moveTo(xLineX, yMinY)
                        maxPath.moveTo(xLineX, yMaxY)
                    } else {
                        mainPath.lineTo(xLineX, yLineY)
                        minPath.lineTo(xLineX, yMinY)
                        maxPath.lineTo(xLineX, yMaxY)
                    }
                    mainPathPoints.add(arrayOf(xLineX, yLineY))
                    minPathPoints.add(arrayOf(xLineX, yMinY))
                    maxPathPoints.add(arrayOf(xLineX, yMaxY))
                }
                count += 1
            }

            // 最后一条数据的时候
            if (i == xDataList.size - 1) {
                //设为空心
                linePaint.style = Paint.Style.STROKE
                // Min and max paths are stroked first so the main path is drawn over them.
                if (chartType != 0) {
                    linePaint.color = minColor
                    canvas.drawPath(minPath, linePaint)
                    linePaint.color = maxColor
                    canvas.drawPath(maxPath, linePaint)
                }

                if (chartType == 0) {
                    linePaint.color = Color.parseColor("#0099FF")
                } else {
                    linePaint.color = Color.parseColor("#57F2C0")
                }
                canvas.drawPath(mainPath, linePaint)
                //设为实心
                linePaint.style = Paint.Style.FILL
                // linePaint is left grey and FILL; drawAxis uses that state at the start of the
                // next frame.
                linePaint.color = Color.parseColor("#969696")
                if (chartType != 0) {
                    // Each marker is an 8 px disk in the series color covered by a 6 px disk in
                    // the background color, leaving a 2 px ring.
                    for (item in minPathPoints) {
                        circlePaint.color = minColor
                        canvas.drawCircle(
                            item[0],
                            item[1],
                            8.0f, circlePaint
                        )
                        circlePaint.color = Color.parseColor("#F7F7F7")
                        canvas.drawCircle(
                            item[0],
                            item[1],
                            6.0f, circlePaint
                        )
                    }
                    for (item in maxPathPoints) {
                        circlePaint.color = maxColor
                        canvas.drawCircle(
                            item[0],
                            item[1],
                            8.0f, circlePaint
                        )
                        circlePaint.color = Color.parseColor("#F7F7F7")
                        canvas.drawCircle(
                            item[0],
                            item[1],
                            6.0f, circlePaint
                        )
                    }
                }
                // Main-series markers come last so they sit on top of the min and max markers.
                for (item in mainPathPoints) {
                    if (chartType != 0) {
                        circlePaint.color = Color.parseColor("#57F2C0")
                    } else {
                        circlePaint.color = Color.parseColor("#0099FF")
                    }
                    canvas.drawCircle(
                        item[0],
                        item[1],
                        8.0f, circlePaint
                    )
                    circlePaint.color = Color.parseColor("#F7F7F7")
                    canvas.drawCircle(
                        item[0],
                        item[1],
                        6.0f, circlePaint
                    )
                }
            }
        }
    }

    /*
    * 绘制y轴文字
    *
    * */
    private fun drawYText(canvas: Canvas) {
        // 先把背景画一下
        textPaint.color = Color.parseColor("#F7F7F7")
        // Painted after the series, so anything scrolled left of the y axis is covered by this
        // background strip.
        canvas.drawRect(RectF(0f, 0f, marginStart - 2f, height.toFloat()), textPaint)

        // 画坐标像
        textPaint.color = textColor
        // Tick i sits i units of ySpaceAverage above the x axis, with half the text height added
        // to centre it vertically; eleven ticks on an 11-unit height leave the top unit empty.
        for (i in yValueList.indices) {
            val text = yValueList[i].toString()
            val textWH = text.getDrawTextWH(textPaint)
            canvas.drawText(
                text,
                marginStart - textWH[0] - 10,
                mHeight - ySpaceAverage * i + textWH[1] / 2,
                textPaint
            )
        }
    }

    /*
    * 传入温度得到坐标
    *
    * */
    private fun getYCoordinate(value: Float): Float {
        // Maps a temperature to a y pixel: (value - minY) / yAvg gives tick units and times
        // ySpaceAverage gives pixels above the x axis. Example: value 32.6, minY 29.0, yAvg 1.2
        // and ySpaceAverage 30 give 3 units, 90 px, so y = mHeight - 90.
        val div = BigDecimalUtils.div(
            BigDecimalUtils.sub(value.toString(), minY.toString()).toString(),
            yAvg.toString()
        )
        val mul = Math.abs(BigDecimalUtils.mul(ySpaceAverage.toDouble(), div.toDouble()))
        val y = BigDecimalUtils.sub(mHeight.toDouble(), mul).toOneDecimal()
        LogShow("数据${y}||||")
        return y.toFloat()
    }

    /**
     * The framework calls this while drawing; each scroller step becomes mMove = mLastX - currX
     * and goes through changeMoveAndValue, whose postInvalidate requests another frame, so the
     * fling keeps advancing until it ends or hits an edge. Example: currX moving from 0 to 40
     * gives mMove -40 and slides the content 40 px right.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mScroller!!.computeScrollOffset()) {
            val x = mScroller!!.currX
            if (x != mScroller!!.finalX) {
                val xNow = mScroller!!.currX
                mMove = (mLastX - xNow)
                changeMoveAndValue()
                mLastX = xNow
            }
        }
    }

    /**
     * Builds eleven y-axis tick values from the current minY and maxY, padding the range by a
     * tenth above and, where possible, below. Example: minY 30.0 and maxY 40.0 give a padding of
     * 1.0, yMax 41.0, yMin 29.0, yAvg 1.2 and ticks 29.0, 30.2 up to 41.0.
     */
    fun getXYValue() {
        allTempList.clear()
        yValueList.clear()
        try {
            // Only an empty dataList fills allTempList; otherwise it stays empty, maxOrNull()!!
            // throws, and the catch block installs a fixed scale.
            if (dataList.size == 0) {
                allTempList = arrayListOf(minY, maxY)
            }
            // 从集合中获取最大值和最小值
            var maxTemp = allTempList.maxOrNull()!!
            val minTemp = allTempList.minOrNull()!!
            // A flat range would give yAvg of zero and a division by zero in getYCoordinate, so
            // maxTemp is raised by half of minTemp. Example: 36.0 and 36.0 become 54.0 and 36.0.
            // Half of 0, before any data is set, adds nothing, so 1 is added instead.
            if (maxTemp == minTemp) {
                maxTemp += if (minTemp != 0.0) BigDecimalUtils.div(minTemp, 2.0) else 1.0
            }

            // 数据差,计算差值
            val tempDifference = (maxTemp - minTemp) / 10

            // 最大值，加一个数据差
            val yMax = maxTemp + tempDifference

            // 最小值，减一个数据差,这里加判断是为了防止温度过小的时候减数据差怎么也减不完
            val yMin = if (minTemp > tempDifference) {
                minTemp - tempDifference
            } else if (minTemp < 10) {
                0.0
            } else {
                BigDecimalUtils.div(minTemp, 2.0).toOneDecimal().toDouble()
            }

            // 保留一位小数
            val maxY = yMax.toOneDecimal().toDouble()
            val minY = yMin.toOneDecimal().toDouble()

            // 计算y轴应该均摊多少，y轴以10个点来均摊
            yAvg = ((maxY - minY) / 10).toOneDecimal().toDouble()

            // 得到均子后的y轴的值
            for (i in 0..10) {
                val yLine = BigDecimalUtils.mul(yAvg, i.toDouble())
                // Each product is rounded before and after adding minY so tick labels stay at one
                // decimal.
                val y = BigDecimalUtils.add(yLine.toOneDecimal().toDouble(), minY).toOneDecimal()
                    .toDouble()
                yValueList.add(y)
            }
            // The locals maxY, minY, maxTemp and minTemp shadow the fields; only minY is written
            // back, so getYCoordinate starts from the lowest tick while the field maxY keeps its
            // setData value.
            this.minY = minY
        } catch (exc: Exception) {
            // Fallback scale: 95.5 plus 0.4 per tick runs from 95.5 to 99.5.
            maxY = 99.5
            minY = 95.5
            yAvg = 0.4
            for (i in 0..10) {
                LogShow("数据${i.toDouble()}|||${BigDecimalUtils.mul(yAvg, i.toDouble()).toOneDecimal()}")
                val yLine = BigDecimalUtils.mul(yAvg, i.toDouble())
                val y = BigDecimalUtils.add(yLine.toOneDecimal().toDouble(), minY).toOneDecimal().toDouble()
                // 得到均子后的y轴的值
                yValueList.add(y)
            }
        }
    }

    /**
     * 开始绘制
     */
    override fun onDraw(canvas: Canvas?) {
        // Sizes are recomputed from the current view size on every frame, then drawing follows a
        // fixed order so the y-label strip ends up over scrolled content. The 70 px taken from the
        // height holds the x labels, and dividing by 11 gives the tick unit shared by
        // getYCoordinate and drawYText.
        super.onDraw(canvas)
        // y轴长度
        mHeight = height.toFloat() - 70f
        // x轴长度
        mWidth = width.toFloat()
        //y轴的单位高度
        ySpaceAverage = mHeight / 11.0f
        //画坐标轴
        drawAxis(canvas!!)
        //画坐标提示
        drawDottedLine(canvas)
        //画线
        drawLine(canvas)
        //写Y轴坐标值
        drawYText(canvas)
    }

    /*
    * 画笔
    * */
    init {
        // The scroller must exist before any touch or computeScroll, since both dereference it
        // with !!.
        mScroller = Scroller(context)
        //实例化
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = 3f
        linePaint.color = Color.parseColor("#969696")

        // 设置画笔为抗锯齿
        circlePaint.isAntiAlias = true
        circlePaint.strokeWidth = 2f
        circlePaint.color = Color.parseColor("#0099FF")

        // 设置画笔为抗锯齿
        dottedMaxPaint.isAntiAlias = true
        dottedMaxPaint.strokeWidth = 4f
        dottedMaxPaint.color = Color.parseColor("#EB7D0F")
        // Dashes and gaps of 10 px each, starting at phase 0.
        dottedMaxPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0F)

        dottedMinPaint.isAntiAlias = true
        dottedMinPaint.strokeWidth = 4f
        dottedMinPaint.color = Color.parseColor("#57F2C0")
        dottedMinPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0F)

        // 创建文字的画笔
        textPaint.isAntiAlias = true
        textPaint.textSize = 25f
        textPaint.color = textColor

        // The y axis sits at the size SystemUtil.getDrawTextWH reports for six digits at this text
        // size, leaving room for tick labels to its left.
        marginStart = SystemUtil.getDrawTextWH(textPaint, "000000")[0].toFloat()

        // Gives the chart a scale before setData; with minY and maxY both 0 the flat-range rule in
        // getXYValue applies.
        getXYValue()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The pooled tracker goes back when the view leaves the window; a later touch obtains one.
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The limit is recomputed on every event because maxWidth and mWidth are set while
        // drawing. Example: maxWidth 2000, mWidth 1080 and marginStart 80 give mMaxOffset -1000.
        if (maxWidth < mWidth) {
            mMaxOffset = 0
        } else {
            mMaxOffset = -((maxWidth - mWidth + marginStart).toInt())
        }
        val action = event.action
        val x = event.x.toInt()
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        //添加当前用户的触摸事件
        mVelocityTracker!!.addMovement(event)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                //强制结束滚动
                mScroller!!.forceFinished(true)
                mLastX = x
                mMove = 0
            }
            MotionEvent.ACTION_MOVE -> {
                // A finger moving left gives a positive mMove; e.g. mLastX 500 to x 470 gives 30,
                // and mOffset drops by 30.
                mMove = (mLastX - x)
                changeMoveAndValue()
            }
            MotionEvent.ACTION_UP -> {
                // Returning here skips the final mLastX assignment, so mLastX stays 0 as
                // countMoveEnd left it, matching the fling's start at 0.
                countMoveEnd()
                countVelocityTracker()
                return false
            }
            MotionEvent.ACTION_CANCEL -> {
                countMoveEnd()
                countVelocityTracker()
                return false
            }

        }
        // Reached for DOWN, MOVE and other actions, so the next MOVE measures from this point.
        mLastX = x
        return true
    }

    /**
     * 设置数据
     *
     *
     * @param logList 数据
     */
    fun setData(
        logList: ArrayList<ZTB_LOGS>,
        maxTemp: Float,
        minTemp: Float,
        chartType: Int, startTime: Long = System.currentTimeMillis(),
        endTime: Long = System.currentTimeMillis(), dateType: Int = 0
    ) {
        // Resets buckets and scroll position, stores the thresholds, widens the data range to
        // include them, buckets the logs by chartType and rebuilds the y scale before redrawing.
        dataList.clear()
        xDataList.clear()
        this.chartType = chartType
        mOffset = 0f
        this.maxTemp = maxTemp.toString().toDouble()
        this.minTemp = minTemp.toString().toDouble()

        // 最大值和最小值需要进行高低温判断，如果最高温度高于数据中的最高温度
        // 或者最低温度低于数据中的最低温度

        if (logList.size > 0) {
            // Logs are ranked by temp here and in the buckets below, while averages and stored
            // points use currentTemp.
            maxY = logList.maxBy { it.temp }!!.temp
            minY = logList.minBy { it.temp }!!.temp
        } else {
            maxY = this.maxTemp
            minY = this.minTemp
        }

        // The wider of data and thresholds is rounded, then padded by 0.5 above and 1 below.
        // Example: logs from 36.2 to 37.8 with thresholds 38.0 and 35.0 give maxY 38.5 and minY
        // 34.0.
        maxY = if (this.maxTemp > maxY) {
            this.maxTemp
        } else {
            maxY
        }.toOneDecimal().toDouble() + 0.5
        minY = if (this.minTemp < minY) {
            this.minTemp
        } else {
            minY
        }.toOneDecimal().toDouble() - 1

        when (chartType) {
            0 -> {
                // Always produces 24 entries labelled 0 to 23; format H has no leading zero, so it
                // compares directly with i.toString(). Logs of any date with the same hour share a
                // bucket, which holds the average of currentTemp or is empty.
                dataFormat = SimpleDateFormat("H")
                for (i in 0..23) {
                    val hourPreList = arrayListOf<ZTB_LOGS>()
                    logList.forEach { item ->
                        if (dataFormat.format(iosToJavaTime(item.zdatetime)) == i.toString()) {
                            hourPreList.add(item)
                        }
                    }
                    if (hourPreList.size > 0) {
                        var sum = 0.0
                        hourPreList.forEach { item ->
                            sum += item.currentTemp.toString().toDouble()
                        }
                        val average = sum / hourPreList.size
                        xDataList.add(HomeLineChartData(i.toString(), arrayListOf(average.toString().toFloat())))
                    } else {
                        xDataList.add(HomeLineChartData(i.toString(), arrayListOf()))
                    }
                }
            }
            1 -> {
                // One entry per Constants.DAYTIME step from startTime while before endTime; logs
                // match by weekday name alone, so a log counts for every step showing its weekday,
                // whatever its week.
                dataFormat = SimpleDateFormat("EE", SystemUtil.getSystemLocale(context))
                var dateLoop = startTime
                while (dateLoop < endTime) {
                    val weekDay = dataFormat.format(dateLoop)
                    val weekDayPreList = arrayListOf<ZTB_LOGS>()
                    logList.forEach { item ->
                        if (dataFormat.format(iosToJavaTime(item.zdatetime)) == weekDay) {
                            weekDayPreList.add(item)
                        }
                    }
                    if (weekDayPreList.size > 0) {
                        var sum = 0.0
                        weekDayPreList.forEach { item ->
                            sum += item.currentTemp.toString().toDouble()
                        }
                        val average = sum / weekDayPreList.size
                        val maxDay = weekDayPreList.maxBy { t -> t.temp }!!.currentTemp
                        val minDay = weekDayPreList.minBy { t -> t.temp }!!.currentTemp
                        xDataList.add(HomeLineChartData(weekDay, arrayListOf(average.toString().toFloat(),minDay, maxDay)))
                    } else {
                        xDataList.add(HomeLineChartData(weekDay, arrayListOf()))
                    }
                    dateLoop += Constants.DAYTIME
                }
            }
            2 -> {
                // Steps like type 1 but matches logs by month and day; labels show dd except on
                // the first of a month, which shows M/dd, e.g. 31 then 2/01.
                dataFormat = SimpleDateFormat("dd")
                var dateLoop = startTime
                val orderFormat = SimpleDateFormat("M/dd")
                while (dateLoop < endTime) {
                    val dateOfMonthChange = dataFormat.format(dateLoop)
                    val dateOfMonth = orderFormat.format(dateLoop)
                    val monthPreList = arrayListOf<ZTB_LOGS>()
                    logList.forEach { item ->
                        if (orderFormat.format(iosToJavaTime(item.zdatetime)) == dateOfMonth) {
                            monthPreList.add(item)
                        }
                    }
                    if (monthPreList.size > 0) {
                        var sum = 0.0
                        monthPreList.forEach { item ->
                            sum += item.currentTemp.toString().toDouble()
                        }
                        val maxDay = monthPreList.maxBy { t -> t.temp }!!.currentTemp
                        val minDay = monthPreList.minBy { t -> t.temp }!!.currentTemp
                        val average = sum / monthPreList.size

                        if (dateOfMonthChange == "01") {
                            xDataList.add(HomeLineChartData(dateOfMonth, arrayListOf(average.toString().toFloat(),minDay, maxDay)))
                        } else {
                            xDataList.add(HomeLineChartData(dateOfMonthChange, arrayListOf(average.toString().toFloat(),minDay, maxDay)))
                        }
                    } else {
                        if (dateOfMonthChange == "01") {
                            xDataList.add(HomeLineChartData(dateOfMonth, arrayListOf()))
                        } else {
                            xDataList.add(HomeLineChartData(dateOfMonthChange, arrayListOf()))
                        }
                    }
                    dateLoop += Constants.DAYTIME
                }
            }
            3 -> {
                // Only days that have logs get entries; the first entry of each year-month is
                // labelled M/dd and the rest dd.
                dataFormat = SimpleDateFormat("dd")
                val orderFormat = SimpleDateFormat("M/dd")
                val dayFormat = SimpleDateFormat("yyyy MM d")
                val monthFormat = SimpleDateFormat("yyyy MM")

                val dayList = arrayListOf<String>()
                val monthList = arrayListOf<String>()

                val lineListCopy = arrayListOf<ZTB_LOGS>()
                lineListCopy.addAll(logList)

                // Days are collected from a reversed copy, so entries follow the reverse of
                // logList's order while the caller's list is left unchanged.
                lineListCopy.reverse()
                lineListCopy.forEach {
                    val theDay = dayFormat.format(iosToJavaTime(it.zdatetime))
                    if (!dayList.contains(theDay)) {
                        dayList.add(theDay)
                    }
                }
                dayList.forEach { day ->
                    val dayLogList = arrayListOf<ZTB_LOGS>()
                    logList.forEach { item ->
                        if (dayFormat.format(iosToJavaTime(item.zdatetime)) == day) {
                            dayLogList.add(item)
                        }
                    }
                    if (dayLogList.size > 0) {

                        // Every log in dayLogList shares the same day, so the first one gives the
                        // same labels as any other.
                        val lineFirst = dayLogList[0]
                        val dateOfMonthChange = dataFormat.format(iosToJavaTime(lineFirst.zdatetime))
                        val dateOfMonth = orderFormat.format(iosToJavaTime(lineFirst.zdatetime))
                        val dateOfYearMonth = monthFormat.format(iosToJavaTime(lineFirst.zdatetime))

                        val maxDay = dayLogList.maxBy { t -> t.temp }!!.currentTemp
                        val minDay = dayLogList.minBy { t -> t.temp }!!.currentTemp

                        var sum = 0.0
                        dayLogList.forEach { item ->
                            sum += item.currentTemp.toString().toDouble()
                        }
                        val average = sum / dayLogList.size

                        if (!monthList.contains(dateOfYearMonth)){
                            monthList.add(dateOfYearMonth)
                            xDataList.add(HomeLineChartData(dateOfMonth, arrayListOf(average.toString().toFloat(),minDay, maxDay)))
                        }else{
                            xDataList.add(HomeLineChartData(dateOfMonthChange, arrayListOf(average.toString().toFloat(),minDay, maxDay)))
                        }
                    }
                }
            }
        }
        // Ticks are rebuilt from the new minY and maxY before the redraw that uses them.
        getXYValue()
        postInvalidate()
    }
}
