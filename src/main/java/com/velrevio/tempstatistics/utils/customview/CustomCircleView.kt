/*
 * Draws a ring chart: each value in dataList becomes a slice whose angle is its share of the
 * total. Two discs are then drawn over the centre to hollow it out, and optional text is centred
 * on top. onDraw calls drawCircle, drawShadow and drawText in that order. drawCircle must come
 * first because it computes currentRadius, which the other two read. Colours are picked per index
 * through getPosition, and an empty dataList draws one grey circle instead.
 */
package com.velrevio.tempstatistics.utils.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.velrevio.tempstatistics.base.getPosition
import com.velrevio.tempstatistics.utils.fileutil.BigDecimalUtils


/**
 * dataList 要显示的数据
 */
open class CustomCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null,defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    var mWidth = 0
    var mHeight = 0
    var circlePaint:Paint
    var textPaint:TextPaint
    var string = ""
    /**
     * Sets the hole size: with ringSize 0.5 and radius 80, the shaded disc has radius 40 and the
     * background disc 32, leaving an 8 px shaded band.
     */
    var ringSize = 0.5f		//环形的内外比例
    var marginWidth = 20        //画完环后，四周的间距
    var currentRadius = 0     //环形半径
    /**
     * Measured in degrees; -90 puts the first slice at 12 o'clock because Canvas angles run
     * clockwise from 3 o'clock.
     */
    var currentRadian = -90.0
    var dataList:ArrayList<Double> = ArrayList<Double>()			//数据
    var colorList: ArrayList<Int> = arrayListOf(*arrayOf(Color.parseColor("#4BA2FA"),
        Color.parseColor("#9DF249"),Color.parseColor("#F28C49")))
    var bgColor = Color.WHITE
    var drawTextFlag = false

    init {
        circlePaint = Paint()
        circlePaint.isAntiAlias = true
        textPaint = TextPaint()
        textPaint.isAntiAlias = true
        textPaint.color = Color.parseColor("#616161")
    }

    /**
     * 画环形图
     */
    fun drawCircle(canvas: Canvas?){
        var perRadian = 0.0
        var totalNum = 0.0
        // This is reset on every draw so that slices do not keep rotating from the previous frame.
        currentRadian = -90.0
        for (value in dataList.iterator()){
            totalNum += value
        }
        // Uses the shorter side so the ring fits: a 300x200 view with margin 20 gets radius
        // (200-40)/2 = 80.
        mHeight = if (height > width) width else height
        currentRadius = (mHeight - marginWidth*2)/2
        if (dataList.size>0){
            for (i in 0..dataList.size-1){
                val value = dataList.get(i)
                // If the total is zero or less, every slice gets a zero sweep.
                if (totalNum >0){
                    if (i != dataList.size-1){
                        perRadian = BigDecimalUtils.mul(360.0, BigDecimalUtils.div(value, totalNum))
                    }else{
                        // The last slice takes whatever is left of 360 so rounding leaves no gap.
                        // For 1,1,1 the first two slices give 120 each, currentRadian reaches 150,
                        // and the last slice gets 360-(150+90) = 120.
                        perRadian = BigDecimalUtils.sub(360.0,currentRadian+90)
                    }
                }else{
                    perRadian = 0.0
                }
                val oval = RectF((width / 2 - currentRadius).toFloat(), (height / 2 - currentRadius).toFloat(),
                        (width / 2 + currentRadius).toFloat(), (height / 2 + currentRadius).toFloat())
                circlePaint.color = colorList[getPosition(i, colorList.size)]
                if (i != dataList.size-1){
                    canvas!!.drawArc(oval, currentRadian.toFloat(),perRadian.toFloat(), true, circlePaint)
                }else{
                    canvas!!.drawArc(oval, currentRadian.toFloat(),perRadian.toFloat(), true, circlePaint)
                }
                currentRadian += perRadian
            }
        }else{
            // Empty data still draws a full disc at the same radius, so drawShadow has something
            // to hollow out.
            circlePaint.color =Color.parseColor("#EBEBEB")

            canvas!!.drawCircle(width / 2f, height / 2f, currentRadius.toFloat(), circlePaint)

        }
    }

    /**
     * 添加阴影效果
     */
    fun drawShadow(canvas: Canvas?){
        //画内圆，形成空心圆
        circlePaint.color = Color.parseColor("#1A000000")
        // Reads currentRadius from the last drawCircle call. Its value is 0 if drawCircle has not
        // run yet.
        canvas!!.drawCircle(width / 2f, height / 2f,(currentRadius*ringSize).toFloat(), circlePaint)
        circlePaint.color =bgColor
        canvas.drawCircle(width / 2f, height / 2f, ((ringSize-0.1)*currentRadius).toFloat(), circlePaint)
    }

    /**
     * 添加字符串
     */
    fun drawText(canvas: Canvas){
        // With ringSize 0.5 and radius 80, the text starts at 19.2 px, the allowed width is
        // 160-28.8, about 131 px, and the minimum size is 9.6 px.
        var textSize = ((ringSize-0.1)*0.6*currentRadius).toFloat()
        var distance = ((currentRadius * 2)-textSize*1.5).toInt()
        var minSize = textSize/2
        textPaint.textSize =textSize
        var textLength = getDrawTextWH(textPaint,string)[0]
        // Shrinks the text 1 px at a time until it fits or reaches half the starting size.
        while(textLength > distance && textSize > minSize){
            textSize = textSize - 1
            textPaint.textSize = textSize
            textLength =getDrawTextWH(textPaint,string)[0]
        }
        var endPosition = string.length
        var newName = string
        // If it still does not fit, characters are cut from the end and "..." is appended until it
        // does, or until only "..." is left.
        while (textLength > distance && endPosition > 0){
            endPosition = endPosition - 1
            textPaint.textSize = textSize
            newName = string.substring(0,endPosition) + "..."
            textLength = getDrawTextWH(textPaint,newName)[0]
        }
        // Only the drawn text is shortened; string keeps the full value for later draws.
        val startX = width/2-textLength/2
        val textY = getTextY(textPaint)
        canvas.drawText(newName,startX.toFloat(), textY,textPaint)
    }


    /**
     * 测量文本的宽高
     * @param paint
     * @return int[0]是宽度，int[1]是高度
     */
    fun getDrawTextWH(paint: Paint, s: String): IntArray {
        var rect: Rect = Rect()
        paint.getTextBounds(s, 0, s.length, rect)
        // getTextBounds returns the tight bounds of the drawn glyphs, not the advance width, so
        // this width can be slightly narrower than the space the text takes.
        return intArrayOf(rect.width(), rect.height())
    }

    /**
     * 获取绘制文本时的高度
     */
    fun getTextY(textPaint: TextPaint): Float {
        var fm = textPaint.fontMetrics
        // Returns a baseline that centres the text vertically: half the ascent-to-descent height
        // is added to the view centre, then descent is subtracted.
        return (fm.descent - fm.ascent) / 2 + ((height / 2) - fm.descent)
    }

    override fun onDraw(canvas: Canvas?){
        super.onDraw(canvas)
        drawCircle(canvas)
        drawShadow(canvas)
        // drawTextFlag is only turned on by setStringText, so a view that never gets text draws
        // the ring alone.
        if (drawTextFlag){
            drawText(canvas!!)
        }
    }

    /**
     * 设置数据颜色数值
     */
    fun setColors(colors:ArrayList<Int>){
        // No invalidate here, so the new colours appear only on the next redraw. The same holds
        // for setRingsize and setStringText.
        this.colorList = colors
    }

    /**
     * 设置数据数值
     */
    fun setData(dataList:ArrayList<Double>){
        this.dataList = dataList
        // The list is stored, not copied, so later changes to it appear on the next draw.
        invalidate()
    }

    /**
     * 设置圆环厚度
     */
    fun setRingsize(size: Float){
        this.ringSize = size
    }

    fun setStringText(s: String){
        this.string = s
        drawTextFlag = true
    }
}
