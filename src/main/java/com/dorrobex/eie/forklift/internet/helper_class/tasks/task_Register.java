/*
 * Registers an account. BackgroundTask posts the seven values given to the constructor as form
 * fields to the register endpoint on the worker thread and keeps the parsed JSON reply in
 * ResponseObject. PostExecute sends the reply as text under the extra "response" in a broadcast.
 * That broadcast's action is the given broadcast ID, and it is confined to this app's package
 * through the static MainActivity.MainContext. Receivers learn success or failure only by reading
 * that JSON text.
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

public class task_Register extends BaseTaskClass {

    private static String url_register = Iconstant.Register;
    String BroadCastID;
    String Name;
    String CompanyName;
    String Email;
    String Number;
    String Pass;
    String ConfirmedPass;

    String BranchID;


    JSONObject ResponseObject;

    /**
     * All eight parameters are Strings, so a swapped argument still compiles. The broadcast ID
     * comes last, after the branch ID.
     */
    public task_Register(String name, String companyName, String email, String phoneNumber, String pass, String confirmedPass, String branchID, String broadCastID) {


        this.BroadCastID = broadCastID;
        this.Name =  name;
        this.CompanyName = companyName;
        this.Email = email;
        this.Number = phoneNumber;
        this.Pass = pass;
        this.ConfirmedPass = confirmedPass;
        this.BranchID = branchID;


    }

    @Override
    public void PreExecute() {

    }

    @Override
    public void BackgroundTask() {


        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Form field names differ from the member names: CompanyName goes out as "company", Number
        // as "phone", and ConfirmedPass as "password_confirm".
        params.add(new BasicNameValuePair("name", Name));
        params.add(new BasicNameValuePair("company", CompanyName));
        params.add(new BasicNameValuePair("email", Email));
        params.add(new BasicNameValuePair("phone", Number));
        params.add(new BasicNameValuePair("password", Pass));
        // Both passwords are sent as given, and this class does not compare them.
        params.add(new BasicNameValuePair("password_confirm", ConfirmedPass));
        params.add(new BasicNameValuePair("branch_id", BranchID));
        JSONParser jParser = new JSONParser();



        ResponseObject = jParser.makeHttpRequest(url_register,
                "POST", params);

    }

    @Override
    public void PostExecute() {


        Intent isCompleted = new Intent(BroadCastID);
        isCompleted.setPackage(MainActivity.MainContext.getPackageName());

        // Relies on BackgroundTask having stored the reply before this runs.
        isCompleted.putExtra("response",ResponseObject.toString());

        MainActivity.MainContext.sendBroadcast(isCompleted);

    }
}
