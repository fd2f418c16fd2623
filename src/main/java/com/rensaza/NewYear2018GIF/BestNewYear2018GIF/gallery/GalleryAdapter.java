/*
 * Serves GalleryItem entries to a list-style view, where each cell shows a Glide-loaded thumbnail
 * and a name. Inflated cells are recycled: the first inflate stores a GalleryHolder in the view's
 * tag, and later binds reuse those views instead of looking them up again.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.R;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.GalleryItem;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    Context context;
    GalleryItem currentItem;
    ArrayList<GalleryItem> items;

    public GalleryAdapter(Context context, ArrayList<GalleryItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Scales by the system display density and ignores the context argument; the cast truncates,
     * so 35 dp at density 1.5 gives 52 px, and at 2.0 gives 70 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position doubles as the id, so ids move whenever the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater;
        // This holder is only kept when a new view is inflated; a recycled view swaps in its
        // stored holder.
        GalleryHolder galleryHolder = new GalleryHolder();
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // A null root means the layout_* attributes on the layout's root are not applied.
            convertView = layoutInflater.inflate(R.layout.newygalleryitemone, null);
            galleryHolder.thumbnail = convertView.findViewById(R.id.thumbImage);
            galleryHolder.nameText = convertView.findViewById(R.id.name);
            // The 35 dp height is set only on first inflate, and recycled cells keep it.
            galleryHolder.nameText.setHeight(dpToPx(context, 35));
            convertView.setTag(galleryHolder);
        } else {
            galleryHolder = (GalleryHolder) convertView.getTag();
        }
        // Overwritten on every bind, so this holds the most recently drawn item, not a selected
        // one.
        this.currentItem = this.items.get(position);
        Glide.with(context).load(this.currentItem.getThumbnail()).into(galleryHolder.thumbnail);
        galleryHolder.nameText.setText(this.currentItem.getName());
        return convertView;
    }

    public class GalleryHolder {
        ImageView thumbnail;
        TextView nameText;
    }
}
