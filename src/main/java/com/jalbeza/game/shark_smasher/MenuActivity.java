/*
 * Opens the app's other activities from the start menu. onCreate inflates the layout and lets
 * ButterKnife fill the four view fields and wire the two @OnClick methods. It then sets plain
 * click listeners on Play, Help and Settings. The gift and More games both end in AdsViewActivity,
 * the gift by way of a click on its promo.
 */
package com.jalbeza.game.shark_smasher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellato.android.ads.nativeads.NativeAds;
import com.tellato.android.ads.nativeads.NativeAdsListener;

/**
 * Start screen: Play, Help and Settings open their activities, the gift shows the local promo and
 * More games opens the offerwall.
 */
public class MenuActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these four fields from the inflated layout; they are null
     * before that call.
     */
    @BindView(R.id.menu_play)
    ImageView menuPlay;
    @BindView(R.id.menu_help)
    ImageView menuHelp;
    @BindView(R.id.menu_settings)
    ImageView menuSettings;
    @BindView(R.id.menu_gift)
    ImageView menuGift;

    /**
     * Shows the local promo in the bottom-right corner of the menu. A click on it opens the
     * offerwall.
     */
    @OnClick(R.id.menu_gift)
    void buttonGift4You() {

        // NativeAds is handed this RelativeLayout to hold the promo, so the layout must keep a
        // RelativeLayout with this id for the gift to work.
        RelativeLayout parent = findViewById(R.id.layoutMenu);
        NativeAds.showNativeAd(this, parent, new NativeAdsListener() {
            @Override
            public void onShowAd() {
            }

            @Override
            public void onCloseAd() {
            }

            @Override
            public void onClickAd() {

                // A click on the promo takes the same path as the More games button and opens the
                // offerwall.
                buttonCrossPromo();
            }
        });
    }

    @OnClick(R.id.buttonMoreGames)
    void buttonCrossPromo() {

        startActivity(new Intent(this, AdsViewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which finds the bound views in it. bind
        // must come before the listeners below, which use the fields it fills.
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);

        menuPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MenuActivity.this, AndroidLauncher.class));
            }
        });

        menuHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MenuActivity.this, HelpActivity.class));
            }
        });

        menuSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MenuActivity.this, SettingsActivity.class));
            }
        });
    }
}
