/*
 * Shows a dialog with month, day and year wheels for picking a birthday no later than today minus
 * ageLimit years, and reports it as a yyyy-MM-dd string through OnBirthdaySetListener. onCreate
 * fixes today's date and maxDate, createContentView builds the wheels and the cancel and set
 * buttons, and onViewCreated wires the arrow buttons, attaches BirthdayViewModel observers and
 * positions the wheels from the optional "input" argument. Wheel selections are posted to the view
 * model's LiveData, whose observers update the selected fields and shrink the month and day ranges
 * at the limit year. The arrow buttons and the set button read those selected fields.
 */
package com.ss.android.buzz.account.birthday

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.ss.android.buzz.account.birthday.view.BirthdaySlotsView
import com.ss.android.buzz.account.birthday.viewmodel.BirthdayViewModel
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.dialog.BaseDialogFragment
import com.ss.android.uilib.widge.wheel.Slots
import com.ss.android.uilib.widge.wheel.WheelConfig
import com.ss.android.utils.TimeBean
import com.ss.android.utils.TwoDigitMonths
import com.ss.android.utils.app.RelativeTimeFormatter
import kotlinx.android.synthetic.main.mn.*
import java.util.Calendar
import java.util.Date

/**
 * Receives wheel selections through Slots.OnLoopViewSelectListener and forwards them to the view
 * model rather than writing the selected fields directly.
 */
class BirthdayPickerDialog : BaseDialogFragment(true, true), Slots.OnLoopViewSelectListener {

    companion object {
        /**
         * Maps each abbreviation to its 1-based month number; mapOf keeps insertion order, so its
         * keys also serve as the Jan to Dec item list for the month wheel.
         */
        val monthNumbers = mapOf("Jan" to 1, "Feb" to 2, "Mar" to 3, "Apr" to 4, "May" to 5,
            "Jun" to 6, "Jul" to 7, "Aug" to 8, "Sep" to 9,
            "Oct" to 10, "Nov" to 11, "Dec" to 12)
    }
    private var viewModel: BirthdayViewModel? = null
    /**
     * onCancel fires from the cancel button, and onDateSet only when a confirmed date is not after
     * maxDate.
     */
    interface OnBirthdaySetListener {
        fun onCancel()

        fun onDateSet(input: String)
    }

    /**
     * Today's date with a 1-based month, captured once in onCreate.
     */
    private var currentYear: Int = 0
    private var currentMonth = 0
    private var currentDay = 0

    /**
     * maxDate and the default year take this value in onCreate, while the year range and the
     * limit-year checks read it again each time they run.
     */
    var ageLimit = 13

    /**
     * Current pick with a 1-based month, written by the LiveData observers and the initial input,
     * and read by the arrow buttons and the set button.
     */
    private var selectedYear: Int = 0
    private var selectedMonth: Int = 0
    private var selectedDay = 0

    private var callback: OnBirthdaySetListener? = null

    private lateinit var slots: BirthdaySlotsView

