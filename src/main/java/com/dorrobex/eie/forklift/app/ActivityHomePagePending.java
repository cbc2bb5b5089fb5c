/*
 * A screen with only a back image, which finishes the activity and returns to whichever screen
 * started it; it makes no request and keeps no state beyond the view reference.
 */
package com.dorrobex.eie.forklift.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dorrobex.eie.forklift.R;

/**
 * Shown after a registration: the account waits for its branch to approve it.
 */
public class ActivityHomePagePending extends AppCompatActivity {

    private ImageView BACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_page_pending);

        // The layout must contain img_pending_back, or the lookup returns null and setting the
        // listener fails.
        BACK = (ImageView) findViewById(R.id.img_pending_back);
        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
