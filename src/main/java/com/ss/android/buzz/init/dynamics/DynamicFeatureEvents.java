/*
 * Groups four statistics events for the player's dynamic module: library load failure, install
 * state, download result and library load result. Each class extends V3Event, returns a fixed tag
 * name and carries fields serialized under the Gson names shown. Yes/no outcomes are stored as
 * ints rather than booleans.
 */
package com.ss.android.buzz.init.dynamics;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.V3Event;

public final class DynamicFeatureEvents {

  public static final class LibraryLoadFailedEvent extends V3Event {
    public LibraryLoadFailedEvent() {
    }

    @SerializedName("is_installed")
    public int isInstalled;

    @SerializedName("is_retry")
    public int isRetry;

    @Override
    public final String getTagName() {
      return "rd_ttplayer_dm_library_load_failed";
    }
  }

  public static final class InstallStateEvent extends V3Event {
    public InstallStateEvent() {
    }

    @SerializedName("is_installed")
    public int isInstalled;

    @Override
    public final String getTagName() {
      return "rd_ttplayer_dm_install_state";
    }
  }

  public static final class DownloadEvent extends V3Event {
    public DownloadEvent() {
    }

    @SerializedName("success")
    public int success;
    @SerializedName("error_code")
    public int errorCode;

    @SerializedName("error_message")
    public String errorMessage = "";

    @Override
    public final String getTagName() {
      return "rd_ttplayer_dm_download";
    }
  }

  public static final class LibraryLoadEvent extends V3Event {
    public LibraryLoadEvent() {
    }

    @SerializedName("success")
    public int success;

    @Override
    public final String getTagName() {
      return "rd_ttplayer_dm_library_load";
    }
  }
}
