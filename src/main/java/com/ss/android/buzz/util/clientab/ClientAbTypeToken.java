/*
 * Gson type token capturing HitClientAB for the client A/B preference.
 */
package com.ss.android.buzz.util.clientab;

import com.google.gson.reflect.TypeToken;

public final class ClientAbTypeToken extends TypeToken<HitClientAB> {
}
