/*
 * Keeps @-mentions inside an EditText as invisible spans that each carry the display text and a
 * user id. insertMention and insertMentionAs append text, tag it with a MentionSpan and reset the
 * content. A TextWatcher removes a whole mention when a single character is deleted from its end.
 * getUserIdString later collects the ids of every mention whose text is still unedited.
 * MentionSpan changes neither measuring nor drawing, so it only tags the text.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class AtEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle) {

    init {
        // The watcher is not installed in the layout editor.
        if (!isInEditMode) addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A single deleted character at the end of a mention removes the whole mention
                if (before == 1 && count == 0) {
                    val spanned = text

                    if (spanned != null) {
                        val mentionSpans =
                            spanned.getSpans(0, spanned.length, MentionSpan::class.java)

                        // Example: in "hi @Ann" the span covers 3..7; deleting the last "n" moves
                        // the span end to 6, which equals start. "@Ann" no longer appears in the
                        // text, so this span matches.
                        mentionSpans.firstOrNull {
                            spanned.getSpanEnd(it) == start && !s.toString().contains(it.showText)
                        }?.run {
                            // This deletes the rest of the mention, giving "hi " in the example
                            // above. The delete edits the Editable again and so fires this watcher
                            // a second time.
                            spanned.delete(spanned.getSpanStart(this), spanned.getSpanEnd(this))
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun setTypeface(tf: Typeface?, style: Int) {
        // Only the layout editor passes typeface requests to the superclass; at runtime every call
        // to this overload is ignored.
        if (isInEditMode) {
            super.setTypeface(tf, style)
        }
    }

    /**
     * With EXCLUSIVE_EXCLUSIVE, text typed directly before or after the mention is not absorbed
     * into the span. showText is copied from the covered characters so later comparisons can
     * detect edits.
     */
    private fun applySpan(spannable: Spannable, range: MentionRange, userId: Long) {
        spannable.setSpan(
            MentionSpan(spannable.subSequence(range.start, range.end).toString(), userId),
            range.start,
            range.end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun getUserIdString(): String {
        val spanned = text!!
        val mentions = spanned.getSpans(0, spanned.length, MentionSpan::class.java)
        val result = StringBuilder()
        for (span in mentions) {
            // A span whose covered text no longer equals showText is skipped. Example: intact
            // mentions for ids 5 and 9 give "5,9".
            val content = text.toString().substring(spanned.getSpanStart(span), spanned.getSpanEnd(span))
            if (content == span.showText) {
                result.apply {
                    append(span.userId)
                    append(",")
                }
            }
        }
        // This drops the trailing comma. With no intact mentions the result is empty.
        if (!TextUtils.isEmpty(result.toString())) {
            result.deleteCharAt(result.length - 1)
        }
        return result.toString()
    }

    fun insertMention(showText: String, userId: Long) {
        insertMentionAs(showText, showText, userId)
    }

    fun insertMentionAs(showText: String, returnText: String, userId: Long) {
        // The text is appended to the live Editable first. The copy into a SpannableString keeps
        // the existing spans, and the new span covers the last showText.length characters, for
        // example 3..7 after appending "@Ann" to "hi ".
        val origin = text!!
        origin.append(showText)
        val s = SpannableString(text)
        applySpan(s, MentionRange(s.length - showText.length, s.length, returnText), userId)

        // setText replaces the content with the copy, and the cursor then moves to the end.
        setText(s)
        setSelection(s.length)
    }

    override fun getText(): Editable? {
        return super.getText()
    }

    private class MentionRange(var start: Int, var end: Int, var returnText: String)

    /**
     * Both paint hooks are empty, so the span exists only so getSpans can find mentions.
     */
    private class MentionSpan(val showText: String, val userId: Long) : MetricAffectingSpan() {

        override fun updateMeasureState(p: TextPaint) {}

        override fun updateDrawState(tp: TextPaint) {}
    }

}
