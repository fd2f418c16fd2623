/*
 * Makes the toolbar's up arrow act exactly like the system back button, and reports the event as
 * handled.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BackNavigationActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
