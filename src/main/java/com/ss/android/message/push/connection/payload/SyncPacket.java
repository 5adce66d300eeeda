/*
 * Handles a sync exchange: encode sends only the request time, and decode fills status, message
 * id, creation time and content from the decoded map. Keys missing from the map leave the previous
 * values in place.
 */
package com.ss.android.message.push.connection.payload;

import com.ss.android.message.util.MessageUtils;

import java.io.IOException;
import java.util.Map;

public final class SyncPacket extends BasePacket {
  public int status;
  public long messageId;
  public long createTime;
  public byte[] content;
  public long requestTime;

  public final byte[] encode() {
    MessageUtils.PackedMap localObject = new MessageUtils.PackedMap();
    try {
      localObject.map.put("rt", requestTime);
      byte[] result = packer.write(localObject, settings);
      return result;
    } catch (IOException e) {
      MessageUtils.logException(e);
    } catch (Exception e) {
      MessageUtils.logException(e);
    }
    // Null signals an encoding failure that was logged.
    return null;
  }

  @Override
  public final void decode(byte[] paramArrayOfByte) {
    try {
      MessageUtils.PackedMap localObject = packer.read(paramArrayOfByte, null, settings);
      Map<String, Object> localMap = localObject.map;
      if (localMap.containsKey("a")) {
        // Fields are set in key order; a value of the wrong boxed type throws ClassCastException,
        // which is only logged, leaving the fields before it updated and the fields after it
        // untouched.
        status = ((Integer) localMap.get("a"));
      }
      if (localMap.containsKey("m")) {
        messageId = ((Long) localMap.get("m"));
      }
      if (localMap.containsKey("ct")) {
        createTime = ((Long) localMap.get("ct"));
      }
      if (localMap.containsKey("c")) {
        content = ((byte[]) localMap.get("c"));
      }
    } catch (IOException e) {
      MessageUtils.logException(e);
    } catch (Exception e) {
      MessageUtils.logException(e);
    }
  }
}
