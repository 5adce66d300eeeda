package com.bytedance.i18n.business.framework.legacy.service.network.http;

import com.bytedance.frameworks.baselib.network.http.a_2;
import com.bytedance.ttnet.b.d;
import com.bytedance.ttnet_wrapper.apiclient.b_2;

import org.json.JSONObject;

/**
 * Getter names do not match the fields they read; for example, o() returns q, p() returns o and
 * q() returns r.
 */
public final class OkHttp3Client extends a_2<d> implements b_2 {

  public OkHttp3Client() {

    // Sets v to 100 and every other listed field to -1; a, p, w, x, y and z keep their inherited
    // values.
    v = 100;
    c = -1;
    e = -1;
    f = -1;
    g = -1;
    h = -1;
    i = -1;
    j = -1;
    k = -1;
    l = -1;
    m = -1;
    q = -1;
    o = -1;
    r = -1;
    s = -1;
    t = -1;
  }

  public final boolean e() {
    return true;
  }

  /**
   * Always returns null.
   */
  public final d c() {
    return null;
  }

  public final String d() {
    return "OriginOkhttp3Client";
  }

  public final long u() {
    return c;
  }

  public final long f() {
    return e;
  }

  public final long g() {
    return f;
  }

  public final long h() {
    return g;
  }

  public final long i() {
    return h;
  }

  public final int j() {
    return i;
  }

  public final long k() {
    return j;
  }

  public final long l() {
    return k;
  }

  public final long m() {
    return l;
  }

  public final long n() {
    return m;
  }

  public final long o() {
    return q;
  }

  public final long p() {
    return o;
  }

  public final long q() {
    return r;
  }

  public final boolean r() {
    return p;
  }

  public final long s() {
    return s;
  }

  public final long t() {
    return t;
  }

  public final String v() {
    return x;
  }

  public final JSONObject w() {
    return y;
  }

  public final boolean x() {
    return z;
  }

  public final int y() {
    return w;
  }

  public final String b() {
    return a;
  }
}