    // Latest selectable birthday (today minus the age limit), as yyyy-MM-dd
    private var maxDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentDate = Date(System.currentTimeMillis())
        // The legacy Date getters count years from 1900 and months from 0, so both are shifted,
        // for example 124 and 4 become 2024 and 5.
        val timeBean = TimeBean(currentDate.year + 1900, currentDate.month + 1, currentDate.date, currentDate.hours, currentDate.minutes)
        currentDay = timeBean.day
        currentMonth = timeBean.month
        currentYear = timeBean.year
        selectedDay = currentDay
        selectedMonth = currentMonth
        // The default year is the latest allowed one, so with no input the pick starts at maxDate.
        selectedYear = currentYear - ageLimit
        // Month and day are zero-padded, so today 2024-03-05 with ageLimit 13 gives "2011-03-05".
        maxDate = (currentYear - ageLimit).toString() + '-' + (if (currentMonth < 10) "0$currentMonth" else currentMonth.toString()) + '-' + (if (currentDay < 10) "0$currentDay" else currentDay.toString())
    }

    fun setCallback(callback: OnBirthdaySetListener) {
        this.callback = callback
    }

    // month is 1-based: day 0 of the following (0-based) month is the last day of this one
    fun getDaysInMonth(year: Int, month: Int): Int {
        // For year 2024 and month 2, set(2024, 2, 0) rolls back from March 1 to February 29,
        // giving 29.
        val calendar = Calendar.getInstance()
        calendar[year, month] = 0
        return calendar[Calendar.DAY_OF_MONTH]
    }

    private fun parseDate(str: String): Date {
        val numbers = str.split("-")
        // A string that does not split into three digit-only parts falls back to the current time,
        // which is after maxDate whenever ageLimit is positive, so it fails the limit checks.
        if (numbers.size == 3 && numbers.count { TextUtils.isDigitsOnly(it) } == 3) {
            val dateStr = numbers[0] + "-" + (if (numbers[1].toInt() < 10) "0" + numbers[1] else numbers[1]) + "-" + (if (numbers[2].toInt() < 10) "0" + numbers[2] else numbers[2])
            return RelativeTimeFormatter.instance.isoDateFormat.parse(dateStr)
        }
        return Date()
    }

    override fun onLoopViewSelected(index: Int, value: String) {
        when (index) {
            // Index order matches the wheel order in createContentView; the month wheel may
            // deliver a number or an abbreviation, and an abbreviation missing from monthNumbers
            // posts null.
            0 -> if (TextUtils.isDigitsOnly(value)) viewModel?.monthLiveData?.postValue(value.toInt()) else viewModel?.monthLiveData?.postValue(monthNumbers.get(value))
            1 -> viewModel?.dayLiveData?.postValue(value.toInt())
            2 -> viewModel?.yearLiveData?.postValue(value.toInt())
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        context?.let { dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(it, R.drawable.dk)) }
        val view = inflater.inflate(R.layout.mn, container, false)
        val monthData = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        val wheelTimeVg = view.findViewById<BirthdaySlotsView>(R.id.time_select_wheel_vg)!!

        // Year wheel items run from 1900, so a year's wheel index is year minus 1900, which the
        // year arrow buttons rely on.
        val years = (1900..currentYear - ageLimit).map {
            it.toString()
        }
        wheelTimeVg.options = listOf(
            WheelConfig(monthData, 3, 16, 0, false, R.color.ex, R.color.f9, false, ScreenUtils.dpToPx(20).toInt(), Color.parseColor("#ff5e00")),
            WheelConfig(TwoDigitMonths.createTwoDigitList(1, 31), 3, 16, 0, false, R.color.ex, R.color.f9, false, ScreenUtils.dpToPx(20).toInt(), Color.parseColor("#ff5e00")),
            WheelConfig(years, 3, 16, 0, false, R.color.ex, R.color.f9, false, ScreenUtils.dpToPx(20).toInt(), Color.parseColor("#ff5e00")))
        wheelTimeVg.setOnLoopViewSelectListener(this)
        slots = wheelTimeVg

        view.findViewById<View>(R.id.btn_cancel)!!.setOnClickListener {
            callback?.let { it.onCancel() }
            dismissAllowingStateLoss()
        }

        // Nothing happens until onViewCreated has set viewModel; the fields are padded into
        // yyyy-MM-dd, so year 2005, month 3, day 7 gives "2005-03-07".
        view.findViewById<View>(R.id.btn_set)!!.setOnClickListener {
            viewModel?.let {
                slots.refreshWheels()
                val date = StringBuilder(selectedMonth.toString())
                if (date.length < 2) {
                    date.insert(0, "0")
                }
                val day = StringBuilder(selectedDay.toString())
                if (day.length < 2) {
                    day.insert(0, "0")
                }
                val string = "$selectedYear-$date-$day"
                val dueDate = parseDate(string)
                // A date after maxDate is silently rejected, which leaves the dialog open with no
                // callback.
                if (!dueDate.after(parseDate(maxDate))) {
                    callback?.let { it.onDateSet(string) }
                    dismissAllowingStateLoss()
                }
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        iv_month_up.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    // The current month sits at index selectedMonth - 1, so selectedMonth - 2 is
                    // the previous entry and selectedMonth the next; the day arrows use the same
                    // offsets.
                    slots.selectMonth(selectedMonth - 2)
                }
            }
        })

        iv_month_down.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    slots.selectMonth(selectedMonth)
                }
            }
        })

        iv_day_up.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    slots.selectDay(selectedDay - 2)
                }
            }
        })

        iv_day_down.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    slots.selectDay(selectedDay)
                }
            }
        })

        iv_year_up.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    // The index is year minus 1900, so for 2000 the current index is 100 and up
                    // selects 99, which is 1999.
                    slots.selectYear(selectedYear - 1900 - 1)
                }
            }
        })

        iv_year_down.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    slots.selectYear(selectedYear - 1900 + 1)
                }
            }
        })

        viewModel = ViewModelProviders.of(this).get(BirthdayViewModel::class.java)
        // At the limit year only the months up to the current month are offered; any other year
        // shows all twelve.
        viewModel?.yearLiveData?.observe(this, Observer {
            selectedYear = it
            if (it == currentYear - ageLimit) {
                slots.setMonthItems(currentMonth, monthNumbers.keys.toList())
            } else {
                slots.setMonthItems(12, monthNumbers.keys.toList())
            }
        })
        viewModel?.monthLiveData?.observe(this, Observer {
            selectedMonth = it
            // In the limit year and month, days stop at today's day; otherwise the wheel gets the
            // real length of that month.
            if (selectedYear == currentYear - ageLimit && selectedMonth == currentMonth) {
                slots.setDayCount(currentDay)
            } else {
                val count = getDaysInMonth(selectedYear, selectedMonth)
                if (count != -1) {
                    slots.setDayCount(count)
                }
            }
        })
        viewModel?.dayLiveData?.observe(this, Observer {
            selectedDay = it
        })

        val initInput = arguments?.getString("input")

        // A stored date later than maxDate is clamped to maxDate; the selected fields are set
        // directly here, because observers only fire on later wheel changes.
        if (!initInput.isNullOrEmpty()) {
            val initDate = parseDate(initInput)
            val correctInput = if (initDate.after(parseDate(maxDate))) {
                maxDate
            } else {
                initInput
            }
            val numbers = correctInput.split("-")
            slots.setDate(numbers)
            selectedYear = numbers[0].toInt()
            selectedMonth = numbers[1].toInt()
            selectedDay = numbers[2].toInt()
        } else {
            // The selected fields keep their onCreate defaults, which already equal maxDate's
            // parts.
            slots.setDate(maxDate.split("-"))
        }

        // Applies the limit-year ranges to the initial position, since the observers have not run
        // for it; e.g. with today 2024-05-20 and ageLimit 13, year 2011 shows Jan to May and, in
        // May, days 1 to 20.
        if (selectedYear == currentYear - ageLimit) {
            slots.setWheelData(0, currentMonth, selectedMonth - 1)

            if (selectedMonth == currentMonth) {
                slots.setWheelData(1, currentDay, selectedDay - 1)
            } else {
                slots.setWheelData(1, getDaysInMonth(selectedYear, selectedMonth), selectedDay - 1)
            }
        } else {
            slots.setWheelData(1, getDaysInMonth(selectedYear, selectedMonth), selectedDay - 1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
