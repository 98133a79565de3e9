/*
 * Top-level helpers for the temperature statistics screens. They convert temperatures, do calendar
 * arithmetic such as day, month and year boundaries and elapsed-time breakdowns, and format
 * numbers as strings with DecimalFormat under fixed English symbols. Other helpers measure and
 * shorten text with a Paint, style spans, and pull numbers out of display strings. None of them
 * keeps state of its own. Several build on each other: the temperature converters round through
 * toOneDecimal, toNumSize groups digits via setMonetaryNumber, getMoneyNumSize wraps toNumSize,
 * the truncation helpers measure with getDrawTextWH, and toYearStart/toYearEnd delegate to
 * toMonthStart/toMonthEnd. Calendar and SimpleDateFormat results follow the device's default time
 * zone and locale.
 */
package com.velrevio.tempstatistics.base

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils
import com.velrevio.tempstatistics.utils.dateutil.StorageTime
import com.velrevio.tempstatistics.utils.fileutil.DensityUtil
import com.velrevio.tempstatistics.utils.fileutil.LogUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

/**
 * 各种工具类
 */

//LogUtils显示日志的tag
fun Any.LogTag(): String {
    return this.javaClass.name
}

//LogUtils显示日志
fun Any.LogShow(str: String) {
    // The tag is the receiver's fully qualified runtime class name, so log lines are grouped by
    // the calling class.
    LogUtils.d(LogTag(), str)
}

//华氏度转摄氏度 算法为:摄氏度=（华氏度-32）/1.8，结果保留1位小数
fun TempFtoTempC(tempF:Float):Float{
    // Float minus Int stays Float, and dividing by the Double 1.8 makes the result Double. It is
    // then rounded HALF_UP to one decimal as a string and parsed back, e.g. 98.6 gives 66.6 / 1.8
    // = 37.0.
    return  ((tempF - 32) / 1.8).toOneDecimal().toFloat()
}

//摄氏度转华氏度 算法为:华氏度=（摄氏度x1.8）＋ 32，结果保留1位小数
fun TempCtoTempF(tempC:Float):Float{
    // Same string round trip as TempFtoTempC, e.g. 37.0 * 1.8 + 32 = 98.6.
    return  (tempC * 1.8 + 32).toOneDecimal().toFloat()
}


//iso时间转java时间
fun iosToJavaTime(newTime:Long):Long{
    return StorageTime.getTime(newTime)
}


//java时间转iso时间
fun javaToIosTime(newTime:Long):Long{
    return  StorageTime.getSaveTime(newTime)
}


//获取与当前时间的时间差（年、月、日、时、分、秒）
fun getTimeIntervalArray(lastDate: Long): Array<Int> {
    // Takes the raw field differences between now and lastDate, then borrows from the next larger
    // unit wherever a field went negative, from seconds up to years. Example: last at 10:30:50 and
    // now at 09:10:20 on a later day gives second -30 → 30 with minute -21 → 39, then hour -2 → 22
    // with one day borrowed.
    val now = Calendar.getInstance()//当前时间
    val calLast = Calendar.getInstance()
    calLast.timeInMillis = lastDate

    var year = now.get(Calendar.YEAR) - calLast.get(Calendar.YEAR)//年差距
    var month = now.get(Calendar.MONTH) - calLast.get(Calendar.MONTH)//月差距
    var day = now.get(Calendar.DAY_OF_MONTH) - calLast.get(Calendar.DAY_OF_MONTH)//天差距
    var hour = now.get(Calendar.HOUR_OF_DAY) - calLast.get(Calendar.HOUR_OF_DAY)//小时差距
    var minute = now.get(Calendar.MINUTE) - calLast.get(Calendar.MINUTE)//分钟差距
    var second = now.get(Calendar.SECOND) - calLast.get(Calendar.SECOND)//秒数差距

    var hasBorrowHour = false      //日变化的时候根据伴随day类型来判断是否减月

    if (second < 0) {
        minute--
        second += 60
    }

    if (minute < 0) {
        hour--
        minute += 60
    }

    if (hour < 0) {
        day--
        hour += 24
        // Recorded so the month-end rule below only applies when the day borrow did not come from
        // the hour step.
        hasBorrowHour = true
    }

    // The borrowed day count is the length of the month before now, not of lastDate's month.
    // Example: now on day 1 and last on day 15 gives -14, plus 30 for a 30-day previous month =
    // 16, and one month is borrowed.
    if (day < 0) {
        val lastMonthCalendar = now.clone() as Calendar   //获取上个月
        lastMonthCalendar.add(Calendar.MONTH, -1)
        val maxDayOfLastMonth = lastMonthCalendar.getActualMaximum(
            Calendar.DAY_OF_MONTH
        )
        day += maxDayOfLastMonth
//        另一种情况，指针是月末时借位的话，跟随月份（23:59之前，都不借位）；为了方便友好的显示，大月 2-31天=[1,29]
        if (!hasBorrowHour && now.get(Calendar.DAY_OF_MONTH) == now.getActualMaximum(Calendar.DAY_OF_MONTH)
            && day >= now.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            day = 0
        } else {
            month--
        }
    }

    if (month < 0) {
        year--
        month += 12
    }

    // Order is year, month, day, hour, minute, second. Year is never normalised, so a lastDate
    // after now can give a negative year.
    return arrayOf(year, month, day, hour, minute, second)
}


