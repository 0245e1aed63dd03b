/*
 * Binds SettingsActivity's listViewFreeApps to the view with id listFreeApps and checks its type.
 * unbind nulls the field, and a second call throws IllegalStateException. The one-argument
 * constructor searches the window's decor view.
 */
package com.jalbeza.game.shark_smasher;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.listViewFreeApps = Utils.findRequiredViewAsType(source, R.id.listFreeApps, "field 'listViewFreeApps'", ListView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listViewFreeApps = null;
  }
}
