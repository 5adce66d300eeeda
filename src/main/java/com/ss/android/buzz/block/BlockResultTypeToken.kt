/*
 * Captures BaseResp<BlockResponse> so Gson can parse block, cancel and remove-follower responses.
 */
package com.ss.android.buzz.block

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.block.model.BlockResponse
import com.ss.android.utils.network.BaseResp

class BlockResultTypeToken : TypeToken<BaseResp<BlockResponse>>()
