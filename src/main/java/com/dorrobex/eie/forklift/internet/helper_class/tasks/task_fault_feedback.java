/*
 * Reports the status of a fault for a user. BackgroundTask posts the user ID, fault ID and status
 * to the fault-feedback endpoint on the worker thread and keeps the parsed JSON reply. PostExecute
 * then broadcasts that reply as text under the extra "response". The broadcast's action is the ID
 * given to the constructor, and delivery is limited to this app's package. Unlike the password
 * change, the user ID here is supplied by the caller.
 */
package com.dorrobex.eie.forklift.internet.helper_class.tasks;

import android.content.Intent;

import com.dorrobex.eie.forklift.app.MainActivity;
import com.dorrobex.eie.forklift.iconstant.Iconstant;
import com.dorrobex.eie.forklift.internet.helper_class.JSONParser;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.base_task.BaseTaskClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class task_fault_feedback extends BaseTaskClass {

    private static String url_fault_feedback = Iconstant.fault_feedback;
    String BroadCastID;
    String Fault_id;
    String User_id;
    String Status;


    JSONObject ResponseObject;

    /**
     * Parameter order is user, fault, status, then broadcast ID. Status_ID is stored in Status and
     * sent as the form field "status".
     */
    public task_fault_feedback(String User_ID, String Fault_ID, String Status_ID, String broadCastID) {


        this.BroadCastID = broadCastID;
        this.User_id =  User_ID;
        this.Fault_id = Fault_ID;
        this.Status = Status_ID;



    }

    @Override
    public void PreExecute() {

    }

    @Override
    public void BackgroundTask() {


        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Each value is posted as given, so a null argument reaches the request unchanged.
        params.add(new BasicNameValuePair("user_id", User_id));
        params.add(new BasicNameValuePair("fault_id", Fault_id));
        params.add(new BasicNameValuePair("status", Status));


        JSONParser jParser = new JSONParser();



        ResponseObject = jParser.makeHttpRequest(url_fault_feedback,
                "POST", params);

    }

    @Override
    public void PostExecute() {


        Intent isCompleted = new Intent(BroadCastID);
        isCompleted.setPackage(MainActivity.MainContext.getPackageName());

        // The receiver gets the whole JSON reply as one string and must parse it itself.
        isCompleted.putExtra("response",ResponseObject.toString());

        MainActivity.MainContext.sendBroadcast(isCompleted);

    }
}
