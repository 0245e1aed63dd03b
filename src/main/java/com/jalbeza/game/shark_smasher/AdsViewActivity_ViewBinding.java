/*
 * Wires AdsViewActivity's two annotated fields to views found by id in a source view, which by
 * default is the window's decor view, and unbind clears them again. Utils.findRequiredViewAsType
 * looks up each view and checks its type.
 */
package com.jalbeza.game.shark_smasher;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdsViewActivity_ViewBinding implements Unbinder {
  private AdsViewActivity target;

  public AdsViewActivity_ViewBinding(AdsViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdsViewActivity_ViewBinding(AdsViewActivity target, View source) {
    this.target = target;

    target.listViewFreeApps = Utils.findRequiredViewAsType(source, R.id.listViewFreeApps, "field 'listViewFreeApps'", ListView.class);
    target.buttonCloseAds = Utils.findRequiredViewAsType(source, R.id.buttonCloseAds, "field 'buttonCloseAds'", Button.class);
  }

  @Override
  public void unbind() {
    AdsViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call fails the null check above with
    // IllegalStateException.
    this.target = null;

    target.listViewFreeApps = null;
    target.buttonCloseAds = null;
  }
}
