/*
 * Landing screen that links to login, registration, contact, email and about screens, and at
 * startup loads shared reference data from a web service. If the device is online, initialize
 * shows a non-cancelable loading dialog and starts three background tasks, each given the action
 * string its matching receiver listens for. The receivers parse the JSON in each broadcast's
 * "response" extra into the static LogFaultOptions and About fields. When the branch data arrives
 * and the session reports a stored login, an automatic login is started, and a "true" login status
 * opens the approved home page. The five receivers are registered in initialize and unregistered
 * in onDestroy.
 */
package com.dorrobex.eie.forklift.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorrobex.eie.forklift.Manifest;
import com.dorrobex.eie.forklift.R;
import com.dorrobex.eie.forklift.app.class_types.type_fault_log_options;
import com.dorrobex.eie.forklift.internet.helper_class.BackgroundTask_Handler;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.Getters.task_get_About;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.Getters.task_get_branches_data;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.Getters.task_get_fault_data;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.task_Login;
import com.dorrobex.eie.forklift.utils.ConnectionDetector;
import com.dorrobex.eie.forklift.utils.SessionManager;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    ///// Variable Declaration. /////

    private SessionManager session;
    /**
     * Runs every task started here: the three startup fetches and, later, the automatic login.
     */
    BackgroundTask_Handler BackgroundTask;

    ///// Background Location Tracker /////
    public static final int LOCATION_REFRESH_TIME = 1;
    public static final int LOCATION_REFRESH_DISTANCE = 1;
    ///// END /////

    public static String UserID = "";
    /**
     * Holds the "About_Us" text from the about response; stays null until br_About handles a
     * response with a "general" object.
     */
    public static String About;
    /**
     * Application context set in initialize; used for toasts and mDialog so they do not depend on
     * this activity instance.
     */
    public static Context MainContext;

    /**
     * Replaced with a new instance on each initialize, then filled in by the fault-options and
     * branch receivers.
     */
    public static type_fault_log_options LogFaultOptions;


    ///////// UI Declaration. //////
    private ImageView LOGIN,REGISTER,PHONE,MESSAGE,ABOUT;

    /**
     * Dismissed at the end of br_About whether or not the about response parsed.
     */
    private ProgressDialog mDialog;


    ///////////////////// Webservice variable. ////////////////
    private ConnectionDetector cd;
    /**
     * Holds the connection check made once in initialize; nothing in this class checks it again.
     */
    private Boolean isInternetPresent = false;
    /**
     * Loading dialog assigned only by ViewDialog.showDialog, so it stays null when no connection
     * was found at startup.
     */
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main_2);

        // Must run before the listeners below, because it assigns the five ImageView fields they
        // are attached to.
        initialize();

        ////////////// UI Events Handler /////////////

        LOGIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent StartLogin =  new Intent(MainActivity.this ,ActivityLogin.class);
                startActivity(StartLogin);
            }
        });

        REGISTER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registration goes through the terms and conditions screen first rather than
                // straight to a sign-up form.
                Intent StartRegister =  new Intent(MainActivity.this ,ActivityTerms_and_Conditions.class);
                startActivity(StartRegister);
            }
        });


        PHONE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent StartContact =  new Intent(MainActivity.this ,ActivityContact.class);
                startActivity(StartContact);
            }
        });


        MESSAGE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendEmail();
            }
        });



        ABOUT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent StartAbout =  new Intent(MainActivity.this ,ActivityAbout.class);
                startActivity(StartAbout);
            }
        });

    }

    /**
     * The local mDialog shadows the field of the same name, so the field is left untouched.
     */
    private void Alert() {

        ProgressDialog mDialog = new ProgressDialog(getApplicationContext());
        // Set progress dialog message
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);

        // Show progress dialog
        mDialog.show();

    }

    protected void sendEmail()
    {
        String [] TO = {""};
        String [] CC = {""};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setData(Uri.parse("mailto:"));
        // setType clears the mailto data set on the line above, so apps are matched by the
        // message/rfc822 type alone.
        emailIntent.setType("message/rfc822");

        emailIntent.putExtra(Intent.EXTRA_EMAIL , TO);
        emailIntent.putExtra(Intent.EXTRA_CC , CC);

        try {
            // The chooser lets the user pick a mail app; if none can handle the intent, the catch
            // shows a long toast instead.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There is no email client installed on your device.", Toast.LENGTH_LONG).show();
        }

        // getSupportActionBar can return null, for example when the window has no title bar, so
        // each call is checked before use.
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        if(getSupportActionBar() != null)
            getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void  initialize(){

        // The application context outlives this activity, which matters because other classes can
        // reach it through the static field.
        MainContext = getApplicationContext();
        LogFaultOptions = new type_fault_log_options();

        session = new SessionManager(this);
        BackgroundTask =  new BackgroundTask_Handler();

        // dialogClose sends this action, so every activity registered for it, this one included,
        // finishes on exit.
        registerReceiver(broadcastReceiverClose, new IntentFilter("Activity_Close_all_views"));


        ////////// Intent filter - return the webservice. ////////////

        registerReceiver(br_GetFaultOptions, new IntentFilter("get_fault_options"));
        registerReceiver(br_GetBranchesData, new IntentFilter("get_branches_data"));
        registerReceiver(br_About, new IntentFilter("get_About"));



        // Only this receiver requires a permission: broadcasts from senders that lack
        // APP_BROADCAST are not delivered to it.
        registerReceiver(broadcastReceiver_Login, new IntentFilter("login_complete"), Manifest.permission.APP_BROADCAST, null);


        mDialog = new ProgressDialog(MainContext);

        ////////////// UI Declaration. /////////////

        LOGIN = (ImageView) findViewById(R.id.btnlogin);
        REGISTER = (ImageView) findViewById(R.id.btnRegister);
        PHONE = (ImageView) findViewById(R.id.ImageViewPhone_Home);
        MESSAGE = (ImageView) findViewById(R.id.ImageViewMessage_Home);
        ABOUT = (ImageView) findViewById(R.id.ImageViewAbout_Home);


        ////////////////// Start service process here. /////////////


        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();


        if(isInternetPresent == true){


            // The dialog is shown before the tasks start so it is already up when the replies
            // arrive; the branch or login receiver dismisses it.
            final MainActivity.ViewDialog alert = new MainActivity.ViewDialog();
            alert.showDialog(this);

            /////////// Get Fault Data. ///////////////////

            task_get_fault_data GetFaultData = new task_get_fault_data("get_fault_options");
            BackgroundTask.PerformBackgroundTask(GetFaultData);

            /////////// get Branch Data. /////////////////////

            task_get_branches_data GetBranches = new task_get_branches_data("get_branches_data");
            BackgroundTask.PerformBackgroundTask(GetBranches);

            /////////// get About Data. /////////////////////

            task_get_About GetAbout = new task_get_About("get_About");
            BackgroundTask.PerformBackgroundTask(GetAbout);

        }else{

            // No tasks are started here, so LogFaultOptions stays empty and About stays null.
            Toast.makeText(MainContext,"No Internet Connection...",Toast.LENGTH_LONG).show();

        }



    }

    @Override
    public void onBackPressed() {

        // Replaces the default finish with a confirmation dialog.
        dialogClose();
    }

    /////////////////// Dialog for exit the Main Activity. /////////////////////////////////


    public void dialogClose() {

        AlertDialog.Builder builder;

        // The Material alert theme exists only from API 21 (Lollipop); older devices get the
        // default dialog theme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle("EXIT APP")
                .setMessage("Are you sure you want exit?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The close broadcast goes out first so other listening screens finish,
                        // then the home screen is brought forward, then this activity finishes.
                        Intent BroadcastIntent = new Intent("Activity_Close_all_views");
                        sendBroadcast(BroadcastIntent);

                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory( Intent.CATEGORY_HOME );
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);

                        finish();

                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    // NO only closes the dialog, which the builder does by itself, and leaves the
                    // app as it was.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.drawable.logo_top_right)
                .show();
    }







    ////////////// onDestroy() Method. ////////////////

    @Override
    public void onDestroy() {
        // Each receiver was registered exactly once in initialize, which onCreate always calls, so
        // each unregister has a matching registration.
        super.onDestroy();
        unregisterReceiver(broadcastReceiverClose);
        unregisterReceiver(br_GetFaultOptions);
        unregisterReceiver(br_GetBranchesData);
        unregisterReceiver(br_About);
        unregisterReceiver(broadcastReceiver_Login);
    }

    private BroadcastReceiver broadcastReceiverClose = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ///////////// Close this activity when all views are asked to close. /////////////
            finish();

        }
    };



    ////////////// Broadcast receiver. Get fault options data from webservice. ///////////////////

    BroadcastReceiver br_GetFaultOptions = new BroadcastReceiver() {

@Override
public void onReceive (Context context, Intent intent) {

        try {

        String ResponseString = intent.getStringExtra("response");
        JSONObject ResponseObject = new JSONObject(ResponseString);


        // "machinery" marks a successful reply; the six other arrays are then required, and a
        // missing one throws JSONException after the earlier setters have already run, leaving
        // partly filled options.
        if (ResponseObject.has("machinery")) {

                LogFaultOptions.setMachinery(ResponseObject.getJSONArray("machinery"));
                LogFaultOptions.setServices(ResponseObject.getJSONArray("services"));
                LogFaultOptions.setBrands(ResponseObject.getJSONArray("brands"));
                LogFaultOptions.setPriority(ResponseObject.getJSONArray("priorities"));
                LogFaultOptions.setFuelType(ResponseObject.getJSONArray("fuels"));
                LogFaultOptions.setLogos(ResponseObject.getJSONArray("logos"));
                LogFaultOptions.setSplashes(ResponseObject.getJSONArray("splashes"));

        }else{

                // Error path: shows the server's "error_message", blocks the receiving thread for
                // 2000 ms, then closes the screen.
                Toast.makeText(MainContext, ResponseObject.getString("error_message"), Toast.LENGTH_LONG).show();
                Thread.sleep(2000);

                finish();
        }

        } catch (JSONException e) {
                e.printStackTrace();

        } catch (InterruptedException e) {
                e.printStackTrace();
        }

        }
};


    ////////////// Broadcast receiver. Get branch data from webservice. ///////////////////

    BroadcastReceiver br_GetBranchesData = new BroadcastReceiver() {

        @Override
        public void onReceive (Context context, Intent intent) {

            try {

                String ResponseString = intent.getStringExtra("response");
                JSONObject ResponseObject = new JSONObject(ResponseString);


                // The same "branches" array is handed to three setters, so all three views of the
                // branch data come from one reply.
                if (ResponseObject.has("branches")) {

                    LogFaultOptions.setBranchLocations(ResponseObject.getJSONArray("branches"));
                    LogFaultOptions.setBranchArray(ResponseObject.getJSONArray("branches"));
                    LogFaultOptions.setLocations(ResponseObject.getJSONArray("branches"));

                    /////////////////// Auto Login If Already Login ///////////////////////////////////

                    ///////// Get user crediental ///////////////////

                    HashMap<String, String> user = session.getUserDetails();


                    String Email = user.get("email");
                    String Pass = user.get("password");

                    ///////////// Check if the user is login ////////////////////

                    if(session.isLoggedIn() == true) {

                        task_Login Login = new task_Login(Email, Pass, "login_complete");

                        BackgroundTask.PerformBackgroundTask(Login);
                    }else{

                        // No stored login, so startup is finished once the branches are loaded.
                        dialog.dismiss();
                    }

                }else{

                    Toast.makeText(MainContext, ResponseObject.getString("error_message"), Toast.LENGTH_LONG).show();
                    Thread.sleep(2000);

                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Dismisses the loader on malformed JSON so the non-cancelable dialog does not
                // stay on screen.
                dialog.dismiss();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    };







    ////////////// Broadcast receiver. Verify if the user has match credintals **FOr AUTO LOGIN**. /////////////////

    BroadcastReceiver broadcastReceiver_Login = new BroadcastReceiver() {

        @Override
        public void onReceive (Context context, Intent intent) {

            try {

                String ResponseString = intent.getStringExtra("response");
                JSONObject ResponseObject = new JSONObject(ResponseString);


                // "login_status" marks a well-formed reply; a missing "id" then throws
                // JSONException before the status is compared.
                if (ResponseObject.has("login_status")) {


                    String verified = ResponseObject.getString("login_status");
                    UserID = String.valueOf(ResponseObject.getInt("id"));


                    // The status is compared as the string "true"; any other value skips
                    // navigation and reaches the dismiss at the end of the method.
                    if(verified.equals("true")){

                        dialog.dismiss();

                        Intent IntentApproved = new Intent(MainActivity.this, ActivityHomePageApproved.class);
                        startActivity(IntentApproved);

                        finish();
                    }

                }else{


                    dialog.dismiss();

                    // Fallback text used when the reply carries neither "login_status" nor
                    // "error_message".
                    String ErrorMessage = "Connection Error";

                    if (ResponseObject.has("error_message"))
                        ErrorMessage = ResponseObject.getString("error_message");

                    Toast.makeText(MainActivity.this, ErrorMessage, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs on every path, including after a JSON error, so the loading dialog never
            // outlives the login reply.
            dialog.dismiss();
        }
    };


    ////////////// Broadcast receiver. Get About Data. ///////////////////

    BroadcastReceiver br_About = new BroadcastReceiver() {

        @Override
        public void onReceive (Context context, Intent intent) {

            try {

                String ResponseString = intent.getStringExtra("response");
                JSONObject ResponseObject = new JSONObject(ResponseString);


                // The about text is nested as "About_Us" inside a "general" object; a missing
                // "About_Us" throws JSONException and leaves About unchanged.
                if (ResponseObject.has("general")) {

                    JSONObject data = ResponseObject.getJSONObject("general");

                    About = data.getString("About_Us");


                }else{

                    Toast.makeText(MainContext, ResponseObject.getString("error_message"), Toast.LENGTH_LONG).show();
                    Thread.sleep(2000);

                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Dismissed even when parsing failed, because this call sits outside the try block.
            mDialog.dismiss();
        }
    };


    ////////////////////////////// Dialog loader for processing data from webservice. ///////////////////////

    public class ViewDialog {

        /**
         * Builds a full-screen, transparent, title-less dialog with an orange DoubleBounce spinner
         * and stores it in the activity's dialog field, so a second call replaces the reference
         * the receivers dismiss.
         */
        public void showDialog(Activity activity){

            dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps cannot close the dialog; only the receivers' dismiss
            // calls can.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int ORANGE = Color.parseColor("#FFF15840");
            ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress);

            DoubleBounce doubleBounce = new DoubleBounce();

            // The spinner drawable is given fixed 100 by 100 pixel bounds before it becomes the
            // progress bar's indeterminate drawable.
            doubleBounce.setBounds(0, 0, 100, 100);
            doubleBounce.setColor(ORANGE);
            progressBar.setIndeterminateDrawable(doubleBounce);

            dialog.show();
        }
    }

}
