/*
 * Contract for creating comment fragments and controllers. It can show a fragment with a
 * CommentInfo, or show one in an activity with PublishParams and an int type. It can also attach
 * an AdCarrier to a fragment. The three fragment creators differ only in how many long ids they
 * take. The nested Defaults helper fills in an omitted type before delegating to the instance
 * method.
 */
package com.ss.android.buzz.comment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ss.android.application.article.ad.AdCarrier;
import com.ss.android.publishservice.PublishParams;

public abstract interface CommentFragmentFactory {
  public abstract Fragment createFragment();

  public abstract Fragment createFragmentById(long id);

  public abstract Fragment createFragmentByIds(long id1, long id2, long id3);

  public abstract CommentController createController(FragmentActivity activity);

  public abstract void showFragment(Fragment fragment, androidx.fragment.app.FragmentManager fragmentManager, CommentInfo commentInfo, boolean firstOption, boolean secondOption);

  public abstract void showFragmentInActivity(FragmentActivity activity, androidx.fragment.app.FragmentManager fragmentManager, PublishParams publishParams, int type);

  public abstract void attachFragment(Fragment fragment, AdCarrier adCarrier);

  /**
   * Acts as a static default argument: bit 8 of mask marks type as omitted. So mask 8 with type 5
   * passes 1, while mask 0 with type 5 passes 5 unchanged.
   */
  public static final class Defaults {
    // Passes the given type, or 1 when mask has 8 set (type left out); marker is ignored.
    public static void showFragmentInActivity(CommentFragmentFactory factory, FragmentActivity activity, androidx.fragment.app.FragmentManager fragmentManager, PublishParams publishParams, int type, int mask, Object marker) {
      factory.showFragmentInActivity(activity, fragmentManager, publishParams, (mask & 8) != 0 ? 1 : type);
    }
  }
}
