/*
 * Wraps a three-wheel date picker (month, day, year) built on Slots. The select methods and the
 * list-replacing methods move a wheel and then report to onLoopViewSelectedListener: a 1-based
 * value for month and day, and 1900 plus the position for the year. setDate and setWheelData move
 * wheels without reporting. When the day or month list is replaced, the old selection is kept if
 * it still fits and is otherwise clamped to the last entry.
 */
package com.ss.android.buzz.account.birthday.view

import android.content.Context
import android.util.AttributeSet
import com.ss.android.buzz.account.birthday.BirthdayPickerDialog
import com.ss.android.uilib.widge.wheel.LoopView
import com.ss.android.uilib.widge.wheel.Slots

class BirthdaySlotsView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyle:Int = 0) : Slots<String>(context, attrs, defStyle){
    fun refreshWheels(){
        for(group in wheelViewGroups){
            group.refresh()
        }
    }

    fun selectYear(index:Int)  {
        // An out-of-range index is ignored, with no wheel move and no callback. The year reported
        // is 1900 plus the position, so index 95 sends "1995".
        if (index < 0 || index >= wheelViewGroups[2].items.size)
            return

        (wheelViewGroups[2] as LoopView).currentPosition = index

        onLoopViewSelectedListener?.onLoopViewSelected(2, (1900 + index).toString())
    }

    fun selectMonth(index:Int) {
        if (index < 0 || index >= wheelViewGroups[0].items.size)
            return

        (wheelViewGroups[0] as LoopView).currentPosition = index

        // Month and day positions are zero-based, so the listener gets the position plus one;
        // index 0 sends "1".
        onLoopViewSelectedListener?.onLoopViewSelected(0, (index + 1).toString())
    }

    fun selectDay(index:Int) {
        if (index < 0 || index >= wheelViewGroups[1].items.size)
            return

        (wheelViewGroups[1] as LoopView).currentPosition = index

        onLoopViewSelectedListener?.onLoopViewSelected(1, (index + 1).toString())
    }

    fun setDayCount(days:Int){
        var dayList = ArrayList<String>(days)
        for (i in 1..days){
            dayList.add(i.toString())
        }

        // The old selection is read before setItems replaces the list. A value of -1 means nothing
        // is selected, and the wheel is then left untouched.
        val currentPosition = (wheelViewGroups[1] as LoopView).selectedItem
        if (currentPosition != -1){
            (wheelViewGroups[1] as LoopView).setItems(dayList)

            when{
                currentPosition < dayList.size -> {
                    (wheelViewGroups[1] as LoopView).currentPosition = currentPosition
                    onLoopViewSelectedListener?.onLoopViewSelected(1, (currentPosition + 1).toString())
                }
                else -> {
                    (wheelViewGroups[1] as LoopView).currentPosition = dayList.size - 1
                    onLoopViewSelectedListener?.onLoopViewSelected(1, (dayList.size).toString())

                }
            }
        }
    }

    fun setWheelData(index: Int, monthCount: Int, dayCount: Int) {
        when (index) {
            0 -> {
                val monthList: MutableList<String> = ArrayList(monthCount)
                // Month labels are the first monthCount keys of BirthdayPickerDialog.monthNumbers,
                // in their iteration order, so monthCount must not exceed the number of keys.
                val monthKeys= listOf(*BirthdayPickerDialog.monthNumbers.keys.toTypedArray())
                for (i in 0 until monthCount) {
                    monthList.add(monthKeys[i])
                }
                (wheelViewGroups[index] as LoopView).setItems(monthList)
                (wheelViewGroups[index] as LoopView).currentPosition = dayCount
            }
            1 -> {
                val dayList: MutableList<String> = ArrayList(monthCount)
                for (i in 1..monthCount) {
                    dayList.add(i.toString())
                }
                (wheelViewGroups[index] as LoopView).setItems(dayList)
                (wheelViewGroups[index] as LoopView).currentPosition = dayCount
            }
            else -> {
            }
        }
    }
    // dateArr is year, month, day; wheels are 0 = month, 1 = day, 2 = year (counted from 1900)
    fun setDate(dateArr:List<String>){
        // Each entry is parsed with toInt, which throws on non-numeric text, and entries past the
        // third are ignored. For "1995", "7", "14" the year wheel goes to 95, the month wheel to 6
        // and the day wheel to 13.
        for ((index, value) in dateArr.withIndex()) {
            if (index == 0)
                (wheelViewGroups[2] as LoopView).currentPosition =dateArr[0].toInt()-1900
            else if (index == 1)
                (wheelViewGroups[0] as LoopView).currentPosition = dateArr[1].toInt()-1
            else if (index == 2)
                (wheelViewGroups[1] as LoopView).currentPosition = dateArr[2].toInt()-1
        }
    }
    fun setMonthItems(monthCount:Int,monthList:List<String>) {
        var mList:MutableList<String> = ArrayList<String>(monthCount)
        // monthCount must not exceed monthList.size, or the indexing throws.
        for (i in 0 until monthCount){
            mList.add(monthList[i])
        }
        val currentPosition = (wheelViewGroups[0] as LoopView).selectedItem
        if(currentPosition != -1){
            (wheelViewGroups[0] as LoopView).setItems(mList)
            when{
                currentPosition < mList.size -> {
                    (wheelViewGroups[0] as LoopView).currentPosition = currentPosition
                    onLoopViewSelectedListener?.onLoopViewSelected(0, (currentPosition + 1).toString())
                }
                else -> {
                    (wheelViewGroups[0] as LoopView).currentPosition = mList.size - 1
                    onLoopViewSelectedListener?.onLoopViewSelected(0, (mList.size).toString())

                }
            }

        }
    }
}
