/*
 * Terms screen shown before registration: Accept opens ActivityRegister and closes this screen,
 * Decline sends the user to the device home screen, and Back just closes it.
 */
package com.dorrobex.eie.forklift.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.dorrobex.eie.forklift.R;

public class ActivityTerms_and_Conditions extends AppCompatActivity {
    private Button ACCEPT, DECLINE;
    private ImageView BACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_terms_and_conditions);
        initialize();

        ACCEPT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent GotoRegister = new Intent(ActivityTerms_and_Conditions.this, ActivityRegister.class);
                startActivity(GotoRegister);
                // finish keeps this screen from staying beneath the registration form.
                finish();
            }
        });
        DECLINE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An ACTION_MAIN intent with CATEGORY_HOME brings up the device's home screen;
                // this screen is then finished.
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory( Intent.CATEGORY_HOME );
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
            }
        });

        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityTerms_and_Conditions.this.finish();
            }
        });
    }

    /**
     * Must run after setContentView, since findViewById looks the buttons up in the inflated
     * layout, and onCreate attaches listeners to these fields right after.
     */
    private void initialize() {
        ACCEPT = (Button) findViewById(R.id.btn_accept);
        DECLINE = (Button) findViewById(R.id.btn_decline);
        BACK = (ImageView) findViewById(R.id.img_TCP_back);

    }
}
