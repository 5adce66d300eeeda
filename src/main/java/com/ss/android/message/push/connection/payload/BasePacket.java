/*
 * Base for push-connection payloads: subclasses inherit a MessagePack packer and a map template
 * for their byte encoding, and override decode.
 */
package com.ss.android.message.push.connection.payload;

import com.ss.android.message.util.MessageUtils;

import org.msgpack.MessagePack;

public abstract class BasePacket {
  public MessagePack packer = new MessagePack();
  public MessageUtils.PackedMapTemplate settings = new MessageUtils.PackedMapTemplate();

  /**
   * 获取解码包个格式并按照规定解析内容
   */
  public abstract void decode(byte[] data);
}