//毫秒转时间显示 小时
fun Long.timeToHour():Int{
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this

    // Hour of day 0-23 in the default time zone.
    return calendar.get(Calendar.HOUR_OF_DAY)
}

//毫秒转时间显示 分钟
fun Long.timeToMinute():Int{
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this

    return calendar.get(Calendar.MINUTE)
}


//获取资源id的颜色值
fun Context.loadColor(id:Int):Int{
    return this.resources.getColor(id)
}

//获取文字绘制时的大小
fun String.getDrawTextWH(paint: Paint): IntArray {
    // getTextBounds gives the tight bounds of the drawn glyphs, which can differ from the advance
    // width measureText reports.
    val rect = Rect()
    paint.getTextBounds(this, 0, this.length, rect)
    return intArrayOf(rect.width(), rect.height())
}

//不同字体长度截取后
fun String.getAbbreviationString(paint: Paint,contentLength:Int): String {
    // When the text is wider than contentLength, characters are dropped from the end one at a time
    // with "..." appended. The first candidate strictly narrower is returned; if even "..." alone
    // does not fit, the original string comes back unchanged.
    val drawSize = this.getDrawTextWH(paint)
    if (drawSize[0] > contentLength && drawSize[0] > contentLength) {
        //===逐字缩短直到宽度合适
        for (len in this.length - 1 downTo 0) {
            var temp: String = this.substring(0, len)
            temp += "..."
            val tempSize = temp.getDrawTextWH(paint)
            if (tempSize[0] < contentLength) {
                return temp
            }
        }
    }
    return this
}

//数字-格式化 保留num位小数，整数部分添加千位分隔逗号
fun String.toNumSize(num: Int): String {
    try{
        //先四舍五入
        val scale = BigDecimal(this).setScale(num, BigDecimal.ROUND_HALF_UP)
        return if(scale.toDouble() >= 0){
            setMonetaryNumber(scale.toString())
        }else{
            "-"+setMonetaryNumber(scale.toString().replace("-",""))
        }
    }catch (e:Exception){
        // Any input BigDecimal cannot parse yields zero at the requested scale, e.g. "0.00" for
        // num 2.
        return BigDecimal(0.0).setScale(num,BigDecimal.ROUND_HALF_UP).toString()
    }
}

//时间戳转换为年月日字符串
fun toDayString(timeStamp: Long): String {
    // Format(Long) works because DateFormat accepts any Number as epoch milliseconds; the Chinese
    // characters in the pattern are literal text.
    return SimpleDateFormat("yyyy年MM月dd日").format(timeStamp)
}

//获取一个时间戳数值 -日
fun toDay(timeStamp: Long): Int{
    return SimpleDateFormat("dd").format(timeStamp).toInt()
}

//获取一个时间戳数值 -年
fun toYear(timeStamp: Long): Int{
    return SimpleDateFormat("yyyy").format(timeStamp).toInt()
}

//获取一条时间日期
fun toTestTime(timeStamp: Long): String {
    return SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(timeStamp)
}

