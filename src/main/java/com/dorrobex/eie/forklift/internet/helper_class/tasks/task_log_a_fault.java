/*
 * Carries one fault's fields from the constructor to a background POST to Iconstant.log_a_fault,
 * which also sends MainActivity.UserID. It then broadcasts the reply JSON, as text in the
 * "response" extra, under the action given as broadCastID. BackgroundTask stores the parsed reply
 * in ResponseObject and PostExecute reads it afterwards, so the two must run in that order.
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

/**
 * Posts a new fault of the current user to the log_a_fault endpoint and sends the reply as a
 * broadcast to BroadCastID.
 */
public class task_log_a_fault extends BaseTaskClass {

    private static String url_log_a_fault = Iconstant.log_a_fault;
    /**
     * The action of the reply broadcast; the receiver that should get the reply must be registered
     * under the same string.
     */
    String BroadCastID;
    String Brand;
    String Machinery;
    String Service;
    String Priority;
    String Fuel;
    String Hours;
    String IndentNumber;
    String BranchID;


    JSONObject ResponseObject;

    public task_log_a_fault(String brand, String machinery, String service, String priority, String fuel, String hours, String indentNumber, String branchID, String broadCastID) {


        this.BroadCastID = broadCastID;
        this.Brand = brand;
        this.Machinery = machinery;
        this.Service = service;
        this.Priority = priority;
        this.Fuel = fuel;
        this.Hours = hours;
        this.IndentNumber = indentNumber;
        this.BranchID = branchID;

    }

    @Override
    public void PreExecute() {

    }

    @Override
    public void BackgroundTask() {


        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The user id is read when the task runs, not when it is built, so it reflects
        // MainActivity.UserID at that moment.
        params.add(new BasicNameValuePair("user_id", MainActivity.UserID));
        params.add(new BasicNameValuePair("brand", Brand));
        params.add(new BasicNameValuePair("machinery", Machinery));
        params.add(new BasicNameValuePair("service", Service));
        params.add(new BasicNameValuePair("priority", Priority));
        params.add(new BasicNameValuePair("fuel", Fuel));
        params.add(new BasicNameValuePair("hours", Hours));
        params.add(new BasicNameValuePair("indent_number", IndentNumber));
        params.add(new BasicNameValuePair("branch_id", BranchID));

        JSONParser jParser = new JSONParser();



        ResponseObject = jParser.makeHttpRequest(url_log_a_fault,
                "POST", params);

    }

    @Override
    public void PostExecute() {


        Intent isCompleted = new Intent(BroadCastID);
        // Limiting the intent to the app's own package keeps the broadcast from reaching other
        // apps' receivers.
        isCompleted.setPackage(MainActivity.MainContext.getPackageName());

        isCompleted.putExtra("response",ResponseObject.toString());

        MainActivity.MainContext.sendBroadcast(isCompleted);

    }
}
