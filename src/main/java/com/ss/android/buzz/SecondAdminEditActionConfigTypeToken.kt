/*
 * Captures BuzzModelConfig.AdminEditActionConfig, the same target type as
 * AdminEditActionConfigTypeToken.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class SecondAdminEditActionConfigTypeToken :
    TypeToken<BuzzModelConfig.AdminEditActionConfig>()
