/*
 * Builds the fixed option lists for the profile gender and zodiac pickers. Each entry pairs an
 * untranslated English key with a label read through the given Activity's string resources, plus
 * drawable IDs for its icons. The lists are created fresh on every call, so the labels follow that
 * activity's current resources.
 */
package com.ss.android.buzz.profile

import android.app.Activity
import app.buzz.share.lite.R

class BuzzProfileOptionProvider : ProfileOptionProvider {
    /**
     * The list order here, Male then Female, is the order callers receive.
     */
    override fun getGenderOptions(activity: Activity): List<GenderOption> {
        val male = activity.getString(R.string.bi)
        val female = activity.getString(R.string.bh)
        return listOf(
            GenderOption("Male", male, R.drawable.y2),
            GenderOption("Female", female, R.drawable.xu),
        )
    }

    /**
     * Labels are read one by one into locals, then paired with their English keys and icons below.
     */
    override fun getZodiacOptions(activity: Activity): List<ZodiacOption> {
        val aquarius = activity.getString(R.string.ba3)
        val pisces = activity.getString(R.string.ba_)
        val aries = activity.getString(R.string.ba4)
        val taurus = activity.getString(R.string.bac)
        val gemini = activity.getString(R.string.ba7)
        val cancer = activity.getString(R.string.ba5)
        val leo = activity.getString(R.string.ba8)
        val virgo = activity.getString(R.string.bad)
        val libra = activity.getString(R.string.ba9)
        val scorpio = activity.getString(R.string.bab)
        val sagittarius = activity.getString(R.string.baa)
        val capricorn = activity.getString(R.string.ba6)

        // Returns twelve signs in calendar order starting from Aquarius and ending with Capricorn;
        // each entry passes its normal icon first and its selected icon second, matching
        // ZodiacOption's iconRes and selectedIconRes.
        return listOf(
            ZodiacOption("Aquarius", aquarius, R.drawable.su, R.drawable.sv),
            ZodiacOption("Pisces", pisces, R.drawable.xj, R.drawable.xk),
            ZodiacOption("Aries", aries, R.drawable.sw, R.drawable.sx),
            ZodiacOption("Taurus", taurus,R.drawable.z9, R.drawable.z_),
            ZodiacOption("Gemini", gemini,R.drawable.v7, R.drawable.v8),
            ZodiacOption("Cancer", cancer,R.drawable.ti, R.drawable.tj),
            ZodiacOption("Leo", leo,R.drawable.w0, R.drawable.w1),
            ZodiacOption("Virgo", virgo,  R.drawable.a06, R.drawable.a07),
            ZodiacOption("Libra", libra, R.drawable.w2, R.drawable.w3),
            ZodiacOption("Scorpio", scorpio,R.drawable.yj, R.drawable.yk),
            ZodiacOption("Sagittarius", sagittarius,R.drawable.yc, R.drawable.yd),
            ZodiacOption("Capricorn", capricorn,R.drawable.tk, R.drawable.tl)
        )
    }

}
