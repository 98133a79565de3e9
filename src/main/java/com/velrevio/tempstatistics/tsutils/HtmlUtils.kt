/*
 * Builds an HTML report of temperature log entries and saves it to the app's files directory. The
 * constructor fixes the unit symbol and the date format. generateLogsHtml then assembles a table
 * whose columns follow the medicine, symptom and note flags, and passes the body to
 * generatHtmlTitle. That method wraps it in a head with inline CSS, starts creatHtmlFile and
 * returns the full page. The write runs on a new thread, so the string is returned before the file
 * is on disk, and nothing reports whether the write worked.
 */
package com.velrevio.tempstatistics.tsutils

import android.content.Context
import android.text.TextUtils
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat

class HtmlUtils {

    var context: Context
    /**
     * 文件名称
     */
    var fileName: String = ""

    /**
     * 日志列表
     */
    var logsList: ArrayList<ZTB_LOGS>

    /**
     * 是否包含药物
     */
    var medsFlag: Boolean = true

    /**
     * 是否包含症状
     */
    var symFlag: Boolean = true

    /**
     * 是否包含备注
     */
    var noteFlag: Boolean = true

    /**
     * 0 摄氏度， 1 华氏度
     */
    var unitType: Int = 0

    /**
     * 体温单位
     */
    var tempUnit: String = "℃"

    //=====================================================时间显示格式
    private var dateFormat: SimpleDateFormat

    constructor(
        context: Context,
        fileName: String,
        logsList: ArrayList<ZTB_LOGS>,
        medsFlag: Boolean = true,
        symFlag: Boolean = true,
        noteFlag: Boolean = true,
        unitType: Int = 0
    ) {
        this.context = context
        this.fileName = fileName
        this.logsList = logsList
        this.medsFlag = medsFlag
        this.symFlag = symFlag
        this.noteFlag = noteFlag
        this.unitType = unitType
        // Only 0 selects Celsius; any other unitType, not just 1, gets the Fahrenheit symbol,
        // which then appears in the temperature column header.
        if (this.unitType == 0) {//摄氏度
            tempUnit = "℃"
        } else {
            tempUnit = "℉"
        }
        // The formatter comes from DateFormatUtils for this context and is reused for every row's
        // date cell.
        this.dateFormat = DateFormatUtils.getYearToMinutesDateFormat(
            context
        )
    }


    /**
     * 拼装HTML头标签
     */
    private fun generatHtmlTitle(value: String): String {
        val sb = StringBuilder()
        sb.append("<!DOCTYPE html>\n")
            .append("\n")
            .append("<head>\n")
            .append("    <meta charset=\"UTF-8\">\n")
            .append("    <style type=\"text/css\">\n")
            .append("        table {\n")
            .append("            border: 1px solid black;\n")
            .append("            border-collapse: collapse;\n")
            .append("            width: 700px;\n")
            .append("            margin: 0 10px;\n")
            .append("            margin-right: 10px;\n")
            .append("            font: normal 12px/1.5em \"宋体\"Verdana, Lucida;\n")
            .append("        }\n")
            .append("\n")
            .append("        th {\n")
            .append("            border: 1px solid black;\n")
            .append("        }\n")
            .append("        td {\n")
            .append("            border: 1px solid black;\n")
            .append("            text-align: center;\n")
            .append("        }\n")
            .append("\n")
            .append("        tr td:{\n")
            .append("            max-width: 100px;\n")
            .append("            max-height: 50px;\n")
            .append("            word-break: break-all\n")
            .append("        }\n")
            .append("\n")
            .append("        div {\n")
            .append("\n")
            .append("            display: inline-block;\n")
            .append("            width: auto;\n")
            .append("        }\n")
            .append("\n")
            .append("        caption {\n")
            .append("            text-align: left;\n")
            .append("        }\n")
            .append("\n")
            .append("        p {\n")
            .append("            margin: 0 0 0 10px;\n")
            .append("            padding: 0;\n")
            .append("        }\n")
            .append("    </style>\n")
            .append("</head>\n")
            .append("\n")
            .append("<body>")
        // The body markup is inserted as is, with no encoding; user text has already been escaped
        // in generateLogsHtml.
        sb.append(value)
        sb.append("</body></html>")
        // Saving is a side effect of building the page: every call starts a write of the same
        // string that is returned.
        creatHtmlFile(sb.toString())//生成文档
        return sb.toString()
    }

