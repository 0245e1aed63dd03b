/*
 * Shows a full-screen list of promoted apps. onCreate inflates the layout, binds the list and
 * close button through ButterKnife, and makes the close button finish the activity. It then fills
 * the list through loadCrossPromo. BaseActivity's onCreate runs first because it creates the ads
 * manager that the lifecycle methods use.
 */
package com.jalbeza.game.shark_smasher;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsTask;

public class AdsViewActivity extends BaseActivity {

    @BindView(R.id.listViewFreeApps)
    ListView listViewFreeApps;
    @BindView(R.id.buttonCloseAds)
    Button buttonCloseAds;

    @Override
    protected void loadCrossPromo(ListView listView) {

        // Overrides BaseActivity's version only to request the offerwall location instead of the
        // launcher one.
        new DownloadAdsTask(listView, this, AdLocations.offerwall).execute();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_view);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; until then both annotated fields are null.
        ButterKnife.bind(this);

        buttonCloseAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        loadCrossPromo(listViewFreeApps);
    }
}
