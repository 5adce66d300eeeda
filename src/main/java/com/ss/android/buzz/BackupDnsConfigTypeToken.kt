/*
 * TypeToken subclass that gives Gson the BuzzModelConfig.BackupDnsConfig type.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class BackupDnsConfigTypeToken : TypeToken<BuzzModelConfig.BackupDnsConfig>()
