/*
 * Loads the drawable id from the intent into the detail ImageView through Glide.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the GIF whose drawable id comes in the "gif" extra.
 */
public class NewYearGifDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newyactivity_gif_detail);

        ImageView gifView = findViewById(R.id.gifDetailImage);
        // A missing "gif" extra falls back to 0.
        Glide.with(this).load(getIntent().getIntExtra("gif", 0)).into(gifView);
    }
}
