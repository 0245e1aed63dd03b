/*
 * Feeds a ListView of cross promotion ads, one row per LinkedAd in the list it was given, which it
 * keeps by reference rather than copying. getView fills a recycled or newly inflated
 * crosspromo_row, picks the image source from the ad and reports the row to the view listener when
 * one is set. The typeface and listeners are set by the owner after construction and apply to rows
 * built from then on.
 */
package com.tellato.android.crosspromo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellato.android.ads.R;
import com.tellato.android.crosspromo.domain.LinkedAd;

import java.util.List;

/**
 * One row per ad: its image and its title. A bundled ad shows its drawable, an ad from the server
 * its preview image, loaded through PicassoBigCache.
 */
public class AdAdapter extends BaseAdapter {

    Context context;
    List<LinkedAd> linkedAds;
    OnCrossClickListener onCrossClickListener = null;
    OnCrossViewListener onCrossViewListener = null;
    Typeface typeFace = null;

    public AdAdapter(Context context, List<LinkedAd> linkedAds) {
        this.context = context;
        this.linkedAds = linkedAds;
    }

    @Override
    public int getCount() {
        return linkedAds.size();
    }

    @Override
    public LinkedAd getItem(int position) {
        return linkedAds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an ad if the list's order
        // changes.
        return position;
    }

    /**
     * Tells the view listener each time a row is shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row handed back for reuse still shows the previous ad, so each field below is set
        // again for the new one.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.crosspromo_row, parent, false);
        }
        LinkedAd linkedAd = getItem(position);

        TextView title = row.findViewById(R.id.crosspromo_title);
        title.setText(linkedAd.getTitle());
        if (typeFace != null) {
            title.setTypeface(typeFace);
        }

        ImageView image = row.findViewById(R.id.crosspromo_image);
        // A drawable id wins over the URL, so a bundled ad never goes to the network.
        if (linkedAd.getResId() != null) {
            image.setImageResource(linkedAd.getResId());
        } else {
            new PicassoBigCache().getPicassoBigCache(context).load(linkedAd.getPreviewImageURL()).into(image);
        }

        // getView runs again whenever a row scrolls back into view or the list redraws, so one ad
        // can be reported many times.
        if (onCrossViewListener != null) {
            onCrossViewListener.onItemView(linkedAd);
        }
        return row;
    }

    /**
     * Stored only: DownloadAdsTask's item click listener handles clicks on the list.
     */
    public void setOnCrossClickListener(OnCrossClickListener onCrossClickListener) {
        this.onCrossClickListener = onCrossClickListener;
    }

    public void setOnCrossViewListener(OnCrossViewListener onCrossViewListener) {
        this.onCrossViewListener = onCrossViewListener;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
    }
}
