/*
 * Collects a fault's machinery, service, priority, fuel, branch, hours and indent number for the
 * brand passed in the "brand" extra, and sends them through a task_log_a_fault run by
 * BackgroundTask_Handler. The spinner choices come from MainActivity.LogFaultOptions, which must
 * be loaded before this screen starts. Submitting shows a progress dialog and gives the task the
 * action "log_a_fault". The receiver registered under that action dismisses the dialog, then
 * either finishes the screen or shows the error.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.dorrobex.eie.forklift.R;
import com.dorrobex.eie.forklift.internet.helper_class.BackgroundTask_Handler;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.task_log_a_fault;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second log-fault step: the fault's details for the brand picked in ActivityLogFaultBrand, logged
 * with the branch that the user picks.
 */
public class ActivityLogFault extends AppCompatActivity {

    private Spinner Machinery, Service, Priority, Fuel, Branch;
    private EditText Hours, IndentNumber;
    private ImageView BACK, SUBMIT;
    /**
     * Comes from the launching intent's "brand" extra; it is null if the extra was not set, and it
     * is passed unchanged to the task.
     */
    private String Brand;
    /**
     * Set by ViewDialog.showDialog on submit and dismissed by broadcastReceiver_LogFault when the
     * reply arrives.
     */
    private Dialog dialog;
    BackgroundTask_Handler BackgroundTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_log_fault);

        Brand = getIntent().getStringExtra("brand");
        initialize();
        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SUBMIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hours = Hours.getText().toString();
                String indent = IndentNumber.getText().toString();
                // Index 0 of every spinner is its prompt.
                if (Machinery.getSelectedItemPosition() > 0 && Service.getSelectedItemPosition() > 0
                        && Priority.getSelectedItemPosition() > 0 && Fuel.getSelectedItemPosition() > 0
                        && Branch.getSelectedItemPosition() > 0 && !hours.equals("") && !indent.equals("")) {
                    // The spinner shows branch names, so the chosen name is matched back to its id
                    // in the branch array. If several entries share that name the last one wins,
                    // and if none matches, branch_id is sent as an empty string. For example, an
                    // entry with Branch_Name equal to the chosen name and id "7" gives BranchID
                    // "7".
                    String SelectedBranch = Branch.getSelectedItem().toString();
                    String BranchID = "";
                    JSONArray DATA = MainActivity.LogFaultOptions.getBranchArray();
                    try {
                        for (int iItem = 0; iItem < DATA.length(); iItem++) {
                            JSONObject itemObject = DATA.getJSONObject(iItem);
                            if (itemObject.getString("Branch_Name").equals(SelectedBranch)) {
                                BranchID = itemObject.getString("id");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The dialog is shown before the task starts, so the receiver has a dialog to
                    // dismiss when the reply broadcast arrives.
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(ActivityLogFault.this);
                    // The last argument is the action the task broadcasts its reply on. It must
                    // equal the action registered in initialize, or no reply reaches this screen
                    // and the dialog stays up.
                    task_log_a_fault LogFault = new task_log_a_fault(Brand, Machinery.getSelectedItem().toString(),
                            Service.getSelectedItem().toString(), Priority.getSelectedItem().toString(),
                            Fuel.getSelectedItem().toString(), hours, indent, BranchID, "log_a_fault");
                    BackgroundTask.PerformBackgroundTask(LogFault);
                } else {
                    // Reached when any spinner is still on its prompt, or when the hours or indent
                    // field is empty; the text is not trimmed, so a single space counts as filled.
                    Toast.makeText(ActivityLogFault.this, "Please fill in all fields", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initialize() {
        // Registered before the views are set up and released in onDestroy, so the receiver
        // listens for the whole life of the activity.
        registerReceiver(broadcastReceiver_LogFault, new IntentFilter("log_a_fault"));
        BackgroundTask = new BackgroundTask_Handler();
        Machinery = setOptions(R.id.spinner_lf_machinery, MainActivity.LogFaultOptions.getMachinery());
        Service = setOptions(R.id.spinner_lf_service, MainActivity.LogFaultOptions.getServices());
        Priority = setOptions(R.id.spinner_lf_priority, MainActivity.LogFaultOptions.getPriority());
        Fuel = setOptions(R.id.spinner_lf_fuel, MainActivity.LogFaultOptions.getFuelType());
        Branch = setOptions(R.id.spinner_lf_branch, MainActivity.LogFaultOptions.getLocations());
        Hours = (EditText) findViewById(R.id.edit_lf_hours);
        IndentNumber = (EditText) findViewById(R.id.edit_lf_indent_number);
        BACK = (ImageView) findViewById(R.id.img_lf_back);
        SUBMIT = (ImageView) findViewById(R.id.img_lf_submit);
    }

    /**
     * Binds the options to the spinner with the shared closed-item and drop-down layouts, and
     * returns the spinner so that initialize can assign it in one line.
     */
    private Spinner setOptions(int spinnerId, List<String> options) {
        Spinner spinner = (Spinner) findViewById(spinnerId);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, options);
        adapter.setDropDownViewResource(R.layout.spinner_item_list);
        spinner.setAdapter(adapter);
        return spinner;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver_LogFault);
    }

    BroadcastReceiver broadcastReceiver_LogFault = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismissed first, so the progress dialog closes whatever the reply holds, even when
            // it cannot be parsed.
            dialog.dismiss();
            try {
                String ResponseString = intent.getStringExtra("response");
                JSONObject ResponseObject = new JSONObject(ResponseString);
                // Success needs log_status to be the string "true". A missing key or any other
                // value, such as "false", falls to the error branch, which shows error_message
                // when it is present and "Connection Error" otherwise.
                if (ResponseObject.has("log_status") && ResponseObject.getString("log_status").equals("true")) {
                    Toast.makeText(ActivityLogFault.this, "Fault logged", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    String ErrorMessage = "Connection Error";
                    if (ResponseObject.has("error_message")) {
                        ErrorMessage = ResponseObject.getString("error_message");
                    }
                    Toast.makeText(ActivityLogFault.this, ErrorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a non-cancelable, title-less, full-screen dialog with a transparent background and a
     * DoubleBounce indicator 100 by 100 pixels. It stores the dialog in the outer field, where the
     * receiver dismisses it.
     */
    public class ViewDialog {
        public void showDialog(Activity activity) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog2);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int color = Color.parseColor("#FFF15840");
            ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress);
            DoubleBounce doubleBounce = new DoubleBounce();
            doubleBounce.setBounds(0, 0, 100, 100);
            doubleBounce.setColor(color);
            progressBar.setIndeterminateDrawable(doubleBounce);
            dialog.show();
        }
    }
}
