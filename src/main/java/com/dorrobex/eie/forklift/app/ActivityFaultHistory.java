/*
 * Lists the faults logged by the current user. Creating the screen shows a progress dialog and
 * sends a task_get_Logged_Faults request for MainActivity.UserID. The reply arrives as a
 * "get_logged_faults" broadcast, and the receiver parses it into type_fault objects. Those objects
 * feed a FaultHistoryAdapter for the ListView, which is hidden when there is nothing to show. An
 * error reply shows its message and closes the screen. onDestroy unregisters this screen's
 * receiver and, if an adapter was set, the adapter's broadcastReceiver_feedback as well.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorrobex.eie.forklift.R;
import com.dorrobex.eie.forklift.app.adapter.FaultHistoryAdapter;
import com.dorrobex.eie.forklift.app.class_types.type_fault;
import com.dorrobex.eie.forklift.internet.helper_class.BackgroundTask_Handler;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.Getters.task_get_Logged_Faults;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFaultHistory extends AppCompatActivity {

    private ListView Listview_FaultHistory;
    private ProgressDialog mDialog;

    private ImageView BACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fault_history);
        initialize();

        BACK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initialize() {
        mDialog = new ProgressDialog(this);
        // The handler is a local variable; only the task it is given is kept by this screen.
        BackgroundTask_Handler BackGroundTasker = new BackgroundTask_Handler();
        // Registered before the request is sent below, so the receiver is already listening when
        // the reply is broadcast.
        registerReceiver(br_LoggedFaults, new IntentFilter("get_logged_faults"));
        BACK = (ImageView) findViewById(R.id.img_fhp_back);
        Listview_FaultHistory = (ListView) findViewById(R.id.list_fault_history);
        mDialog.setMessage("Retrieving Faults...");
        mDialog.setCancelable(false);
        mDialog.show();
        task_get_Logged_Faults Task_LoggedFaults = new task_get_Logged_Faults(MainActivity.UserID, "get_logged_faults");
        BackGroundTasker.PerformBackgroundTask(Task_LoggedFaults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(br_LoggedFaults);
        // An adapter exists only after a reply with at least one fault, so this check avoids
        // unregistering a feedback receiver for an adapter that was never created.
        if (Listview_FaultHistory.getAdapter() != null)
            unregisterReceiver(((FaultHistoryAdapter) Listview_FaultHistory.getAdapter()).broadcastReceiver_feedback);
    }
    //HERE IS WHERE WE DO THE DATA MANIPULATION NOW.
    BroadcastReceiver br_LoggedFaults = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mDialog.dismiss();
            // Stays false for an error reply, an empty "response_array", or a JSONException, and
            // all three end with the ListView hidden.
            Boolean doDisplayListView = false;
            ArrayList<type_fault> Faults = new ArrayList<>();
            try {
                String ResponseString = intent.getStringExtra("response");
                JSONObject ResponseObject = new JSONObject(ResponseString);
                if (!ResponseObject.has("error_message")) {//No Error, Display Faults by setting Boolean to True
                    // If "response_array" is absent, getJSONArray throws and the catch leaves the
                    // list hidden without any toast.
                    JSONArray FaultArray = ResponseObject.getJSONArray("response_array");
                    if(FaultArray.length()>0)
                    {
                        // SUCCESS. Display Listview
                        doDisplayListView = true;
                        //ADD TO ARRAY SO THAT WE CAN POPULATE LISTVIEW.
                        for (int iFault = 0; iFault < FaultArray.length(); iFault++) {
                            JSONObject Fault = FaultArray.getJSONObject(iFault);
                            type_fault CurrFault = new type_fault();
                            CurrFault.setFaultID(Fault.getString("id"));
                            CurrFault.setDate(Fault.getString("created_at"));
                            CurrFault.setStatus(Fault.getString("status"));
                            CurrFault.setMachinery(Fault.getString("machinery"));
                            CurrFault.setService(Fault.getString("service"));
                            CurrFault.setBrand(Fault.getString("brand"));
                            CurrFault.setPriority(Fault.getString("priority"));
                            CurrFault.setFuel(Fault.getString("fuel"));
                            CurrFault.setHours(Fault.getString("hours"));
                            CurrFault.setIndent_number(Fault.getString("indent_number"));
                            // The server's "service_feedback" is kept as the fault's comment,
                            // while "user_feedback" below is stored separately.
                            CurrFault.setComment(Fault.getString("service_feedback")); //STORE COMMENT.
                            //the user feedback to rating.
                            CurrFault.setUser_Feedback(Fault.getString("user_feedback"));
                            Faults.add(CurrFault);
                        }
                    }
                }
                else{
                    //Could not get Loggedfaults, display Error Message, finish activity
                    Toast.makeText(MainActivity.MainContext, ResponseObject.getString("error_message"),
                            Toast.LENGTH_LONG).show();
                    // finish() doesn't stop this method; control continues past the catch into the
                    // else branch, which hides the list.
                    finish();
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
            if(doDisplayListView){
                //Here you will use our ARRAY as our data to populate the ListView.
                //Add the array to the Adapter.
                FaultHistoryAdapter FaultAdapter = new FaultHistoryAdapter(ActivityFaultHistory.this,Faults);
                // The adapter is created only here, which is what onDestroy relies on when it
                // checks getAdapter() for null.
                Listview_FaultHistory.setAdapter(FaultAdapter);
                Listview_FaultHistory.setVisibility(View.VISIBLE);
            }
            else{
                //No faults to show, so simply hide the ListView.
                Listview_FaultHistory.setVisibility(View.GONE);
            }
        }
    };
}
