/*
 * Opens the chooser screen, whose two buttons lead to the GIF list or to the sticker pack list.
 * The sticker button reads the bundled packs from StickerContentProvider at click time and passes
 * them in the "sticker_pack_list" extra.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick the GIFs or the sticker packs.
 */
public class NewYearChooseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newyactivity_choose);

        findViewById(R.id.btnGifs).setOnClickListener(view -> startActivity(new Intent(this, NewYearGifListAct.class)));
        findViewById(R.id.btnStickers).setOnClickListener(view -> {
            Intent intent = new Intent(this, NewYearStickerPackListActivity.class);
            // getStickerPacks parses assets/contents.json on every click and throws
            // IllegalStateException if it cannot be read.
            intent.putParcelableArrayListExtra("sticker_pack_list", StickerContentProvider.getStickerPacks(this));
            startActivity(intent);
        });
    }
}
