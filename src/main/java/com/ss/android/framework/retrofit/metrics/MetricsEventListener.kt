/*
 * Records per-call network timings for OkHttp. FACTORY gives each call its own listener, which
 * stamps start times into its fields as OkHttp reports start events. On the matching end event it
 * computes the elapsed milliseconds and writes that, with end times and byte counts, into the
 * OkHttp3Client reached through Call.requestInfo. Start fields stay -1 until their event fires,
 * and elapsedSince passes -1 through, so a duration whose start never arrived is recorded as -1.
 * Calls without a RequestResult tag give a null requestInfo, and every write is then skipped.
 */
package com.ss.android.framework.retrofit.metrics

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class MetricsEventListener(val callId: Long, val startTime: Long) : EventListener() {
    /**
     * Wall-clock start stamps in milliseconds, where -1 means the matching start event has not
     * fired yet. Each listener serves one call, so these fields are never shared between calls.
     */
    var callStartTime: Long = -1L
    var dnsStartTime: Long = -1L
    var connectStartTime: Long = -1L
    var secureConnectStartTime: Long = -1L
    var requestHeadersStartTime: Long = -1L
    var responseHeadersStartTime: Long = -1L
    var responseBodyStartTime: Long = -1L
    var requestBodyEndTime: Long = -1L

    /**
     *  计算从[startTime]到当前耗费的毫秒数
     */
    private fun elapsedSince(startTime: Long): Long =
        if (-1L == startTime) {
            -1L
        } else {
            // Example: a start stamped at 1000 and a call here at 1042 gives 42. The parameter
            // shadows the constructor's startTime, so the argument passed in is the value used.
            System.currentTimeMillis() - startTime
        }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        requestHeadersStartTime = System.currentTimeMillis()
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        responseBodyStartTime = System.currentTimeMillis()
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        responseHeadersStartTime = System.currentTimeMillis()
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        secureConnectStartTime = System.currentTimeMillis()
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        call.requestInfo?.callDuration = elapsedSince(callStartTime)
    }

    override fun callStart(call: Call) {
        super.callStart(call)
        callStartTime = System.currentTimeMillis()
        // Copied out so the metrics holder sees the same instant that callDuration is later
        // measured from.
        call.requestInfo?.callStartTime = callStartTime
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        dnsStartTime = System.currentTimeMillis()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        call.requestInfo?.secureConnectDuration = elapsedSince(secureConnectStartTime)
    }

    // The request is now fully sent (of headers and body).
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        // Kept on the listener because responseHeadersEnd measures the server wait from this
        // instant.
        requestBodyEndTime = System.currentTimeMillis()
        // Measured from requestHeadersStart, so it covers sending headers and body together. For
        // example, headers at 1000 and body end at 1030 give 30.
        call.requestInfo?.requestDuration = elapsedSince(requestHeadersStartTime)
        call.requestInfo?.requestBodyEndTime = System.currentTimeMillis()
        call.requestInfo?.requestBodyBytes = byteCount
    }

    // The response is now fully received, the caller has finished consuming the response body.
    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        // Covers only reading the body, from responseBodyStart to here.
        call.requestInfo?.responseBodyDuration = elapsedSince(responseBodyStartTime)
        call.requestInfo?.responseBodyEndTime = System.currentTimeMillis()
        call.requestInfo?.responseBodyBytes = byteCount
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        call.requestInfo?.responseHeadersEndTime = System.currentTimeMillis()
        // Time spent waiting for the server, from body end to response headers. If requestBodyEnd
        // never fired on this listener, requestBodyEndTime is still -1 and this records -1.
        call.requestInfo?.responseWaitDuration = elapsedSince(requestBodyEndTime)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        connectStartTime = System.currentTimeMillis()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: MutableList<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        call.requestInfo?.dnsDuration = elapsedSince(dnsStartTime)
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        // If connectFailed comes instead of connectEnd, no duration is written, because that
        // override only delegates to the superclass.
        call.requestInfo?.connectDuration = elapsedSince(connectStartTime)
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    }

    companion object {
        @JvmField
        val FACTORY = object : EventListener.Factory {
            // Shared by every listener this factory creates; getAndIncrement gives concurrent
            // calls distinct ids starting at 1.
            val nextId = AtomicLong(1)
            override fun create(call: Call): EventListener =
                MetricsEventListener(nextId.getAndIncrement(), System.currentTimeMillis())
        }
    }
}
