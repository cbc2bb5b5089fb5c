/*
 * Lets a user change their password by entering the current password and the new one twice. The
 * click handler checks that no field is empty and that both new entries match, then shows a
 * non-cancellable progress dialog and hands a task_change_password to BackgroundTask_Handler. The
 * reply comes back as a "change_pass" broadcast. The receiver for it is registered in initialize()
 * and unregistered in onDestroy(), so the two calls stay paired once per activity instance. The
 * receiver closes the dialog, then either shows the server's error or finishes the flow.
 */
package com.dorrobex.eie.forklift.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrobex.eie.forklift.R;
import com.dorrobex.eie.forklift.internet.helper_class.BackgroundTask_Handler;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.task_change_password;
import com.dorrobex.eie.forklift.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where a logged-in user changes their password; once the server accepts it, it logs the
 * user out and closes.
 */
public class ActivityChangePassword extends AppCompatActivity {

    private SessionManager session;
    private EditText CurrentPass;
    private EditText NewPass;
    private EditText ConfirmNewPass;
    private ProgressDialog mDialog;
    BackgroundTask_Handler BackgroundTask;
    private ImageView BACK;
    private ImageView CHANGEPASSWORD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_password);

        // Must run before the listeners below are attached, because it assigns CHANGEPASSWORD and
        // BACK; without it those fields are null.
        initialize();
        CHANGEPASSWORD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String current = CurrentPass.getText().toString();
                String newpass = NewPass.getText().toString();
                String confirm = ConfirmNewPass.getText().toString();

                // Emptiness is tested on the raw text, so a field holding only spaces counts as
                // filled and is sent as is.
                if (!(current.equals("")) && !(newpass.equals(""))
                        && !(confirm.equals(""))) {
                    //THERE IS INFORMATION ON ALL FIELDS.
                    if (newpass.equals(confirm)) {
                        // setCancelable(false) keeps the dialog up until the receiver dismisses
                        // it, so a second request can't be started by tapping again while one is
                        // pending.
                        mDialog.setMessage("Configuring...");
                        mDialog.setCancelable(false);
                        mDialog.show();
                        // The third argument is the same action string the receiver is registered
                        // for in initialize(), which is how the reply is matched back to this
                        // screen.
                        task_change_password ChangePass = new task_change_password(current, newpass,"change_pass");
                        BackgroundTask.PerformBackgroundTask(ChangePass);
                    } else {
                        Toast.makeText(ActivityChangePassword.this, "New password does not match Confirm Password",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivityChangePassword.this, "Please fill in all fields",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initialize() {
        BackgroundTask = new BackgroundTask_Handler();
        // Registered once per onCreate; the matching unregisterReceiver in onDestroy must stay, or
        // the receiver outlives the activity.
        registerReceiver(broadcastReceiver_ChangePass, new IntentFilter("change_pass"));
        mDialog = new ProgressDialog(this);
        session = new SessionManager(this);
        CHANGEPASSWORD = (ImageView) findViewById(R.id.img_cp_change_pass);
        CurrentPass = (EditText) findViewById(R.id.edit_current_pass);
        NewPass = (EditText) findViewById(R.id.edit_new_pass);
        ConfirmNewPass = (EditText) findViewById(R.id.edit_confirm_pass);
        BACK = (ImageView) findViewById(R.id.img_CP_back);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver_ChangePass);
    }

    /**
     * Runs on the "change_pass" broadcast: a reply with an error message is shown and the screen
     * stays; otherwise it reports success, tells the home screen, logs out and finishes.
     */
    BroadcastReceiver broadcastReceiver_ChangePass = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismissed first so the dialog closes on every path, including the error and
            // exception returns below.
            mDialog.dismiss();
            try{
                String ResponseString = intent.getStringExtra("response");
                // A reply that is not a JSON object throws JSONException and ends in the
                // "Connection Error" toast, with the screen left open.
                JSONObject ResponseObject = new JSONObject(ResponseString);
                if (ResponseObject.has("error_message")) {
                    Toast.makeText(ActivityChangePassword.this, ResponseObject.getString("error_message"), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(ActivityChangePassword.this, "Connection Error", Toast.LENGTH_LONG).show();
                return;
            }
            // Reached for any parsed object without an "error_message" key, so even {} counts as
            // success.
            Toast.makeText(ActivityChangePassword.this,"Password Updated",Toast.LENGTH_SHORT).show();
            Intent BroadcastIntent = new Intent("Activity_home");
            sendBroadcast(BroadcastIntent);
            // Logging out after a password change happens before finish(), so the session is
            // cleared while this activity still runs.
            session.logoutUser(); //Logout Now
            ActivityChangePassword.this.finish();
        }
    };
}
