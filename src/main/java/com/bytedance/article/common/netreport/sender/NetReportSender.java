/*
 * Sends a traffic report for a time range after a chain of precondition checks and a per-key
 * throttle kept in a static map shared by all instances. reportTraffic returns silently when any
 * check fails. Otherwise it stores the current time in the key's session object and passes a
 * com.bytedance.apm.h.l built from the range and ids to c.a_2.a.
 */
package com.bytedance.article.common.netreport.sender;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.apm.b_2;
import com.bytedance.apm.h.k;
import com.bytedance.apm.l.c;
import com.bytedance.apm.util.j;
import com.bytedance.apm.util.l;
import com.bytedance.framwork.core.monitor.MonitorNetUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class NetReportSender {
  /**
   * Keyed by the string built in reportTraffic. Nothing in this class removes entries, so each
   * distinct key stays for the life of the process.
   */
  public static final ConcurrentHashMap<String, k> sessions =
      new ConcurrentHashMap<String, k>();

  public Context context;

  /**
   * A null context leaves the field null.
   */
  public NetReportSender(Context context) {
    if (context != null) {
      this.context = com.bytedance.apm.p.a_2.a(context);
    }
  }

  private k getOrCreateSession(String sessionId) {
    if (TextUtils.isEmpty(sessionId)) {
      return null;
    }

    if (sessions.containsKey(sessionId)) {
      return sessions.get(sessionId);
    }

    k session = new k(sessionId, 0L);
    sessions.put(sessionId, session);

    return session;
  }

  public final void reportTraffic(long beginTime,
                                  long endTime,
                                  boolean limitInWifi,
                                  List<String> sessionIds) {
    // Rejects non-positive times and reversed ranges; a begin equal to the end is accepted.
    if (beginTime <= 0 || endTime <= 0 || endTime < beginTime) {
      return;
    }

    if (limitInWifi && !MonitorNetUtil.a(context)) {
      return;
    }

    if (!l.b(context)) {
      return;
    }

    if (!b_2.b()) {
      return;
    }

    final long currentTime = System.currentTimeMillis();
    String cacheKey = "";
    // Both branches add beginTime and endTime as numbers before any text is joined: 1000 and 2000
    // give "3000", and with ids a and b the key is "3000a,b".
    if (j.a(sessionIds)) {
      cacheKey += (beginTime + endTime);
    } else {
      cacheKey += beginTime + endTime + TextUtils.join(",", sessionIds);
    }

    // report at most once every ten minutes per key
    k session = getOrCreateSession(cacheKey);
    if (session == null) {
      return;
    }

    final long interval = currentTime - session.b;
    if (interval < 600000L) {
      return;
    }
    // The time is stored before the report is handed on, so a second call within the window
    // returns even if this submission later fails.
    session.b = currentTime;

    c.a_2.a.a(new com.bytedance.apm.h.l(beginTime, endTime, sessionIds));
  }
}
