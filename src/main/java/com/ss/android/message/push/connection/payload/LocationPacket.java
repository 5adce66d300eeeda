/*
 * Carries a location report: encode packs id, carrier, version, network, timestamp and coordinates
 * into a MessagePack map under short keys, and decode reads a received map from which only the
 * heartbeat value is taken.
 */
package com.ss.android.message.push.connection.payload;

import com.ss.android.message.util.MessageUtils;

import java.io.IOException;
import java.util.Map;

public final class LocationPacket extends BasePacket {
  public long id;
  public String carrier;
  public byte version;
  public byte network;
  public long timestamp;
  public double longitude;
  public double latitude;
  /**
   * Stays -1 until a decoded map contains "h"; encode never sends it.
   */
  public int heartbeat = -1;

  public final byte[] encode() {
    MessageUtils.PackedMap localObject = new MessageUtils.PackedMap();
    try {
      localObject.map.put("v", version);
      localObject.map.put("n", network);
      localObject.map.put("d", timestamp);
      localObject.map.put("i", id);
      localObject.map.put("lo", longitude);
      localObject.map.put("la", latitude);
      localObject.map.put("c", carrier);
      byte[] result = packer.write(localObject, settings);
      return result;
    } catch (IOException e) {
      MessageUtils.logException(e);
    } catch (Exception e) {
      MessageUtils.logException(e);
    }
    // Null means encoding failed and the error was logged.
    return null;
  }

  @Override
  public final void decode(byte[] paramArrayOfByte) {
    try {
      MessageUtils.PackedMap localObject = packer.read(paramArrayOfByte, null, settings);
      Map<String, Object> localMap = localObject.map;
      if (localMap.containsKey("h")) {
        // A non-Integer "h" throws ClassCastException, which is caught and logged, leaving
        // heartbeat unchanged.
        heartbeat = ((Integer) localMap.get("h"));
      }
    } catch (IOException e) {
      MessageUtils.logException(e);
    } catch (Exception e) {
      MessageUtils.logException(e);
    }
  }
}
