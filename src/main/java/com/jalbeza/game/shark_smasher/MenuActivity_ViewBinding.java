/*
 * Binds MenuActivity's four image fields by id and attaches click handlers: the gift view calls
 * buttonGift4You and the more-games view calls buttonCrossPromo. Both clickable views are kept in
 * fields so unbind can detach their listeners. unbind also nulls the activity's fields, and a
 * second call throws IllegalStateException.
 */
package com.jalbeza.game.shark_smasher;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  private View viewMenuGift;

  private View viewButtonMoreGames;

  public MenuActivity_ViewBinding(MenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    View view;
    target.menuPlay = Utils.findRequiredViewAsType(source, R.id.menu_play, "field 'menuPlay'", ImageView.class);
    target.menuHelp = Utils.findRequiredViewAsType(source, R.id.menu_help, "field 'menuHelp'", ImageView.class);
    target.menuSettings = Utils.findRequiredViewAsType(source, R.id.menu_settings, "field 'menuSettings'", ImageView.class);
    // menu_gift is both a field and a click target, so it is found once as a plain View and then
    // cast; the same reference later receives the listener.
    view = Utils.findRequiredView(source, R.id.menu_gift, "field 'menuGift' and method 'buttonGift4You'");
    target.menuGift = Utils.castView(view, R.id.menu_gift, "field 'menuGift'", ImageView.class);
    viewMenuGift = view;
    // DebouncingOnClickListener ignores further clicks until its reset, posted to the main thread,
    // has run, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonGift4You();
      }
    });
    // buttonMoreGames has no field in the activity; only its view is kept here so unbind can reach
    // it.
    view = Utils.findRequiredView(source, R.id.buttonMoreGames, "method 'buttonCrossPromo'");
    viewButtonMoreGames = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonCrossPromo();
      }
    });
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuPlay = null;
    target.menuHelp = null;
    target.menuSettings = null;
    target.menuGift = null;

    // Removing the listeners drops the views' references to the anonymous handlers, which hold the
    // activity.
    viewMenuGift.setOnClickListener(null);
    viewMenuGift = null;
    viewButtonMoreGames.setOnClickListener(null);
    viewButtonMoreGames = null;
  }
}