//获取时间戳的开始时间
fun toStartTime(timeStamp: Long): Long {
    // Start of day is set to 00:00:01.000, not midnight, so times in the first second of the day
    // fall before it.
    val cal = Calendar.getInstance()
    cal.timeInMillis = timeStamp
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 1)
    cal.set(Calendar.MILLISECOND, 0)

    return cal.timeInMillis
}
//获取时间戳的结束时间
fun toEndTime(timeStamp: Long): Long {
    // End of day is 23:59:59.000, so the last 999 ms of the day fall after it.
    val cal = Calendar.getInstance()
    cal.timeInMillis = timeStamp
    cal.set(Calendar.HOUR_OF_DAY, 23)
    cal.set(Calendar.MINUTE, 59)
    cal.set(Calendar.SECOND, 59)
    cal.set(Calendar.MILLISECOND, 0)

    return cal.timeInMillis
}
//获取月份的开始时间毫秒
fun toMonthStart(timeStamp: Long): Long {
    // Same one-second-after-midnight convention as toStartTime, on day 1 of the timestamp's month.
    val cal = Calendar.getInstance()
    cal.timeInMillis = timeStamp
    cal.set(Calendar.DATE, 1)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 1)
    cal.set(Calendar.MILLISECOND, 0)

    return cal.timeInMillis
}
//获取月份的结束时间毫秒
fun toMonthEnd(timeStamp: Long): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = timeStamp
    // The month length is read from the timestamp's own month before any other field changes.
    cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
    cal.set(Calendar.HOUR_OF_DAY, 23)
    cal.set(Calendar.MINUTE, 59)
    cal.set(Calendar.SECOND, 59)
    cal.set(Calendar.MILLISECOND, 0)

    return cal.timeInMillis
}
//获取指定月份-的最大天数
fun toMonthMaxDay(timeStamp: Long,month:Int): Int {
    // Month is 0-based like Calendar.MONTH and the year comes from timeStamp, e.g. month 1 in a
    // leap year gives 29. DATE is set to 1 before the calendar is read, so a timestamp on day 31
    // cannot roll a short month forward.
    val cal = Calendar.getInstance()
    cal.timeInMillis = timeStamp
    cal.set(Calendar.MONTH, month)
    cal.set(Calendar.DATE, 1)
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 1)
    cal.set(Calendar.MILLISECOND, 0)

    return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
}
//获取某时间戳的年的开始时间 0-11
fun toYearStart(timeStamp: Long): Long {
    // January and December both have 31 days, so keeping the day of month while changing the month
    // never rolls over. The month helpers then fix the day and time.
    val cal = Calendar.getInstance()
    cal.timeInMillis = timeStamp
    cal.set(Calendar.MONTH, 0)
    return toMonthStart(cal.timeInMillis)
}
//获取某时间戳的年的结束时间 0-11
fun toYearEnd(timeStamp: Long): Long {
    val cal = Calendar.getInstance()
    cal.timeInMillis = timeStamp
    cal.set(Calendar.MONTH, 11)
    return toMonthEnd(cal.timeInMillis)
}

//返回精确到1分位的金额模板
fun Double.toZeroDecimal(): String{
    // English symbols keep '.' and '-' regardless of device locale, so the result can be parsed
    // back. HALF_UP gives 2.5 → "3" and -2.5 → "-3".
    val df = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.HALF_UP
    return df.format(this)
}
//返回精确到1分位的金额模板
fun Float.toIntHALFUP(): String{
    val df = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.HALF_UP
    return df.format(this)
}
//返回精确到1分位的金额模板
fun Double.toIntHALFUP(): String{
    val df = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.HALF_UP
    return  df.format(this)
}

//返回精确到1分位的金额模板,只进不舍
fun Double.toIntUp(): String{
    // UP rounds away from zero: 2.1 → "3", -2.1 → "-3".
    val df = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.UP
    return df.format(this)
}
//返回精确到1分位的金额模板,只进不舍
fun Float.toIntUp(): String{
    val df = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.UP
    return df.format(this)
}
//最大包含小数2位的数值，没有小数时返回整数
fun Double.toDoubleOrInt() :String{
    // No rounding mode is set, so DecimalFormat's default HALF_EVEN applies. The integer check
    // compares the rounded text with the truncated value: 3.001 → "3.00" equals 3 and gives "3",
    // but 2.999 → "3.00" differs from 2 and stays "3.00".
    val df = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    val tempStr = df.format(this)
    return if(tempStr.toDouble() == this.toInt().toDouble()){
        "${this.toInt()}"
    } else{
        df.format(this)
    }
}

