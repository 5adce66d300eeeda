package com.ss.android.buzz.im;

public final class ImUnreadCount {

  public int count;
  public boolean muteUnread;

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof ImUnreadCount) {
      ImUnreadCount other = (ImUnreadCount) o;
      return count == other.count && muteUnread == other.muteUnread;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Agrees with equals on count and flag; for example, count 3 muted hashes to 3 * 31 + 1 = 94.
    return count * 31 + (muteUnread ? 1 : 0);
  }

  @Override
  public final String toString() {
    return "IMUnreadCount(count=" + count + ", muteUnread=" + muteUnread + ")";
  }
}
