/*
 * Builds a CSV export of temperature log entries in memory and writes it to fileName.csv under the
 * app's files directory. The constructor fixes which optional columns appear (medicine, symptom,
 * note) and the unit label: unitType 0 gives ℃ and any other value gives ℉, and the unit only
 * labels the header cell. generateLogsCsv is the single entry point. It emits a title line, a
 * header row and one row per log, with each cell followed by a comma and each row ended by CRLF,
 * then hands the text to creatCsvFile.
 */
package com.velrevio.tempstatistics.tsutils

import android.content.Context

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset

class CsvUtils(var context: Context, var fileName: String, var logsList: ArrayList<ZTB_LOGS>, var medsFlag: Boolean = true, var symFlag: Boolean = true, var noteFlag: Boolean = true, var unitType: Int = 0) {
    private var tempUnit = "℃"
    /**
     * Built once per instance from the context and reused for every row's date.
     */
    private var dateFormat=DateFormatUtils.getYearToMinutesDateFormat(context)

    init {
        tempUnit = if (unitType == 0) {
            "℃"
        } else {
            "℉"
        }
    }

    /**
     * Writes before it returns, so the caller can mail the file right after.
     */
    private fun creatCsvFile(fileName: String?, csvString: String?) {
        run {
            val path = "/data/data/com.velrevio.tempstatistics/files"
            val dir = File(path)
            if (!dir.exists()) {
                try {
                    dir.mkdir()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val file = File("/data/data/com.velrevio.tempstatistics/files" + File.separator + fileName + ".csv")
            // Errors here are only printed. FileOutputStream below creates the file anyway and
            // truncates any older content, so a rerun overwrites the export.
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (csvString != null) {
                try {
                    // use closes the stream even when the write fails, and failures are printed
                    // rather than passed to the caller.
                    FileOutputStream(file).use { fileOutputStream ->
                        fileOutputStream.write(csvString.toByteArray(Charset.forName("UTF-8")))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun generateLogsCsv() {
        val builder = StringBuilder()
        val headerList = arrayListOf(context.getString(R.string.DateTime), context.getString(R.string.Temp) + "(" + tempUnit + ")")
        if (medsFlag)
            headerList.add(context.getString(R.string.Medicine))
        if (symFlag)
            headerList.add(context.getString(R.string.Symptom))
        if (noteFlag)
            headerList.add(context.getString(R.string.Note))
        builder.append(context.getString(R.string.TemperatureLogs) + "\r\n")
        // Every header cell gets a trailing comma, as every data cell does below, so both kinds of
        // row end in the same empty column.
        for (value in headerList){
            builder.append(value+",")
        }
        builder.append("\r\n")

        for (item in logsList) {
            // Stored lists end with a separator, so the last real entry sits at size - 2
            val medDes = if (item.zaddmedicinealog != null) {
                // Entries are split on ^ and each entry on |. An entry with at least three parts
                // becomes part1, part2, the R.string.of text, then part0. For "A|1|tab^B|2|ml^"
                // the split yields three pieces: k=0 gets a full-width comma, k=1 equals size - 2
                // and gets none, and the empty third piece is skipped. The cell then reads "1
                // tab", the of text, "A，2 ml", the of text, "B".
                val medsString = item.zaddmedicinealog!!
                val medStringBuilder = StringBuilder()
                for(k: Int in medsString.split("^").indices){
                    val medArray : List<String> = medsString.split("^")[k].split("|")
                    if(medArray.size >= 3){
                        medStringBuilder.append(medArray[1] + " " + medArray[2] + " " + context.getString(R.string.of) + " " + medArray[0])
                        if (k != medsString.split("^").size - 2) {
                            medStringBuilder.append("，")
                        }
                    }
                }
                medStringBuilder.toString()
            } else {
                ""
            }
            val symDes = if (item.zsymptoms != null) {
                val symsString = item.zsymptoms!!
                val symStringBuilder = StringBuilder()
                // Symptoms are |-separated and empty pieces are skipped, so "Cough|Fever|" splits
                // into three pieces and becomes "Cough，Fever".
                for (k: Int in symsString.split("|").indices) {
                    val symString = symsString.split("|")[k]
                    if(symString.isNotEmpty()){
                        symStringBuilder.append(symString)
                        if (k != symsString.split("|").size - 2) {
                            symStringBuilder.append("，")
                        }
                    }
                }
                symStringBuilder.toString()
            } else {
                ""
            }
            val noteDes = if (item.zaddnote != null){
                item.zaddnote!!
            }else{
                ""
            }

            // Cells are added under the same flags and in the same order as headerList, so each
            // value lines up with its header. zdatetime is converted by iosToJavaTime before
            // formatting.
            val content = arrayListOf(dateFormat.format(iosToJavaTime(item.zdatetime)), item.currentTemp.toString())

            if(medsFlag){
                content.add(medDes)
            }
            if(symFlag){
                content.add(symDes)
            }
            if(noteFlag){
                // Quotes let commas in a note stay inside one cell; a quote inside is doubled.
                content.add("\"" + noteDes.replace("\"", "\"\"") + "\"")
            }
            for (str in content){
                builder.append(str+",")
            }
            builder.append("\r\n")
        }
        creatCsvFile(fileName,builder.toString())
    }

}