//返回精确到小数点1位的算法模板,四舍五入
fun Double.toOneDecimal(): String{
    // TempFtoTempC and TempCtoTempF call toFloat on this result, so it must stay plain digits with
    // a '.' separator.
    val df = DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.HALF_UP
    return df.format(this).replace(",",".")
}
//返回精确到小数点1位的算法模板,四舍五入
fun Float.toOneDecimal(): String{
    val df = DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.HALF_UP
    return df.format(this).replace(",",".")
}

//返回精确到小数点1位或者整数的算法模板,四舍五入
fun Double.toOneDecimalOrInt(): String{
    val df = DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.HALF_UP
    val tempStr = df.format(this)
    return if(tempStr.toDouble() == tempStr.toDouble().toInt().toDouble()){
        "${df.format(this).toDouble().toInt()}"
    } else{
        df.format(this)
    }
}
//返回精确到小数点1位的算法模板，不四舍五入
fun Float.toOneDown(): String{
    val df = DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    // DOWN truncates toward zero: 2.99 → "2.9", -2.99 → "-2.9".
    df.roundingMode = RoundingMode.DOWN
    return df.format(this).replace(",",".")
}
//返回精确到小数点1位的算法模板，不四舍五入
fun Double.toOneDown(): String{
    val df = DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.DOWN
    return df.format(this).replace(",",".")
}


//返回精确到小数点1位的算法模板,只进不舍
fun Double.toOneUp(): String{
    val df = DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    // 2.01 → "2.1"; any nonzero remainder past the first decimal rounds away from zero.
    df.roundingMode = RoundingMode.UP
    return df.format(this)
}
//返回精确到小数点1位的算法模板,只进不舍
fun Float.toOneUp(): String{
    val df = DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.UP
    return df.format(this)
}
//返回精确到小数2位的算法模板,只进不舍
fun Float.toTwoUp(): String{
    val df = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    // 1.001 → "1.01".
    df.roundingMode = RoundingMode.UP
    return df.format(this)
}
//返回精确到小数2位的算法模板,只进不舍
fun Double.toTwoUp(): String{
    val df = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    df.roundingMode = RoundingMode.UP
    return df.format(this)
}


