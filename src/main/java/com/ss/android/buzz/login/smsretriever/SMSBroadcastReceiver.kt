/*
 * Listens for the Play Services SMS Retriever broadcast and passes a verification code or a
 * timeout to the one registered callback. On success the message loses its last 12 characters, and
 * a five-digit run is checked before a four-digit one, so only a message whose digit runs are all
 * shorter than five can yield a code. The object is a process-wide singleton, so callers set
 * callback, register it, and call unregister when done.
 */
package com.ss.android.buzz.login.smsretriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import java.util.regex.Pattern

object SMSBroadcastReceiver : BroadcastReceiver() {
    /**
     * Only one listener can be held at a time; setting a new one replaces the previous one for
     * every later broadcast.
     */
    var callback: SmsCallback? = null

    /**
     * Clears the callback before unregistering, so a broadcast still in flight reaches no one; the
     * exception from a receiver that was never registered is swallowed.
     */
    fun unregister(context: Context) {
        callback = null
        try {
            context.applicationContext.unregisterReceiver(this)
        } catch (ignored: Exception) {
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras!!
            val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status
            val statusCode = status.statusCode
            when (statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get SMS message contents
                    val message = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    callback?.apply {
                        // The last 12 characters are dropped before searching, so digits inside
                        // that tail are never matched.
                        val otp = message.substring(0, message.length - 12)

                        // Any run of five digits is also reported as an error code. A message
                        // with such a run, e.g. "12345", logs error 12345 and delivers no
                        // verification code.
                        val patternError = Pattern.compile("[0-9]{5}")
                        val matcherError = patternError.matcher(otp)
                        if (matcherError.find()) {
                            val errorCode = matcherError.group()
                            BuzzStatEvents.AutoOtpEvent(errorCode, "error_code").sendEvent(context)
                            return@apply
                        }

                        // Because longer runs were rejected above, any match here is a run of
                        // exactly four digits: "Code 4821 for login" yields "4821".
                        val patternOk = Pattern.compile("[0-9]{4}")
                        val matcherOk = patternOk.matcher(otp)
                        if (matcherOk.find()) {
                            val verifyCode = matcherOk.group()
                            onCodeReceived(verifyCode, otp)
                        }
                    }
                }

                CommonStatusCodes.TIMEOUT -> {
                    // Waiting for SMS timed out
                    callback?.onTimeout()
                }
            }
        }
    }

    interface SmsCallback {
        /**
         * fullMSG receives the trimmed text, not the whole SMS.
         */
        fun onCodeReceived(code: String, fullMSG: String)
        fun onTimeout()
    }
}
