/*
 * Shows one row per sticker pack, or a plain spacer view at the positions listed in
 * spacerPositions. Binding fills the texts, rebuilds the sticker previews from the pack's assets,
 * chooses between the Add button and the added mark, and sets the click handlers. Add goes to the
 * listener given by the caller, and a tap on the row opens NewYearStickerPackDetailsActivity with
 * the pack.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.NewYearStickerPackDetailsActivity;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.R;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.NewYearStickerPackPojo;

import java.util.List;

/**
 * A row per sticker pack (name, publisher, sticker previews, Add or the added mark); the positions
 * in spacerPositions are blank full-width spacer rows (view type 2000).
 */
public class StickerPackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_SPACER = 2000;
    /**
     * Any value other than TYPE_SPACER gives a PackHolder.
     */
    private static final int TYPE_PACK = 1;

    private final Context context;
    /**
     * Holds adapter positions; contains compares each by Integer.equals.
     */
    private final List<Integer> spacerPositions;
    private List<NewYearStickerPackPojo> stickerPacks;
    private final AddStickerPackListener addListener;
    private final RequestManager requestManager;

    public interface AddStickerPackListener {
        void onAddButtonClicked(NewYearStickerPackPojo stickerPack);
    }

    public StickerPackListAdapter(Context context, List<Integer> spacerPositions, List<NewYearStickerPackPojo> stickerPacks, AddStickerPackListener addListener, RequestManager requestManager) {
        this.context = context;
        this.spacerPositions = spacerPositions;
        this.stickerPacks = stickerPacks;
        this.addListener = addListener;
        this.requestManager = requestManager;
    }

    public void setStickerPackList(List<NewYearStickerPackPojo> stickerPacks) {
        // Only swaps the list; the caller must notify the adapter for the rows to refresh.
        this.stickerPacks = stickerPacks;
    }

    @Override
    public int getItemCount() {
        // Counts the packs only; a spacer position is one of these same positions.
        return stickerPacks.size();
    }

    @Override
    public int getItemViewType(int position) {
        return spacerPositions.contains(position) ? TYPE_SPACER : TYPE_PACK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SPACER) {
            View spacer = new View(context);
            // Full width and 40 pixels high; RecyclerView.ViewHolder is abstract, so an empty
            // subclass wraps the view.
            spacer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(spacer) {
            };
        }
        return new PackHolder(LayoutInflater.from(context).inflate(R.layout.newysticker_pack_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Spacer holders have nothing to bind.
        if (!(viewHolder instanceof PackHolder)) {
            return;
        }
        PackHolder holder = (PackHolder) viewHolder;
        NewYearStickerPackPojo pack = stickerPacks.get(position);
        holder.name.setText(pack.name);
        holder.publisher.setText(pack.publisher);
        // Holders are reused, so old previews are removed before new ones are added.
        holder.previews.removeAllViews();
        for (NewYearStickerPackPojo.Sticker sticker : pack.stickers) {
            ImageView preview = new ImageView(context);
            // Width 0 with weight 1 shares the row equally, each preview 120 pixels high.
            holder.previews.addView(preview, new LinearLayout.LayoutParams(0, 120, 1));
            requestManager.load(Uri.parse("file:///android_asset/" + pack.identifier + "/" + sticker.imageFileName)).into(preview);
        }
        // Exactly one of Add and the added mark is visible, depending on the pack's current state.
        holder.add.setVisibility(pack.isAddedToWhatsApp() ? View.GONE : View.VISIBLE);
        holder.added.setVisibility(pack.isAddedToWhatsApp() ? View.VISIBLE : View.GONE);
        // Both listeners are set again on each bind, so they always refer to the pack bound now.
        holder.add.setOnClickListener(view -> addListener.onAddButtonClicked(pack));
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, NewYearStickerPackDetailsActivity.class);
            // The pack goes in as a Parcelable extra, which the detail screen reads with
            // getParcelableExtra.
            intent.putExtra(NewYearStickerPackDetailsActivity.EXTRA_STICKER_PACK, pack);
            context.startActivity(intent);
        });
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    static class PackHolder extends RecyclerView.ViewHolder {
        final TextView name, publisher, add, added;
        final LinearLayout previews;

        PackHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.sticker_pack_title);
            publisher = itemView.findViewById(R.id.sticker_pack_publisher);
            previews = itemView.findViewById(R.id.sticker_previews);
            add = itemView.findViewById(R.id.add_button);
            added = itemView.findViewById(R.id.added_mark);
        }
    }
}