//最大包含小数2位的数值，没有小数时返回整数
fun toFloatOrInt(num:Float):String{
    val fo2 = DecimalFormat("0.00",DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    val  tempStr = fo2.format(num)
    return  if(tempStr.toFloat()==num.toInt().toFloat()){
        "${num.toInt()}"
    }else{
        fo2.format(num)
    }
}

//格式化数值并去除千位分隔逗号
fun toDecimalS(num:Double):String{
    // The default grouping pattern, whose commas are then removed.
    val fo2 = DecimalFormat("#,##0.###",DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    fo2.roundingMode = RoundingMode.HALF_UP
    // Up to three decimals with trailing zeros dropped, e.g. 1234.5 → "1,234.5" → "1234.5", and
    // 2.0005 → "2.001".
    return  fo2.format(num).replace(",","")
}


//百分比
fun toPct(pct:Double):String{
    val df = DecimalFormat("0.00%", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
    var pctuse = pct
    // NaN fails >= 0 just as negatives do, so both print as "0.00%"; 0.1234 prints as "12.34%".
    if(!(pctuse >= 0)){
        pctuse = 0.0
    }
    return df.format(pctuse)
}


//整数部分添加千位分隔逗号
fun setMonetaryNumber(str: String): String {
    // Handles only an unsigned digit string, which is why toNumSize strips the minus first; text
    // after the first '.' is kept as the fraction.
    var builder = StringBuilder()
    val sa = str.split(Regex("\\."))
    //===判断有无小数点
    if (sa.size > 1) {
        builder.append(sa[0])
    } else {
        if (str.contains(".")) {
            builder.append(sa[0])
        } else {
            builder.append(str)
        }
    }
    //===添加逗号
    var i: Int = builder.length
    // Walks from the right end of the integer part in steps of 3, skipping the first position. For
    // "1234567", i = 7 is skipped, a comma goes in at 4 and then at 1, giving "1,234,567", and the
    // loop stops at -2.
    do {
        if (i != builder.length) {
            builder.insert(i, ",")
        }
        i -= 3
    } while (i > 0)
    //===添加小数点
    if (sa.size > 1) {
        builder.append(".${sa[1]}")
    } else {
        if (str.contains(".")) {
            builder.append(".")
        }
    }
    return  builder.toString()
}

//将钱组成 规整的格式  moneyUnit 货币符号 / scale 保留小数位数，默认两位
fun Double.getMoneyNumSize(moneyUnit:String,scale:Int = 2):String{
    // Formats the absolute value and prefixes the sign outside the currency symbol. Example:
    // -1234.5 with "$" gives "- $1,234.50"; E-notation from Double.toString such as "1.0E7" still
    // parses in BigDecimal.
    val resultNum = Math.abs(this).toString().toNumSize(scale)
    return if(this<0){
        "- ${moneyUnit}${resultNum}"
    } else{
        "${moneyUnit}${resultNum}"
    }
}

//获取字符串中的数字信息 也是去除","
fun String.getNumberStr(): Double {
    // Keeps only digits, '.' and '-' before parsing, e.g. "¥1,234.50" → 1234.5. The return in
    // finally overrides both other paths, so the result is result, which stays 0.0 when parsing
    // fails, as with "1-2".
    if(TextUtils.isEmpty(this))
        return 0.0

    var result:Double=0.00
    val regex = "[^\\.\\-0-9]"
    val p = Pattern.compile(regex)
    val m = p.matcher(this)
    try {
        result = m.replaceAll("").trim().toDouble()
    } catch (e: Exception) {
        return 0.0
    } finally {
        return result
    }
}

//获取字符串中的数字信息 也是去除","
fun String.getNumberStr(removeText: String?=null): Double {
    // removeText is deleted before stripping, which matters when it holds digits. Example: "25 m2"
    // with removeText "m2" gives 25.0 instead of 252.0. A call with no argument resolves to the
    // overload above, which has no defaults.
    if(TextUtils.isEmpty(this))
        return 0.0

    var result:Double=0.00
    var text=this
    if(removeText!=null){
        text=text.replace(removeText,"")
    }

    val regex = "[^\\.\\-0-9]"
    val p = Pattern.compile(regex)
    val m = p.matcher(text)
    try {
        result = m.replaceAll("").trim().toDouble()
    } catch (e: Exception) {
        return 0.0
    } finally {
        return result
    }
}

//位置超出总数时取余，循环取位置
fun getPosition(position: Int,count:Int):Int{
    // Wraps an index back into range. Example: position 7 with count 5 gives 2. count must be non-zero
    // once position >= count, and negative positions are returned unchanged.
    return if (position >= count) {
        position % count
    }else{
        position
    }
}
//改变搜索框字体大小
fun SearchView.setTextSize(text:String,size: Float = 16f){
    // The hint uses an AbsoluteSizeSpan in dp, while the typed text uses TextView.textSize in sp;
    // size.toInt() truncates, so 16.5 gives a 16 dp hint.
    val ss = SpannableString(text)
    val spanAbs = AbsoluteSizeSpan(size.toInt(),true)
    ss.setSpan(spanAbs, 0, ss.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // R.id.search_src_text is the id of AppCompat SearchView's internal text field.
    val searchTextView = this.findViewById<TextView>(R.id.search_src_text)
    searchTextView.textSize = size
    searchTextView.hint = ss
}

//修改部分颜色处理
fun String.getSpanText(color: Int, replaceString: String): SpannableString {
    // Only the first occurrence is coloured. If replaceString is absent, start is -1 and setSpan
    // throws.
    val start = this.indexOf(replaceString, 0)
    val ss = SpannableString(this)
    val span = ForegroundColorSpan(color)
    ss.setSpan(span, start, start + replaceString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    ss.setSpan(span, start, start + replaceString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return ss
}

//去掉空格后按num位一组用空格分隔
fun String.toCardNum(num: Int = 4): String {
    // Groups from the left after removing spaces, leaving any short remainder last. Example: "6222
    // 0212 345" gives "6222 0212 345" again via "62220212345". Input no longer than num is
    // returned as given, spaces included.
    var str = this.replace(" ", "")
    val cardNum = StringBuilder()
    while (str.length > num) {
        if (cardNum.isEmpty()) {
            cardNum.append(str.substring(0, num))
        } else {
            cardNum.append(" ${str.substring(0, num)}")
        }
        str = str.substring(num, str.length)
    }
    if (cardNum.isNotEmpty()) {
        return cardNum.append(" $str").toString()
    }
    return this
}

//时间戳转换 时分
fun Long.toHourMinute(context: Context): String {
    return DateFormatUtils.getHourtoMinuites(context).format(this);
}

//年月日时间戳转换
fun Long.toYearDay(context: Context): String{
    return DateFormatUtils.getYeartoDay(context).format(this);
}

//年月日时间戳转换 无品牌相关信息
fun Long.toYearDayNoString(context: Context): String{
    return DateFormatUtils.getDayItemsimpleDateFormat(context).format(this);
}

//将list上的字段过长的截取
fun ArrayList<String>.toLoopList(context: Context):ArrayList<String>{
    // Text is measured at 16 dp with a 1.05 horizontal scale against the width DensityUtil
    // reports.
    val maxWidth = DensityUtil.getDisplayMetricsWidth(context)
    val paint = TextPaint().apply {
        textSize = 16f * context.resources.displayMetrics.density
        textScaleX = 1.05f
    }
    val ss = ArrayList<String>()
    for(i in 0..(this.size - 1)){
        var tempStr = this[i]
        //获得分组名称的长度
        if (tempStr.getDrawTextWH(paint)[0] + 20 + 40 + 20 > maxWidth){
            // 逐字缩短字符串到规定长度，然后绘制...
            for (len in tempStr.length - 1 downTo 0) {
                var temp: String = tempStr.substring(0, len)
                temp += "..."
                val tempSize = temp.getDrawTextWH(paint)
                if (tempSize[0] + 400 < maxWidth) {
                    tempStr = temp
                    break
                }
            }
        }
        ss.add(tempStr)
    }

    return  ss
}

//整数时去掉小数部分，否则原样返回
fun Double.toEditString(): String{
    // toInt() saturates at Int bounds, so 1e10 fails the comparison and prints as "1.0E10"; 5.0
    // gives "5" and 5.5 gives "5.5".
    val intValue = this.toInt()
    if(intValue.toDouble() == this ){
        return intValue.toString()
    }
    return this.toString()
}


//传入时间 年月日取自传入时间，时分秒取自当前时间
fun setCurrentTime(timing:Long):Long {
    // Milliseconds also come from now. All three date fields are set before the calendar is read
    // again, so a day that is invalid for the current month does not roll over partway.
    val currentTime = System.currentTimeMillis()

    val calTime = Calendar.getInstance()
    calTime.timeInMillis = timing
    val year = calTime.get(Calendar.YEAR)
    val month = calTime.get(Calendar.MONTH)
    val dayOfMonth = calTime.get(Calendar.DAY_OF_MONTH)

    val cal = Calendar.getInstance()
    cal.timeInMillis = currentTime
    cal.set(Calendar.YEAR, year)
    cal.set(Calendar.MONTH, month)
    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    return cal.timeInMillis
}

//传入两个时间 年月日取自第一个，时分秒取自第二个
fun setCurrentTime(timing:Long,timing2:Long):Long {
    // Same merge as the one-argument version, with timing2 supplying hour, minute, second and
    // millisecond.
    val calTime = Calendar.getInstance()
    calTime.timeInMillis = timing
    val year = calTime.get(Calendar.YEAR)
    val month = calTime.get(Calendar.MONTH)
    val dayOfMonth = calTime.get(Calendar.DAY_OF_MONTH)

    val cal = Calendar.getInstance()
    cal.timeInMillis = timing2
    cal.set(Calendar.YEAR, year)
    cal.set(Calendar.MONTH, month)
    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    return cal.timeInMillis
}
