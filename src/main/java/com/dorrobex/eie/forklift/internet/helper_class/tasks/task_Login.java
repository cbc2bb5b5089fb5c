/*
 * Logs a user in. BackgroundTask posts the email and password as form fields to the login endpoint
 * and stores the parsed JSON reply. PostExecute then broadcasts that reply as text under the extra
 * "response". The broadcast's action is the ID passed to the constructor, and delivery is limited
 * to this app's package. PostExecute reads what BackgroundTask stored, so the two must run in that
 * order, as GenericBackgroundTask ensures.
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

public class task_Login extends BaseTaskClass {

    private static String url_login = Iconstant.Login;
    /**
     * Used as the action of the result Intent, so the caller must register a receiver for the same
     * string.
     */
    String BroadCastID;
    String email;
    String pass;

    JSONObject ResponseObject;
    public task_Login(String Email,String Pass,String broadCastID)
    {
        this.BroadCastID = broadCastID;
        this.email =  Email;
        this.pass = Pass;

    }
    @Override
    public void PreExecute() {

    }

    @Override
    public void BackgroundTask() {


        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", pass));

        JSONParser jParser = new JSONParser();



        ResponseObject = jParser.makeHttpRequest(url_login,
                "POST", params);

    }

    @Override
    public void PostExecute() {


        Intent isCompleted = new Intent(BroadCastID);
        // Restricts delivery to receivers in this app. The static MainActivity.MainContext must be
        // set before this runs.
        isCompleted.setPackage(MainActivity.MainContext.getPackageName());

        isCompleted.putExtra("response",ResponseObject.toString());

        MainActivity.MainContext.sendBroadcast(isCompleted);

    }
}