    /**
     * 生成html文件
     */
    fun creatHtmlFile(htmlString: String) {
        //作用是输出流对文件进行写操作，这里用来写生成的html
        Thread(Runnable {

            // The directory is made with mkdir, not mkdirs, so only the last path level is
            // created; a failure is only printed and the file steps below still run.
            val file = File("/data/data/com.velrevio.tempstatistics/files")
            if(!file.exists()){
                try {
                    file.mkdir()
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }
            // fileName is used as the base name with .html appended, so two reports with the same
            // fileName go to the same file.
            val htmlFile = File("/data/data/com.velrevio.tempstatistics/files" +
                    File.separator + fileName + ".html")

            val output: OutputStream
            if(!htmlFile.exists()){
                try {
                    htmlFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }

            if (htmlString != null) {
                try {
                    // The stream is closed once written; failures are only printed and the caller
                    // is never told.
                    output = FileOutputStream(htmlFile) //实例化OutputStream对象
                    // FileOutputStream opens without append, so a file left by an earlier export
                    // is truncated and replaced; the text is written as UTF-8 bytes to match the
                    // meta charset in the head.
                    output.use { it.write(htmlString.toByteArray(charset("UTF-8"))) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).start()

    }

    /**
     * 生成日志 HTML
     */
    fun generateLogsHtml(): String {
        var sb = StringBuilder()
        sb.append("<div>")
            .append("<table>")
            .append("<caption><font size=\"5\"><b>")
            .append(context.getString(R.string.TemperatureLogs))
            .append("</b></font>")
            .append("</caption>")
        // ======================== 表头====================================
        var headerList = arrayListOf<String>()
        // Headers are added in the same order and under the same flags as the row cells below, so
        // each cell lands under its header; date and temperature are always present.
        headerList.add(context.getString(R.string.DateTime))
        headerList.add("${context.getString(R.string.Temp)}<br>($tempUnit)")
        if (medsFlag) {
            headerList.add(context.getString(R.string.Medicine))
        }
        if (symFlag) {
            headerList.add(context.getString(R.string.Symptom))
        }
        if (noteFlag) {
            headerList.add(context.getString(R.string.Note))
        }
        sb.append("<tr bgcolor=\"#0099FF\"  style=\"color:#FFFFFF\">")
        for (item in headerList) {
            sb.append("<td>$item</td>")
        }
        sb.append("</tr>")
        //================设置表格内容======================================
        for (logs in logsList) {
            var medsString = ""
            var symString = ""
            var addNoteString = ""
            if (null != logs.zaddmedicinealog) {//药
                var medsStringBuilder = StringBuilder()
                // Medicine text is split into entries on ^ and each entry into fields on |; only
                // entries with three or more fields are shown. For example A|200|mg becomes 200
                // mg, then the R.string.of text, then A, with each field HTML-encoded.
                var logMedsArray = logs.zaddmedicinealog!!.split("^")
                for (i in 0 until logMedsArray.size) {
                    var logMeds = logMedsArray[i]
                    var medsArray = logMeds.split("|")
                    if (medsArray.size >= 3) {
                        medsStringBuilder.append("${TextUtils.htmlEncode(medsArray[1])} ${TextUtils.htmlEncode(medsArray[2])} ${context.getString(R.string.of)} ${TextUtils.htmlEncode(medsArray[0])}")
                        if (i != logMedsArray.size - 2) {
                            medsStringBuilder.append("<br>")
                        }
                    }
                }
                medsString = medsStringBuilder.toString()
            }
            if (null != logs.zsymptoms) {//症状
                var symStringBuilder = StringBuilder()
                // Symptoms are a |-separated list; empty pieces, such as those from a trailing
                // separator, are dropped and each name is HTML-encoded.
                var logSymArray = logs.zsymptoms!!.split("|")
                for (i in 0 until logSymArray.size) {
                    var logSym = logSymArray[i]
                    if(logSym.length>0) {
                        symStringBuilder.append(TextUtils.htmlEncode(logSym))
                        if (i != logSymArray.size - 2) {
                            symStringBuilder.append("<br>")
                        }
                    }
                }
                symString = symStringBuilder.toString()
            }
            if (null != logs.zaddnote) {//备注
                // The note is encoded so markup typed by the user shows as text instead of
                // changing the table.
                addNoteString = TextUtils.htmlEncode(logs.zaddnote!!)
            }
            var tdArray = arrayListOf<String>()
            // The stored zdatetime goes through iosToJavaTime before formatting; the date and
            // temperature cells are not HTML-encoded.
            tdArray.add(dateFormat.format(iosToJavaTime(logs.zdatetime)))
            //体温
            tdArray.add(logs.getCurrentTemp().toString())

            // A null medicine, symptom or note field leaves its string empty, but the cell is
            // still added when its flag is on, so the row stays as wide as the header.
            if (medsFlag) {
                tdArray.add(medsString)
            }
            if (symFlag) {
                tdArray.add(symString)
            }
            if (noteFlag) {
                tdArray.add(addNoteString)
            }
            sb.append("<tr bgcolor=\"#FFFFFF\"  style=\"color:#666666\">")
            for (item in tdArray) {
                sb.append("<td>$item</td>")
            }
            sb.append("</tr>")
        }
        sb.append("</table>")
            .append("</div>")
        // The link is built from the running package name, so it points at the store page for
        // whatever package this build has.
        var marketUrl =
            "https://play.google.com/store/apps/details?id=${context.packageName}"
        var marketAppName = "<a href='$marketUrl'>${context.getString(R.string.TempStatistics)}</a>"

        //====最后配置文字说明
        sb.append(
            "<br>" +
                    "<p>${
                        context.getString(
                            R.string.TheDataiscreatedwitha,
                            "",
                            marketAppName
                        )
                    }</p>"
        )

        return generatHtmlTitle(sb.toString())
    }


}
