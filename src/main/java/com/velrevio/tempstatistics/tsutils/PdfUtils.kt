/*
 * Renders a temperature report into a multi-page PDF and writes it to the app's files directory.
 * drawPdf creates the PdfDocument and then draws, in order, the page header, a profile box, a
 * chart view, a max/avg/min summary table and a per-log table. All drawing goes through one Canvas
 * that is moved down with translate calls, while pageHeight tracks how far down the current page
 * it has gone. drawTable checks that value against onePageHeight to start a new page and repeat
 * the header. Paint colors, text sizes and tableNameList are shared mutable state, so the order of
 * the draw calls decides how later text looks.
 */
package com.velrevio.tempstatistics.tsutils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.getAbbreviationString
import com.velrevio.tempstatistics.base.getDrawTextWH
import com.velrevio.tempstatistics.base.getTimeIntervalArray
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.base.toOneDecimal
import com.velrevio.tempstatistics.base.toYearDay
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils

import java.io.File
import java.io.FileOutputStream

import kotlin.math.abs

/**
 * One instance describes one report, and each drawPdf call builds a new document. The three flags
 * choose which optional columns the log table gets. unitType only picks the unit label;
 * temperatures are printed as stored.
 */
class PdfUtils(var context: Context, var fileName: String, var ztbProfile: ZTB_PROFILE,
                     var logList: ArrayList<ZTB_LOGS>, var startTime: Long,
                     var endTime: Long, var unitType: Int = 0, var medsFlag: Boolean = true,
                     var symFlag: Boolean = true, var noteFlag: Boolean = true) {

    private lateinit var document: PdfDocument
    private lateinit var pageInfo: PdfDocument.PageInfo
    private  var page: PdfDocument.Page?=null
    private lateinit var pdfCanvas: Canvas
    /**
     * Incremented by drawTitle, so it counts pages drawn and is printed as "Page N" at the foot of
     * each page.
     */
    private var pageNum = 0
    /**
     * Vertical budget checked in drawTable: a row that would push pageHeight past this starts a
     * new page.
     */
    private var onePageHeight = 732f
    /**
     * Distance the canvas has moved down on the current page. initCanvas resets it, and
     * moveCanvas, drawTitle and the table methods raise it.
     */
    private var pageHeight = 0f
    /**
     * Left and right edges of every box and table. The 552-point span between them equals the sum
     * of each width set in getWidthList.
     */
    private val startX  = 30f
    private val endX    = 582f

    private val textColor = Color.parseColor("#666666")
    private val textBlueColor = Color.parseColor("#0099FF")

    /**
     * Current header labels. getWidthList picks column widths from its size, and drawTableTitle
     * redraws it after a page break, so it must be set before a table's rows are drawn.
     */
    private var tableNameList = arrayListOf<String>()

    private var tempUnit          = "℃"
    /**
     * Set true by drawPdf only around drawTempTable, so drawTable colors the summary rows blue.
     */
    private var tempFlag        = false
    private val mPaint: TextPaint
    private val textPaint: TextPaint
    private val boldPaint: TextPaint
    private val circlePaint : Paint
    private val linePaint : Paint
    private val rectPaint : Paint

    init {

        mPaint = TextPaint()
        mPaint.isAntiAlias = true
        mPaint.color = textColor

        textPaint = TextPaint()
        textPaint.isAntiAlias = true
        textPaint.color = Color.parseColor("#000000")

        boldPaint = TextPaint()
        boldPaint.isAntiAlias = true
        boldPaint.color = textColor
        boldPaint.isFakeBoldText = true
        boldPaint.textSize = 16f

        circlePaint = Paint()
        circlePaint.isAntiAlias = true

        linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = 1f
        linePaint.color = Color.parseColor("#666666")
        rectPaint = Paint()
        rectPaint.isAntiAlias = true


        // Only the label changes: 0 gives Celsius and any other value gives Fahrenheit.
        if (unitType == 0){
            tempUnit = "℃"
        }else{
            tempUnit = "℉"
        }
    }

    
    /**
     * Steps must run in this order. The document has to exist before initCanvas starts the first
     * page, and each step draws at the canvas position the previous one left. The view is drawn at
     * its current size into a box 250 points high.
     */
    fun drawPdf(chartView: View){

        document = PdfDocument()
        initCanvas()
        drawTitle()
        drawProfile()
        drawTempStatistics(chartView)

        tempFlag = true
        drawTempTable()
        tempFlag = false

        drawLogsTable()
        endCanvas(fileName)

    }


    private fun drawLogsTable(){

        if (logList.size > 0){

            // Top margin. It goes through moveCanvas so the page-break check counts it.
            moveCanvas(0f, 10f)

            val title = context.getString(R.string.Logs)

            val titleWH = title.getDrawTextWH(boldPaint)

            // Title box: a top border plus two side lines tall enough for the title text and 5
            // points of padding above and below.
            pdfCanvas.drawLine(startX, 0f, endX, 0f, linePaint)
            pdfCanvas.drawLine(startX + 0.5f, 0f, startX + 0.5f, titleWH[1] + 10f, linePaint)
            pdfCanvas.drawLine(endX - 0.5f, 0f, endX - 0.5f, titleWH[1] + 10f, linePaint)


            moveCanvas(0f, 5f)

            // Centers the title. For example, a 40-point-wide title starts at 30 + 276 − 20 = 286.
            val marginX = startX + (endX - startX) / 2  - titleWH[0] / 2
            pdfCanvas.drawText(title, marginX, titleWH[1].toFloat(), boldPaint)

            moveCanvas(0f, titleWH[1] + 5f)

            pdfCanvas.drawLine(startX, 0f, endX, 0f, linePaint)

            val sdf = DateFormatUtils.getYearToMinutesDateFormat(context)

            // Date/time and temperature columns are always present, and each enabled flag adds
            // one, giving 2 to 5 columns.
            tableNameList = arrayListOf(context.getString(R.string.DateTime), context.getString(R.string.Temp) + " (" + tempUnit + ")")

            if (medsFlag){
                tableNameList.add(context.getString(R.string.Medicine))
            }
            if (symFlag){
                tableNameList.add(context.getString(R.string.Symptom))
            }
            if (noteFlag){
                tableNameList.add(context.getString(R.string.Note))
            }

            // Header row, drawn on white with a top border.
            drawTable(1,tableNameList, true)

            for (logItem in logList){

                var medString = ""
                var symString = ""
                var noteString = ""


                // Medicine entries are separated by "^", and each holds name, dose and unit
                // separated by "|". Entries with fewer than three fields are skipped.
                if (logItem.zaddmedicinealog != null){
                    val sb = StringBuilder()
                    logItem.zaddmedicinealog!!.split("^").forEachIndexed { index, str ->
                        val medArray = str.split("|")
                        if (medArray.size >= 3){

                            //medArray[0] name medArray[1] dose medArray[2] meds_unit
                            val medText = medArray[1] + " " + medArray[2] + " " + context.getString(R.string.of) + " " + medArray[0]
                            sb.append(medText)

                            // The newline is left out after the entry at index size − 2, which is
                            // the last real one when the string ends with "^". For example,
                            // "a|1|mg^b|2|ml^" splits into three parts, so index 1 gets no
                            // newline. Any trailing newline left in other cases is removed by trim
                            // below.
                            if (index != logItem.zaddmedicinealog!!.split("^").size - 2){
                                sb.append("\n")
                            }
                        }
                    }

                    medString = sb.toString()
                }


                if (logItem.zsymptoms != null){
                    val sb = StringBuilder()

                    // Symptoms are separated by "|". Empty pieces from doubled or trailing
                    // separators are dropped, and the same size − 2 newline rule applies.
                    logItem.zsymptoms!!.split("|").forEachIndexed { index, symptomsName ->

                        if (symptomsName.isNotEmpty()){
                            sb.append(symptomsName)

                            if (index != logItem.zsymptoms!!.split("|").size - 2){
                                sb.append("\n")
                            }
                        }
                    }

                    symString = sb.toString()
                }

                if (logItem.zaddnote != null){

                    noteString = logItem.zaddnote!!
                }

                // Cells must be added in the same order as the header labels so each value lands
                // under its column.
                val rowValues: ArrayList<String> = arrayListOf(sdf.format(iosToJavaTime(logItem.zdatetime)), logItem.currentTemp.toString())
                if (medsFlag){
                    rowValues.add(medString.trim())
                }
                if (symFlag){
                    rowValues.add(symString.trim())
                }

                if (noteFlag){
                    rowValues.add(noteString.trim())
                }

                // Each log becomes one row, and drawTable may start a new page and repeat the
                // header before drawing it.
                drawTable(1, rowValues, false)

            }


        }

    }


    /**
     * Draws a two-row bordered box: the profile name and date range on the first row, gender and
     * age on the second.
     */
    private fun drawProfile(){

        moveCanvas(0f, 20f)

        pdfCanvas.drawLine(startX, 0f, endX, 0f, linePaint)


        // The text height of the profile name sets the height of both rows.
        val titleWH = ztbProfile.zprofilename!!.getDrawTextWH(mPaint)

        // The side lines span both rows. Each row moves 5 + text height + 5, so the two rows total
        // 20 + 2 × height.
        val linTopY = 20f + titleWH[1] * 2
        pdfCanvas.drawLine(startX, 0f, startX, linTopY, linePaint)
        pdfCanvas.drawLine(endX, 0f, endX, linTopY, linePaint)

        moveCanvas(0f, 5f)

        val dateRangeString = startTime.toYearDay(context) + " - " + endTime.toYearDay(context)
        val timeStringWH = dateRangeString.getDrawTextWH(mPaint)
        // The date range is right-aligned 10 points inside the box.
        val timeMarginX = endX - 10f - timeStringWH[0]

        mPaint.color = textBlueColor
        // The width passed is the space between the left padding and the start of the date range.
        val profileNameText = ztbProfile.zprofilename!!.getAbbreviationString(mPaint, (timeMarginX - startX - 10).toInt())
        pdfCanvas.drawText(profileNameText, startX + 10, titleWH[1].toFloat(), mPaint)
        // Restores gray so later text drawn with mPaint is not blue.
        mPaint.color = textColor
        pdfCanvas.drawText(dateRangeString, timeMarginX, titleWH[1].toFloat(), mPaint)

        moveCanvas(0f, titleWH[1] + 5f)

        pdfCanvas.drawLine(startX, 0f, endX, 0f, linePaint)


        moveCanvas(0f, 5f)

        // zgender 0 prints the male label, and any other value prints the female label.
        val genderText = if (ztbProfile.zgender == 0){
            context.getString(R.string.GenderMale)

        }else{
            context.getString(R.string.GenderFemale)
        }

        pdfCanvas.drawText(genderText, startX + 10, titleWH[1].toFloat(), mPaint)


        val ageString = getAgeString(ztbProfile)
        val ageWH = ageString.getDrawTextWH(mPaint)
        val ageMarginX = endX - 10f - ageWH[0]
        pdfCanvas.drawText(ageString, ageMarginX, titleWH[1].toFloat(), mPaint)

        moveCanvas(0f, titleWH[1] + 5f)

        pdfCanvas.drawLine(startX, 0f, endX, 0f, linePaint)
    }


    /**
     * Draws a titled box and copies the chart view into the 250 points reserved below its title.
     */
    private fun drawTempStatistics(view: View){

        moveCanvas(0f, 10f)

        pdfCanvas.drawLine(startX, 0f, endX, 0f, linePaint)

        val title = context.getString(R.string.Statistics)

        // boldPaint stays blue after this method. The Logs title drawn later is therefore blue,
        // unless a page break ran drawTitle, which resets it to gray.
        boldPaint.color = textBlueColor

        val titleWH = title.getDrawTextWH(boldPaint)

        val marginX = startX + (endX - startX) / 2  - titleWH[0] / 2


        // The border spans the title height plus the 250 points reserved for the chart.
        pdfCanvas.drawLine(endX, 0f, endX, titleWH[1] + 250f, linePaint)//右边竖线
        pdfCanvas.drawLine(startX, 0f, startX, titleWH[1] + 250f, linePaint)//左边竖线
        pdfCanvas.drawLine(startX, titleWH[1] + 250f, endX, titleWH[1] + 250f, linePaint)//底边横线


        pdfCanvas.translate(0f, 5f)

        // The title is drawn in regular weight, and fake bold is restored right after for the
        // other titles.
        boldPaint.isFakeBoldText = false
        pdfCanvas.drawText(title, marginX, titleWH[1].toFloat(), boldPaint)
        boldPaint.isFakeBoldText = true
        pdfCanvas.translate(0f, titleWH[1] + 5f)

        pdfCanvas.drawLine(startX, 0f, endX, 0f, linePaint)

        // Offsets by one point from the box's top-left corner so the chart sits inside the border.
        // The offset is then undone so later drawing keeps the same origin.
        pdfCanvas.translate(startX+1,1f)
        view.draw(pdfCanvas)
        pdfCanvas.translate(-(startX+1),-1f)

        pageHeight += titleWH[1]

        // Skips past the 250 points reserved for the chart.
        moveCanvas(0f, 250f)
    }

    /**
     * Builds a three-column summary of the highest, average and lowest reading, with the time of
     * each extreme.
     */
    private fun drawTempTable(){

        if (logList.size > 0){

            val sdf = DateFormatUtils.getYeartoMinute(context)

            tableNameList = arrayListOf("", context.getString(R.string.Temp), context.getString(R.string.DateTime))
            drawTable(0,tableNameList, true)


            // logList is non-empty here, so both lookups return a log and the !! below hold.
            val maxLog = logList.maxByOrNull { it.currentTemp }
            val minLog = logList.minByOrNull { it.currentTemp }

            var totalTemp = 0.0
            for (item: ZTB_LOGS in logList){
                // Each temperature is converted through its string form to a Double for the sum.
                totalTemp += item.currentTemp.toString().toDouble()
            }

            // For example, readings 36.5, 37.0 and 38.2 sum to 111.7 and average 37.233…, which is
            // shown to one decimal.
            val avgTemp = (totalTemp / logList.size).toOneDecimal()


            drawTable(0, arrayListOf(context.getString(R.string.Max), maxLog!!.currentTemp.toOneDecimal() + " " + tempUnit, sdf.format(iosToJavaTime(maxLog.zdatetime))), false)
            // The average has no time, so its third cell is "None", which drawTable prints in
            // gray.
            drawTable(0, arrayListOf(context.getString(R.string.Avg), "$avgTemp $tempUnit", "None"), false)
            drawTable(0, arrayListOf(context.getString(R.string.Min), minLog!!.currentTemp.toOneDecimal() + " " + tempUnit, sdf.format(iosToJavaTime(minLog.zdatetime))), false)

        }
    }

    /**
     * Draws the page header and footer number. It must run right after initCanvas, while the
     * canvas is still at the page origin, because the page-number position is measured from the
     * page top.
     */
    private fun drawTitle(){
        pageNum += 1
        
        mPaint.color = textColor
        boldPaint.textSize = 20f
        boldPaint.color = textBlueColor

        val titleArr = SystemUtil.getDrawTextWH(boldPaint, context.getString(R.string.TemperatureLogs))


        pdfCanvas.drawText(context.getString(R.string.TemperatureLogs), startX, titleArr[1].toFloat(), boldPaint)

        boldPaint.color = textColor
        boldPaint.textSize = 13f

        val byTempStatisticsArr = SystemUtil.getDrawTextWH(boldPaint, context.getString(R.string.byTempStatistics))


        pdfCanvas.drawText(context.getString(R.string.byTempStatistics), endX - byTempStatisticsArr[0], titleArr[1].toFloat(), boldPaint)


        boldPaint.textSize = 16f

        mPaint.textSize = 13f
        mPaint.typeface = Typeface.DEFAULT
        val pageArr = SystemUtil.getDrawTextWH(mPaint, "Page $pageNum")

        // The page number is right-aligned at endX and placed 30 points plus its own height above
        // the 792-point page bottom.
        pdfCanvas.drawText("Page $pageNum", endX - pageArr[0], (792 - 30 - pageArr[1]).toFloat(), mPaint)

        pdfCanvas.translate(0f, titleArr[1] + 10f)

        pdfCanvas.drawLine(startX, 0f, endX, 0f, linePaint)

        pdfCanvas.translate(0f, 10f)

        // Matches the two translates above: title height plus 10, then 10 more.
        pageHeight = titleArr[1] + 20f
    }


    /**
     * Draws one table row at the current canvas position and moves the canvas below it. Each cell
     * is wrapped by a StaticLayout to its column width and centered horizontally. The row is as
     * tall as its tallest cell plus 15 points. isDrawWhite marks a header row, which gets a top
     * border and gray text.
     */
    private fun drawTable(tableType: Int, nameList: ArrayList<String>, isDrawWhite: Boolean){
        
        val listWidth = getWidthList(tableType)
        val layoutList = arrayListOf<StaticLayout>()
        
        var heights = 0

        for (i in nameList.indices) {
            val layout = StaticLayout(nameList[i], mPaint, listWidth[i].toInt(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)

            if (layout.height + 15 > heights){
                heights = layout.height + 15
            }

            layoutList.add(layout)
        }

        // Page break: starts a new page with its header. For a data row, the labels in
        // tableNameList are repeated first so the table on the new page has a header.
        if (pageHeight + heights > onePageHeight){

            initCanvas()
            drawTitle()
            // Overrides the 13 points drawTitle just set, so table text on continued pages uses 12
            // points.
            mPaint.textSize = 12f
            if (!isDrawWhite){
                drawTableTitle(tableType)
            }
        }

        if (isDrawWhite){
            circlePaint.color = Color.WHITE
        }else{
            circlePaint.color = Color.WHITE
        }

        var totalWidth = startX
        // Fills the row background and draws a vertical separator at each column boundary except
        // the right edge, which gets its own line below.
        for (i in nameList.indices) {
            if (i == 0){
                pdfCanvas.drawRect(RectF(startX, 0.5f, endX, heights.toFloat() + 0.5f), circlePaint)
            }

            totalWidth += listWidth[i]

            if(i != layoutList.size - 1){
                pdfCanvas.drawLine(totalWidth, 0f, totalWidth, heights.toFloat(), linePaint)
            }
        }

        var maxValue = 1

        // Header text is gray. Data rows are blue in the summary table and black in the log table.
        if (tempFlag ||tempFlag){
            if (isDrawWhite){
                mPaint.color = Color.parseColor("#666666")
            }else{
                mPaint.color = Color.parseColor("#0099FF")
            }
        }else{
            if (isDrawWhite){
                mPaint.color = Color.parseColor("#666666")
            }else{
                mPaint.color = Color.parseColor("#000000")
            }
        }

        pdfCanvas.translate(startX, 0f)

        for (value in layoutList){
            if(maxValue < value.lineCount){
                maxValue = value.lineCount
            }
        }


        for (i in nameList.indices) {

            // In summary rows, the first column (the Max/Avg/Min label) stays gray and the values
            // are blue.
            if (tempFlag && !isDrawWhite){
                if (i == 0){
                    mPaint.color = Color.parseColor("#666666")


                }else{
                    mPaint.color = Color.parseColor("#0099FF")


                }
            }
            if (nameList[i] == "None"){
                mPaint.color = Color.parseColor("#666666")
            }

            // Vertical centering: a cell shorter than the row is shifted down by half the
            // difference. For example, a 15-point cell in a 30-point row moves down 7.5.
            var nextY = 0f
            if (layoutList[i].height < heights){
                nextY = (heights - layoutList[i].height).toFloat()
                pdfCanvas.translate(0f, nextY / 2)
            }
            layoutList[i].draw(pdfCanvas)
            // Moves right to the next column and back up. The bottom border is then drawn under
            // the column just finished, using negative x because the origin now sits at its right
            // edge.
            pdfCanvas.translate(listWidth[i], -(nextY / 2))
            pdfCanvas.drawLine(-listWidth[i], heights.toFloat(), 0f, heights.toFloat(), linePaint)

        }

        // x has moved by startX plus all column widths, 30 + 552 = 582 = endX, so this returns to
        // x 0.
        pdfCanvas.translate(-endX, 0f)

        // Data rows draw only side lines, because their top edge is the previous row's bottom
        // line.
        if (!isDrawWhite){
            pdfCanvas.drawLine(startX + 0.5f, 0f, startX + 0.5f, heights.toFloat(), linePaint)
            pdfCanvas.drawLine(endX - 0.5f, 0f, endX - 0.5f, heights.toFloat(), linePaint)
        }else{
            pdfCanvas.drawLine(startX, 0f, endX, 0f, linePaint)
            pdfCanvas.drawLine(startX + 0.5f, 0f, startX + 0.5f, heights.toFloat(), linePaint)
            pdfCanvas.drawLine(endX - 0.5f, 0f, endX - 0.5f, heights.toFloat(), linePaint)
        }


        // Moves below the row and counts its height toward the page budget.
        pdfCanvas.translate(0f, heights.toFloat())

        pageHeight += heights.toFloat()
    }


    /**
     * Redraws the header row from tableNameList at the top of a continued page, with a white
     * background, top and side borders, and the same column widths as the table in use.
     */
    private fun drawTableTitle(tableType: Int){

        val listWidth = getWidthList(tableType)
        val layoutList = arrayListOf<StaticLayout>()

        var heights = 0

        for (i in tableNameList.indices) {
            val layout = StaticLayout(tableNameList[i], mPaint, listWidth[i].toInt(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
            if (layout.height + 15 > heights){
                heights = layout.height + 15
            }
            layoutList.add(layout)
        }


        circlePaint.color = Color.WHITE


        var totalWidth = startX
        for (i in tableNameList.indices) {
            if (i == 0){
                pdfCanvas.drawRect(RectF(startX, 0.5f, endX, heights.toFloat() + 0.5f), circlePaint)
            }

            totalWidth += listWidth[i]

            if(i != layoutList.size - 1){
                pdfCanvas.drawLine(totalWidth, 0f, totalWidth, heights.toFloat(), linePaint)
            }
        }

        var maxValue = 1

        pdfCanvas.translate(startX, 0f)

        for (value in layoutList){
            if(maxValue < value.lineCount){
                maxValue = value.lineCount
            }
        }

        for (i in tableNameList.indices) {
            var nextY = 0f
            if (layoutList[i].height < heights){
                // The ascent/descent terms cancel, leaving (heights/2 − height/2 + heights)/2 with
                // integer halves. For a 30-point row and a 15-point cell that is (15 − 7 + 30)/2 =
                // 19, and the translate below shifts by 9.5.
                nextY = (abs(mPaint.ascent() + mPaint.descent()) / 2 + heights / 2 - (abs(mPaint.ascent() + mPaint.descent()) / 2 + layoutList[i].height / 2) + heights) / 2
                pdfCanvas.translate(0f, nextY / 2)
            }
            layoutList[i].draw(pdfCanvas)
            pdfCanvas.translate(listWidth[i], -(nextY / 2))
            pdfCanvas.drawLine(-listWidth[i], heights.toFloat(), 0f, heights.toFloat(), linePaint)
        }

        pdfCanvas.translate(-endX, 0f)

        pdfCanvas.drawLine(startX + 0.5f, 0f, endX - 0.5f, 0f, linePaint)
        pdfCanvas.drawLine(startX + 0.5f, 0f, startX + 0.5f, heights.toFloat(), linePaint)
        pdfCanvas.drawLine(endX - 0.5f, 0f, endX - 0.5f, heights.toFloat(), linePaint)


        pdfCanvas.translate(0f, heights.toFloat())

        pageHeight += heights.toFloat()

    }


    private fun getTableMaxHeight(tableType: Int, nameList: ArrayList<String>): Float{

        val listWidth = getWidthList(tableType)

        var heights = 0

        for (i in nameList.indices) {
            val layout = StaticLayout(nameList[i], mPaint, listWidth[i].toInt(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false)
            if (layout.height > heights){
                heights = layout.height
            }
        }

        return heights.toFloat()
    }


    /**
     * Finishes the open page, writes the whole document to a fixed path under the app's files
     * directory and closes it. Write exceptions are printed and not rethrown, and the document is
     * still closed afterwards.
     */
    private fun endCanvas(fileName: String){
        document.finishPage(page)


        val file = File("/data/data/com.velrevio.tempstatistics/files", "$fileName.pdf")
        // Creates the files directory if it is missing; the stream creates or overwrites the file
        // itself.
        file.parentFile!!.mkdirs()

        try {
            FileOutputStream(file).use { outputStream ->
                document.writeTo(outputStream)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        document.close()
    }


    /**
     * Finishes the current page if there is one, then starts a 612 × 792 point page. A PdfDocument
     * allows only one open page at a time, so the finish has to come first. The new canvas starts
     * at the page origin, and pageHeight restarts at zero.
     */
    private fun initCanvas(){

        pageHeight = 0f

        if (page != null){
            document.finishPage(page)
        }

        pageInfo = PdfDocument.PageInfo.Builder(612, 792, 1).setContentRect(Rect(0, 30, 612, 792)).create()
        page = document.startPage(pageInfo)


        pdfCanvas = page!!.canvas
    }



    /**
     * Vertical moves that should count toward the page-break check go through here rather than a
     * bare translate.
     */
    private fun moveCanvas(x: Float, y: Float){
        pdfCanvas.translate(x, y)
        pageHeight += y
    }


    /**
     * Parses zattribute as a decimal, truncates it, multiplies it by 1000 and passes the result to
     * getTimeIntervalArray. The result is built as "N years M months D days", leaving out zero
     * parts and joining the rest with single spaces. It is empty when all three parts are zero.
     */
    private fun getAgeString(ztbProfile: ZTB_PROFILE): String{
        val arr = getTimeIntervalArray(ztbProfile.zattribute!!.toDouble().toLong() * 1000)

        val sb = StringBuilder()
        if (arr[0] > 0){
            sb.append(arr[0].toString() + " " + "years")
        }
        if (arr[1] > 0){
            if (sb.isNotEmpty()){
                sb.append(" ")
            }
            sb.append(arr[1].toString() + " " + "months")
        }
        if (arr[2] > 0){
            if (sb.isNotEmpty()){
                sb.append(" ")
            }
            sb.append(arr[2].toString() + " " + "days")
        }

        return sb.toString()
    }

    /**
     * Column widths are chosen from the size of tableNameList, not from the row being drawn, and
     * every set sums to the 552 points between startX and endX. Three columns split 100/200/252
     * for the summary table (type 0) and evenly otherwise.
     */
    private fun getWidthList(tableType: Int): ArrayList<Float>{

        return when(tableNameList.size){
            3-> {
                if (tableType == 0){
                    arrayListOf(100f,200f,252f)
                }else{
                    arrayListOf(184f,184f,184f)
                }
            }
            4-> {
                arrayListOf(138f, 138f, 138f, 138f)
            }
            2-> {
                arrayListOf(276f, 276f)
            }
            5-> {
                arrayListOf(100f, 110f, 110f, 110f, 122f)
            }
            else->{
                arrayListOf(60f, 60f, 93f, 93f, 60f, 60f, 60f, 66f)
            }
        }
    }

}
