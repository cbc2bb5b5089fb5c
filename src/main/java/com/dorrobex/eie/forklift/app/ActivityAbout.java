/*
 * Displays the About text held in MainActivity's static About field and closes when its back image
 * is clicked. The text must already be loaded before this screen opens, because initialize reads
 * it only once, at creation.
 */
package com.dorrobex.eie.forklift.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.eie.forklift.R;

/**
 * Shows the About text that MainActivity fetched at start.
 */
public class ActivityAbout extends AppCompatActivity {

    private ImageView BACK;
    private TextView AboutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);

        initialize();
        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initialize() {
        BACK = (ImageView) findViewById(R.id.img_about_back);
        AboutText = (TextView) findViewById(R.id.tv_about);
        AboutText.setText(MainActivity.About);
    }
}
