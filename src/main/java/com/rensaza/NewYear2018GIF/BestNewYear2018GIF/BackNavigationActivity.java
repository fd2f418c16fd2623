package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import androidx.appcompat.app.c_2;

public abstract class BackNavigationActivity extends c_2 {

    @Override
    public boolean D() {
        onBackPressed();
        return true;
    }
}
