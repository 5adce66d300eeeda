/*
 * Decodes a received MessagePack map into an event name and message. Empty input, a null packer,
 * or a null result or map returns early and leaves both fields unchanged.
 */
package com.ss.android.message.push.connection.payload;

import com.ss.android.message.util.MessageUtils;

import java.io.IOException;
import java.util.Map;

public final class ReceivedPacket extends BasePacket {

  public String eventMessage;
  public String eventName;

  @Override
  public final void decode(byte[] paramArrayOfByte) {
    if (paramArrayOfByte.length == 0) {
      return;
    }
    if (packer == null) {
      return;
    }
    try {
      MessageUtils.PackedMap localObject = this.packer.read(paramArrayOfByte, null, this.settings);
      if (localObject == null) {
        return;
      }

      Map<String, Object> localMap = localObject.map;
      if (localMap == null) {
        return;
      }
      if (localMap.containsKey("en")) {
        // Values must be raw bytes and are turned into text with the platform default charset;
        // another type throws and is only logged, possibly after eventName was already set.
        eventName = new String((byte[]) localMap.get("en"));
      }
      if (localMap.containsKey("em")) {
        eventMessage = new String((byte[]) localMap.get("em"));
      }
    } catch (IOException e) {
      MessageUtils.logException(e);
    } catch (Exception e) {
      MessageUtils.logException(e);
    }
  }
}
