/*
 * Registration screen: it collects six text fields and a branch from a spinner, checks them, maps
 * the branch name to its id and sends a task_Register request through BackgroundTask_Handler. The
 * spinner is filled from MainActivity.LogFaultOptions.getBranchLocations, and the id lookup scans
 * getBranchArray from the same object for a matching Branch_Name. The reply comes back on the
 * "register_complete" broadcast registered in initialize. A successful registration opens
 * ActivityHomePagePending and closes this screen, otherwise an error toast is shown, and the
 * progress dialog is dismissed in every case.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrobex.eie.forklift.R;
import com.dorrobex.eie.forklift.internet.helper_class.BackgroundTask_Handler;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.task_Register;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegister extends AppCompatActivity {
    private ImageView BACK, REGISTER;
    private TextView TVLOGIN;
    private EditText FullName, CompanyName, Email, PhoneNumber, Pass, PassConfirm;
    private ProgressDialog mDialog;
    private Spinner Branches;
    private ArrayAdapter<String> AdapterLocation;
    /**
     * Set only by the spinner's selection listener, and the REGISTER handler calls equals on it,
     * so it must already hold a value when a click arrives.
     */
    private String SelectedBranch;
    private JSONArray DATA;
    /**
     * Assigned only when a branch name matches, so when nothing matches it keeps whatever value it
     * had before, which is null on the first attempt.
     */
    private String BranchID;
    BackgroundTask_Handler BackgroundTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register2);
        initialize();

        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TVLOGIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TAKE TO LOGIN
                Intent GotoLogin = new Intent(ActivityRegister.this, ActivityLogin.class);
                startActivity(GotoLogin);
                finish();
            }
        });
        REGISTER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //VERIFY THE DETAILS BEFORE SENDING THE REGISTER REQUEST
                String name = FullName.getText().toString();
                String com_name = CompanyName.getText().toString();
                String email = Email.getText().toString();
                String number = PhoneNumber.getText().toString();
                String password = Pass.getText().toString();
                String password_confirm = PassConfirm.getText().toString();
                // All six fields must be non-empty before the password and branch checks are
                // reached.
                if (!(name.equals("") || com_name.equals("") || email.equals("") || number.equals("") || password.equals("") || password_confirm.equals(""))) {
                    if (password.equals(password_confirm)) {
                        // The entry whose text is exactly "Select your Branch..." counts as no
                        // choice and blocks the request.
                        if (!SelectedBranch.equals("Select your Branch...")) {
                            mDialog.setMessage("Registering...");
                            mDialog.setCancelable(false);
                            mDialog.show();
                            // The branch array and the spinner's names come from the same
                            // LogFaultOptions object, which is what lets the name be mapped back
                            // to an id.
                            DATA = MainActivity.LogFaultOptions.getBranchArray();

                            try {
                                // The loop does not stop at a match, so if two entries share a
                                // Branch_Name the id of the last one wins; a JSONException ends
                                // the scan and the request is still sent with the current
                                // BranchID.
                                for (int iItem = 0; iItem < DATA.length(); iItem++) {
                                    JSONObject itemObject = DATA.getJSONObject(iItem);
                                    if (itemObject.getString("Branch_Name").equals(SelectedBranch)) {
                                        BranchID = itemObject.getString("id");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The last argument is the action the register receiver listens for.
                            task_Register SettleRegister = new task_Register(name, com_name, email, number, password, password_confirm, BranchID, "register_complete");
                            BackgroundTask.PerformBackgroundTask(SettleRegister);
                        } else {
                            Toast.makeText(ActivityRegister.this, "Please select Province", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ActivityRegister.this, "Password do not match Confirm Password", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivityRegister.this, "Please fill in all fields", Toast.LENGTH_LONG).show();
                }
            }
        });

        Branches.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item's text is stored rather than its position, so the later lookup is by
                // name.
                SelectedBranch = Branches.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initialize() {
        mDialog = new ProgressDialog(this);
        registerReceiver(broadcastReceiver_Register, new IntentFilter("register_complete"));
        BackgroundTask = new BackgroundTask_Handler();

        FullName = (EditText) findViewById(R.id.edit_fullname);
        CompanyName = (EditText) findViewById(R.id.edit_companyname);
        Email = (EditText) findViewById(R.id.edit_email);
        PhoneNumber = (EditText) findViewById(R.id.edit_phonenumber);
        Pass = (EditText) findViewById(R.id.edit_pass);
        PassConfirm = (EditText) findViewById(R.id.edit_passconfirm);
        REGISTER = (ImageView) findViewById(R.id.btn_register);
        BACK = (ImageView) findViewById(R.id.img_rp_back);
        TVLOGIN = (TextView) findViewById(R.id.tv_register);

        Branches = (Spinner) findViewById(R.id.spinner_branches_register);
        // The spinner shows the names from getBranchLocations, and those names must match
        // Branch_Name values in getBranchArray for the id lookup to succeed.
        AdapterLocation = new ArrayAdapter<String>(this, R.layout.spinner_item, MainActivity.LogFaultOptions.getBranchLocations());
        AdapterLocation.setDropDownViewResource(R.layout.spinner_item_list);
        Branches.setAdapter(AdapterLocation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver_Register);
    }

    BroadcastReceiver broadcastReceiver_Register = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String ResponseString = intent.getStringExtra("response");
                JSONObject ResponseObject = new JSONObject(ResponseString);
                Boolean hasRegistered = false;
                // Success needs registration_status present and equal to the text "true"; a reply
                // with neither that nor error_message ends with "Connection Error".
                if (ResponseObject.has("registration_status") && ResponseObject.getString("registration_status").equals("true")) {
                    hasRegistered = true;
                    // The intent is built from MainActivity.MainContext but started from this
                    // activity, which then closes.
                    Intent IntentPending = new Intent(MainActivity.MainContext, ActivityHomePagePending.class);
                    startActivity(IntentPending);
                    finish();
                }
                // The flag makes the error branch run for every reply that did not register,
                // whether the status was missing or held another value.
                if (!hasRegistered) {
                    String ErrorMessage = "Connection Error";
                    if (ResponseObject.has("error_message")) {
                        ErrorMessage = ResponseObject.getString("error_message");
                    }
                    Toast.makeText(ActivityRegister.this, ErrorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Reached when the reply is not valid JSON.
                Toast.makeText(ActivityRegister.this, "Whoops! A connection error has occurred\nPlease contact support", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // Placed after the try/catch so the dialog closes on the success, error and
            // parse-failure paths alike.
            mDialog.dismiss();
        }
    };
}
