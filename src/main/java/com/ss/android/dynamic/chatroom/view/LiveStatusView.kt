/*
 * Shows when a live session starts and offers a retry action, inflated from its own layout.
 * Callers either set a start time in epoch seconds, which formatTime renders through dayName and
 * monthName, or a string resource that takes its place in a grey tint while the accompanying text
 * is hidden. Child views come from getCachedView's lazily filled id map.
 */
package com.ss.android.dynamic.chatroom.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.dynamic.chatroom.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class LiveStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.live_status_view, this)
    }

    fun setStartTimeRes(timeRes: Int) {
        (getCachedView(R.id.tv_start_time) as TextView).setText(timeRes)
        (getCachedView(R.id.tv_start_time) as TextView).setTextColor(Color.parseColor("#FF9DA4AE"))
        (getCachedView(R.id.tv_start_text) as TextView).visibility = View.INVISIBLE
    }

    fun setStartTime(time: Long) {
        (getCachedView(R.id.tv_start_time) as TextView).setText(formatTime(time))
    }

    /**
     * Each call installs a new listener on the retry text, replacing any earlier one.
     */
    fun setRetryMethod(retry: () -> Unit) {
        (getCachedView(R.id.retry_text) as TextView).setOnClickListener(
            RetryClickListener(
                retry
            )
        )
    }

    private fun formatTime(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        // Input is in seconds; multiplying by 1000L in Long arithmetic gives the milliseconds Date
        // expects.
        val date = Date(timestamp * 1000L)
        calendar.setTime(date)
        val ds = Calendar.DAY_OF_WEEK
        val dayOfWeek = calendar.get(ds)
        val month = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        // Calendar and SimpleDateFormat both use the device's default time zone. HH is a 24-hour
        // clock, so 2:05 pm prints as 14:05. The result has the shape "day name, day-of-month
        // month-name HH:mm".
        val hourFmt = SimpleDateFormat("HH:mm")
        val formattedTime = hourFmt.format(date)

        return "${dayName(dayOfWeek)}, $dayOfMonth ${monthName(month)} $formattedTime"
    }

    /**
     * Any value not matched, Saturday included, falls through to Sat.
     */
    private fun dayName(dayOfWeek: Int) = when (dayOfWeek) {
        Calendar.SUNDAY -> "Sun"
        Calendar.MONDAY -> "Mon"
        Calendar.TUESDAY -> "Tues"
        Calendar.WEDNESDAY -> "Wed"
        Calendar.THURSDAY -> "Thur"
        Calendar.FRIDAY -> "Fri"
        else -> "Sat"
    }

    /**
     * Calendar.MONTH is zero-based, as are the JANUARY to NOVEMBER constants; anything else,
     * December included, yields Dec.
     */
    private fun monthName(month: Int) = when (month) {
        Calendar.JANUARY -> "Jan"
        Calendar.FEBRUARY -> "Feb"
        Calendar.MARCH -> "Mar"
        Calendar.APRIL -> "Apr"
        Calendar.MAY -> "May"
        Calendar.JUNE -> "June"
        Calendar.JULY -> "July"
        Calendar.AUGUST -> "Aug"
        Calendar.SEPTEMBER -> "Sept"
        Calendar.OCTOBER -> "Oct"
        Calendar.NOVEMBER -> "Nov"
        else -> "Dec"
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap<Int, View?>()
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    private class RetryClickListener(
        private val retry: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            retry.invoke()
        }
    }
}
