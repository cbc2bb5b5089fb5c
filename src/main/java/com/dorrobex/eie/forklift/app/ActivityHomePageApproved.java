/*
 * A menu screen whose three image buttons each start one screen: the brand step of logging a
 * fault, the fault history and the password change. It stays open underneath them. It finishes
 * itself when any broadcast with the action "Activity_home" arrives, so that another screen can
 * close it. The receiver is registered in onCreate through initialize and unregistered in
 * onDestroy, which ties it to the activity's lifetime.
 */
package com.dorrobex.eie.forklift.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dorrobex.eie.forklift.R;

/**
 * Home of a logged-in, approved user: log a fault, see the fault history, change the password.
 */
public class ActivityHomePageApproved extends AppCompatActivity {

    private ImageView LOGFAULT, FAULTHISTORY, CHANGEPASSWORD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_page_approved);

        initialize();
        LOGFAULT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityHomePageApproved.this, ActivityLogFaultBrand.class));
            }
        });
        FAULTHISTORY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityHomePageApproved.this, ActivityFaultHistory.class));
            }
        });
        CHANGEPASSWORD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityHomePageApproved.this, ActivityChangePassword.class));
            }
        });
    }

    private void initialize() {
        ///////////// ActivityChangePassword sends "Activity_home" before it logs the user out. /////////////
        registerReceiver(broadcastReceiverClose, new IntentFilter("Activity_home"));
        LOGFAULT = (ImageView) findViewById(R.id.img_home_log_fault);
        FAULTHISTORY = (ImageView) findViewById(R.id.img_home_fault_history);
        CHANGEPASSWORD = (ImageView) findViewById(R.id.img_home_change_pass);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the single registerReceiver call in initialize. Without it the receiver
        // would outlive the activity, and unregistering a receiver that was never registered
        // throws.
        unregisterReceiver(broadcastReceiverClose);
    }

    /**
     * The receiver is created with the field, before onCreate runs, so it already exists when
     * initialize registers it.
     */
    private BroadcastReceiver broadcastReceiverClose = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
