/*
 * Contract for checking and creating feed card state objects from an index, a key and a
 * VideoStatus, and for wrapping a View in an ImmersiveViewLayer.
 */
package com.bytedance.i18n.business.service.card;

import android.view.View;

import com.ss.android.buzz.feed.data.ICardState;
import com.ss.android.buzz.feed.data.VideoStatus;
import com.ss.android.buzz.immersive.view.ImmersiveViewLayer;

public abstract interface CardService
{
  public abstract boolean isCardStateValid(ICardState cardState);
  
  public abstract ICardState createCardState(int index, String key, VideoStatus videoStatus);
  
  public abstract ImmersiveViewLayer createImmersiveView(View view);
}
