/*
 * Packs a list of items into one MessagePack map for sending, with each Item becoming a small map
 * of id, index and enabled flag under the "as" key; decode reads nothing.
 */
package com.ss.android.message.push.connection.payload;

import com.ss.android.message.util.MessageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ListPacket extends BasePacket {
  public List<Item> items = new ArrayList<>();

  public final byte[] encode() {
    MessageUtils.PackedMap request = new MessageUtils.PackedMap();
    try {
      List<Map<String, Object>> localObject2 = new ArrayList<>();
      // A null or empty list still sends "as", holding an empty list.
      if ((items != null) && (!items.isEmpty())) {
        Iterator<Item> localIterator = items.iterator();
        while (localIterator.hasNext()) {
          Item localObject1 = localIterator.next();
          Map<String, Object> localObject3 = new HashMap<>();
          localObject3.put("a", localObject1.id);
          localObject3.put("i", localObject1.index);
          localObject3.put("e", localObject1.enabled);
          localObject2.add(localObject3);
        }
      }
      request.map.put("as", localObject2);
      byte[] result = packer.write(request, settings);
      return result;
    } catch (IOException e1) {
      MessageUtils.logException(e1);
    } catch (Exception e1) {
      MessageUtils.logException(e1);
    }
    // Reached only after a logged failure, so callers must check for null before sending.
    return null;
  }

  @Override
  public final void decode(byte[] paramArrayOfByte) {
  }

  /**
   * Inner class, so an Item is created through a ListPacket instance; equality and hash use only
   * id, so items that share an id but differ in index or enabled compare equal.
   */
  public final class Item {
    public long index;
    public boolean enabled;
    public Long id;

    @Override
    public final int hashCode() {
      return id.hashCode();
    }

    @Override
    public final boolean equals(Object paramObject) {
      if ((paramObject instanceof Item) && (paramObject != null)) {
        return id.equals(((Item) paramObject).id);
      }
      return super.equals(paramObject);
    }
  }
}
