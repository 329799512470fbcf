/*
 * Wraps one inflated carousel page view so callers can fetch its root view.
 */
package com.telnovel.game.ui.adapter.holder;

import android.view.View;

public class CarouselHolder {
  /**
   * rootView
   */
  private View mRootView;

  public CarouselHolder(View rootView) {
    mRootView = rootView;
  }

  /**
   * getter
   */
  public View getRootView() {
    return mRootView;
  }

}
