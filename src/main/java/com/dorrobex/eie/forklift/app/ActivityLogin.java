/*
 * Login screen: it reads an email and password, starts a login or password-reset request on a
 * BackgroundTask_Handler, and reacts when the matching broadcast arrives. initialize registers two
 * receivers under the action strings "login_user_complete" and "forgot_pass", the same strings
 * handed to each task, so each reply is routed back to its own receiver. A full-screen,
 * non-cancelable progress dialog is shown before each request and dismissed by the receiver. On a
 * successful login the user ID is written to MainActivity.UserID, the session is saved and
 * ActivityHomePageApproved replaces this screen; both receivers are unregistered in onDestroy.
 */
package com.dorrobex.eie.forklift.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.eie.forklift.Manifest;
import com.dorrobex.eie.forklift.R;
import com.dorrobex.eie.forklift.internet.helper_class.BackgroundTask_Handler;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.task_Login;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.task_do_Forgot_Password;
import com.dorrobex.eie.forklift.utils.SessionManager;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends AppCompatActivity {
    private EditText editEmail, editPass;
    private ImageView BACK, LOGIN;
    private TextView FORGOTPASSWORD, REGISTER;
    /**
     * Kept as fields because the login receiver reuses them to create the session after the click
     * handler has already returned.
     */
    private String email, pass;
    private SessionManager session;
    /**
     * Created anew by ViewDialog.showDialog on each request; both receivers call dismiss on it, so
     * they rely on a request having been started from this screen first.
     */
    private Dialog dialog;
    BackgroundTask_Handler BackgroundTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        // Must run before the listeners below are attached, because it assigns the view fields
        // they are set on and registers the receivers that handle the replies.
        initialize();
        REGISTER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration goes through the terms screen first, and finish closes this screen
                // so it is not left underneath.
                Intent GotoRegister = new Intent(ActivityLogin.this, ActivityTerms_and_Conditions.class);
                startActivity(GotoRegister);
                finish();
            }
        });

        FORGOTPASSWORD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = editEmail.getText().toString();
                // Only the email is needed here; an empty field shows a toast and sends nothing.
                if (!email.equals("")) {
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(ActivityLogin.this);
                    // The second argument is the action the forgot-password receiver is registered
                    // for, which is how the reply finds its way back.
                    task_do_Forgot_Password ForgotPass = new task_do_Forgot_Password(email, "forgot_pass");
                    BackgroundTask.PerformBackgroundTask(ForgotPass);
                } else {
                    Toast.makeText(ActivityLogin.this, "Please enter Email", Toast.LENGTH_LONG).show();
                }
            }
        });

        LOGIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = editEmail.getText().toString();
                pass = editPass.getText().toString();
                // Both fields must be non-empty; for example an email with a blank password falls
                // to the toast branch and no request is sent.
                if (!(email.equals("") || pass.equals(""))) {
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(ActivityLogin.this);
                    task_Login Login = new task_Login(email, pass, "login_user_complete");
                    BackgroundTask.PerformBackgroundTask(Login);
                } else {
                    Toast.makeText(ActivityLogin.this, "Please fill in all fields", Toast.LENGTH_LONG).show();
                }
            }
        });

        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initialize() {
        session = new SessionManager(this);
        // The login receiver is registered with Manifest.permission.APP_BROADCAST, so only senders
        // holding that permission can deliver to it; the forgot-password receiver on the next line
        // is registered without one.
        registerReceiver(broadcastReceiver_Login, new IntentFilter("login_user_complete"), Manifest.permission.APP_BROADCAST, null);
        registerReceiver(broadcastReceiver_ForgotPass, new IntentFilter("forgot_pass"));
        BackgroundTask = new BackgroundTask_Handler();
        editEmail = (EditText) findViewById(R.id.edit_lp_email);
        editPass = (EditText) findViewById(R.id.edit_lp_pass);
        BACK = (ImageView) findViewById(R.id.img_lp_back);
        LOGIN = (ImageView) findViewById(R.id.img_lp_login);
        FORGOTPASSWORD = (TextView) findViewById(R.id.tv_forgotpassword);
        REGISTER = (TextView) findViewById(R.id.text_lp_register);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver calls in initialize; a receiver left registered after
        // destroy would keep this activity referenced.
        unregisterReceiver(broadcastReceiver_Login);
        unregisterReceiver(broadcastReceiver_ForgotPass);
    }

    BroadcastReceiver broadcastReceiver_Login = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dialog.dismiss();
            try {
                // The reply arrives as JSON text in the "response" extra; text that does not parse
                // throws JSONException and ends in the "Connection Error" toast.
                String ResponseString = intent.getStringExtra("response");
                JSONObject ResponseObject = new JSONObject(ResponseString);
                // A reply with login_status is treated as a server answer; without it the server's
                // error_message is shown if present, else "Connection Error".
                if (ResponseObject.has("login_status")) {
                    String verified = ResponseObject.getString("login_status");
                    // The id is read before the status is checked, so it is stored even when login
                    // fails, and a reply that lacks id throws and lands in the catch branch.
                    MainActivity.UserID = String.valueOf(ResponseObject.getInt("id"));
                    // The status is compared as text, so only the exact string "true" counts as
                    // success.
                    if (verified.equals("true")) {
                        session.createLoginSession(email, MainActivity.UserID, pass);
                        Intent IntentApproved = new Intent(ActivityLogin.this, ActivityHomePageApproved.class);
                        startActivity(IntentApproved);
                        finish();
                    } else {
                        Toast.makeText(ActivityLogin.this, "Login failed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String ErrorMessage = "Connection Error";
                    if (ResponseObject.has("error_message")) {
                        ErrorMessage = ResponseObject.getString("error_message");
                    }
                    Toast.makeText(ActivityLogin.this, ErrorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ActivityLogin.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }
    };
    BroadcastReceiver broadcastReceiver_ForgotPass = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dialog.dismiss();
            // This toast appears whatever the reply holds; the parse below only prints a stack
            // trace when the reply is not JSON.
            Toast.makeText(ActivityLogin.this, "Check email to reset Password", Toast.LENGTH_SHORT).show();
            try {
                String ResponseString = intent.getStringExtra("response");
                JSONObject ResponseObject = new JSONObject(ResponseString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    };

    /**
     * An inner class rather than a static one so that showDialog can assign the outer activity's
     * dialog field.
     */
    public class ViewDialog {
        public void showDialog(Activity activity) {
            //SHOW PROGRESS BAR WHEN PROCESSING
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside taps cannot close it; only the broadcast receivers dismiss it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int color = Color.parseColor("#FFF15840");
            ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress);
            DoubleBounce doubleBounce = new DoubleBounce();
            // The spinner drawable is sized to a 100 by 100 pixel box and tinted with the color
            // parsed above.
            doubleBounce.setBounds(0, 0, 100, 100);
            doubleBounce.setColor(color);
            progressBar.setIndeterminateDrawable(doubleBounce);
            dialog.show();
        }
    }
}
