/*
 * Provides one lazily built, process-wide holder of gender, age band and auto mode, filled once
 * under a class lock. On a first launch, as recorded in the "new_user_mode_genera_age"
 * preferences, it takes values from the clipboard, else from the app's account (copying them onto
 * the clipboard), else male, 0-18 and off, and saves them with first_start cleared. On later
 * launches it loads the saved values. Once the instance exists, later calls return it and ignore
 * their Context argument.
 */
package com.ss.android.deviceregister.newusermode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;


import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NewUserModeManager {
  /**
   * Volatile, so the double-checked lock in getInstance publishes only a fully filled instance.
   */
  public static volatile NewUserModeManager instance = null;

  public String genera;
  public int age;
  public boolean autoMode;

  /**
   * Held weakly, so a read after the Context is collected can return null; getInstance reads it
   * only while building the instance.
   */
  public WeakReference<Context> contextRef;

  /**
   * Set only on the load path; the first-start path fills the fields without it.
   */
  public boolean loaded;

  public NewUserModeManager(Context context) {
    this.contextRef = new WeakReference<>(context);
  }

  public static NewUserModeManager getInstance(final Context context) {
    if (instance == null) {
      synchronized (NewUserModeManager.class) {
        if (instance == null) {
          // This local shadows the static field, so other threads cannot see the half-built object
          // until the assignment at the end of this block.
          NewUserModeManager instance = new NewUserModeManager(context);

          /**
           * 判断是否是第一次启动
           */
          Boolean firstStart = instance.contextRef.get()
              .getSharedPreferences("new_user_mode_genera_age", Context.MODE_PRIVATE)
              .getBoolean("first_start", true);
          if (firstStart) {
            Context storedContext = instance.contextRef.get();
            String defaultGenera = NewUserModeConstants.Genera.GENERA_MALE.data;
            int defaultAge = NewUserModeConstants.Age.AGE_0_TO_18.data;
            final Map<String, Object> data = new HashMap<>();

            // The clipboard takes priority over the account; null from either means the data is
            // absent or unparseable.
            UserModeStorage.UserModeData userModeData = UserModeStorage.readFromClipboard(storedContext);
            if (userModeData == null) {
              userModeData = UserModeStorage.readFromAccount(storedContext);
              if (userModeData != null) {
                final String accountGenera = userModeData.genera;
                final int accountAge = userModeData.age;
                final boolean accountAutoMode = userModeData.autoMode;
                // mirror the account data into the clipboard
                try {
                  ClipboardManager cm = (ClipboardManager) storedContext.getSystemService(Context.CLIPBOARD_SERVICE);
                  if (cm != null) {
                    ClipData clipData = cm.getPrimaryClip();
                    // Appends only to an existing clip, so an empty clipboard gets nothing.
                    // readFromClipboard reads only index 1, so the mirror is found again only when
                    // the clip had exactly one item before this append.
                    if (clipData != null) {
                      UserModeStorage.UserModeData clipUserModeData =
                          new UserModeStorage.UserModeData(accountGenera, accountAge, accountAutoMode);
                      clipData.addItem(new ClipData.Item(UserModeCodec.encode(clipUserModeData.toString())));
                      cm.setPrimaryClip(clipData);
                    }
                  }
                } catch (Throwable t) {
                  /* ignored */
                }
              } else {
                userModeData = new UserModeStorage.UserModeData(
                    defaultGenera,
                    defaultAge,
                    false
                );
              }
            }

            // The values pass through the map and are cast back; age is boxed to Integer and
            // unboxed again.
            data.put("genera", userModeData.genera);
            data.put("age", userModeData.age);
            data.put("auto_mode", userModeData.autoMode);

            instance.genera = (String) data.get("genera");
            instance.age = (int) data.get("age");
            instance.autoMode = (boolean) data.get("auto_mode");

            SharedPreferences.Editor editor = instance.contextRef.get()
                .getSharedPreferences("new_user_mode_genera_age",Context.MODE_PRIVATE).edit();
            // apply writes asynchronously; once the write is persisted, later processes take the
            // load branch.
            editor.putBoolean("first_start", false);

            editor.putInt("age", instance.age);
            editor.putString("genera", instance.genera);
            editor.putBoolean("auto_mode", instance.autoMode);
            editor.apply();
          } else {
            if (!instance.loaded) {
              SharedPreferences genraAgeDatas = instance.contextRef.get()
                  .getSharedPreferences("new_user_mode_genera_age", Context.MODE_PRIVATE);

              // These defaults match the first-start fallback and apply when a key is missing.
              instance.genera = genraAgeDatas.getString("genera",
                  NewUserModeConstants.Genera.GENERA_MALE.data);
              instance.age = genraAgeDatas.getInt("age",
                  NewUserModeConstants.Age.AGE_0_TO_18.data);
              instance.autoMode = genraAgeDatas.getBoolean("auto_mode",
                  false);

              instance.loaded = true;

            }
          }
          NewUserModeManager.instance = instance;

        }
      }
    }
    return instance;
  }
}
