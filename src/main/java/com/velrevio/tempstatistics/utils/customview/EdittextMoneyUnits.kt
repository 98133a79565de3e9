/*
 * Formats an EditText's content as a currency amount while the user types. A TextWatcher keeps
 * only digits, commas, dots, minus signs and spaces, groups the integer part in threes, limits the
 * decimal places and puts the sign, or a minus plus the sign, in front. setMoneyTextWacther must
 * run first, because it attaches the watcher and creates the StringBuilder that setMonetaryNumber
 * reuses. Each setText inside the watcher fires afterTextChanged again, and this repeats until the
 * reformatted text matches what is already shown.
 */
package com.velrevio.tempstatistics.utils.customview

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import java.util.regex.Pattern

/**
 * 自定义EditeText 输入货币EditText
 *
 * @param edittext 用于输入货币显示的EditText
 * @param textsize 小数点后保存的位数
 */
class EdittextMoneyUnits(var edittext: EditText, var textsize: Int = 2) {
    /**
     * Sign used by the previous setMoneyTextWacther call, removed from the text when the sign
     * changes.
     */
    private var lastDollarsign = "$"
    /**
     * Currently attached watcher, kept so a later sign change can detach it.
     */
    private var textWatcher: TextWatcher? = null
    private lateinit var stringBuilder: StringBuilder
    var textListener: TextListener? = null

    init {
        //设置编辑框的文字方向跟随系统语言
        edittext.textDirection = View.TEXT_DIRECTION_LOCALE

        // Each touch moves the cursor to the end, so edits land after the sign and the digits;
        // returning false lets the EditText still handle the touch.
        edittext.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                val text = edittext.text
                edittext.setSelection(text.length)
                return false
            }
        })
    }

    //将编辑框中的内容转成数字字符串
    private fun getNumberStr(s: String): String {
        // Drops every character except comma, dot, minus, space and digits, e.g. "$1,2a3" becomes
        // "1,23".
        val compile = Pattern.compile("[^\\,\\.\\- 0-9]")
        val matcher = compile.matcher(s)
        return matcher.replaceAll("")
    }

    //用于初始化edittext，或者用户主动编辑后自动纠正数据
    private fun setEditTextString(s: String, dollarsign: String, editText: EditText, editable: Editable, textsize: Int) {
        var s = s
        when {
            //当输入内容不超过一个字符
            s.length <= 1 -> {
                // An empty field becomes the sign plus 0; a single character gets the sign only
                // when the field lacks it, otherwise the text stays as it is.
                when {
                    //输入为空时显示0
                    s.isEmpty() -> editText.setText("${dollarsign}0")
                    //当编辑框中的第一次输入中不存在货币单位
                    editable.toString().indexOf(dollarsign, 0) == -1 -> editText.setText("${dollarsign}$s")
                }
            }
            //当输入超过一个字符
            s.length > 1 -> {
                if (!s.contains(".")) {
                    //当输入的第一个字符为0时
                    if (s.indexOf("0", 0) == 0) {
                        // A leading zero is dropped, e.g. "05" becomes "$5"; "00" becomes "$0",
                        // and the next one-character pass leaves that unchanged.
                        s = s.substring(1, s.length)
                        editText.setText("${dollarsign}${setMonetaryNumber(s)}")
                    } else {
                        val grouped = setMonetaryNumber(s.replace(",", ""))
                        if (editable.toString().indexOf(dollarsign, 0) != -1) {
                            // "1234" is rewritten as "$1,234"; on the next pass s equals grouped,
                            // so setText is not called again.
                            if (grouped != s)
                                editText.setText("${dollarsign}$grouped")
                        } else {
                            editText.setText("${dollarsign}$grouped")
                        }
                    }
                } else {
                    //当包含小数点
                    //指定位数
                    val pointNumberStr = s.split(Regex("\\."))
                    if (pointNumberStr.size > 1) {
                        if (pointNumberStr[1].length > textsize) {
                            // With textsize 2, "3.14159" is cut to "3.14".
                            s = pointNumberStr[0] + "."+pointNumberStr[1].substring(0, textsize)
                        }
                    }

                    s = s.replace(",", "")
                    val grouped = setMonetaryNumber(s)
                    if (editable.toString().indexOf(dollarsign, 0) != -1) {
                        // The shown text is compared without the sign, so a pass that changes
                        // nothing does not call setText.
                        if (grouped != editable.toString().replace(dollarsign, ""))
                            editText.setText("${dollarsign}$grouped")
                    } else {
                        editText.setText("${dollarsign}$grouped")
                    }
                }
            }
        }
        try {
            //重置光标,默认在最后一个
            editText.setSelection(editText.text.length)
        } catch (e: Exception) {
        }

    }

    private fun setMonetaryNumber(s: String): String {
        stringBuilder.delete(0, stringBuilder.length)
        //进行字符串分割
        val pointNumberStr = s.split(Regex("\\."))
        if (pointNumberStr.size > 1) {
            stringBuilder.append(pointNumberStr[0])
        } else {
            if (s.contains(".")) {
                stringBuilder.append(pointNumberStr[0])
            } else {
                stringBuilder.append(s)
            }
        }
        var i = stringBuilder.length
        // Commas are inserted from the right every three digits, except at the end. For length 7,
        // i takes the values 7 (skipped), 4 and 1, which gives "1,234,567".
        while (i > 0) {
            if (i != stringBuilder.length) {
                stringBuilder.insert(i, ",")
            }
            i -= 3
        }
        if (pointNumberStr.size > 1) {
            stringBuilder.append(".${pointNumberStr[1]}")
        } else {
            if (s.contains(".")) {
                stringBuilder.append(".")
            }
        }
        return stringBuilder.toString()
    }

    fun getMoneyUnitEditText(editText: EditText, dollarsign: String, size: Int): TextWatcher {
        stringBuilder = StringBuilder()
        // A size of 0 sets the full input type to numbers only; otherwise only the raw input type
        // is set, and the current key listener stays.
        if (size == 0) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            editText.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        }

        val moneyWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                var text = editable.toString().replace(dollarsign, "")
                var numberStr = getNumberStr(text)
                var hasNegative = false
                try {
                    // Grouping commas are dropped before parsing; unparseable text such as "" is
                    // treated as not negative.
                    hasNegative = numberStr.replace(",", "").toDouble() < 0
                } catch (e: Exception) {
                }
                // The minus goes into the prefix instead of the number, so the formatting below
                // works on the absolute value.
                numberStr = numberStr.replace("-", "")
                if (hasNegative) {
                    setEditTextString(numberStr, "-$dollarsign", editText, editable, size)
                } else {
                    setEditTextString(numberStr, dollarsign, editText, editable, size)
                }
                textListener?.textChange()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        }
        editText.addTextChangedListener(moneyWatcher)
        return moneyWatcher
    }

    /**
     * The setText below fires the new watcher, which formats the bare number with the new sign.
     */
    fun setMoneyTextWacther(dollarsign: String) {
        if (textWatcher != null)
            edittext.removeTextChangedListener(textWatcher)
        textWatcher = getMoneyUnitEditText(edittext, dollarsign, textsize)
        //去掉旧的货币符号，只保留数字字符串
        val numberStr = getNumberStr(edittext.text.toString().replace(lastDollarsign, ""))
        edittext.setText(numberStr)
        lastDollarsign = dollarsign
    }

    /**
     * Called after every afterTextChanged pass, including passes caused by the watcher's own
     * setText.
     */
    interface TextListener {
        fun textChange()
    }
}
