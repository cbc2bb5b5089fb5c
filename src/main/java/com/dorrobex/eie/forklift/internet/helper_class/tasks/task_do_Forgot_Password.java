/*
 * Requests a password reset for one email address. BackgroundTask posts it as the single form
 * field "email" to the forgot-password endpoint and keeps the parsed JSON reply. PostExecute
 * broadcasts that reply as text under "response", with the constructor's ID as the action and
 * delivery confined to this app's package.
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

public class task_do_Forgot_Password extends BaseTaskClass {

    private static String url_forgot_password = Iconstant.forgot_password;
    String BroadCastID;
    /**
     * Sent unchanged, with no format check in this class.
     */
    String email;


            JSONObject ResponseObject;
    public task_do_Forgot_Password(String Email,String broadCastID)
    {
        this.BroadCastID = broadCastID;
        this.email =  Email;


    }
    @Override
    public void PreExecute() {

    }

    @Override
    public void BackgroundTask() {


        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("email", email));


        JSONParser jParser = new JSONParser();



        ResponseObject = jParser.makeHttpRequest(url_forgot_password,
                "POST", params);

    }

    @Override
    public void PostExecute() {


        Intent isCompleted = new Intent(BroadCastID);
        // Uses the static MainActivity.MainContext both for the package name and for sending the
        // broadcast.
        isCompleted.setPackage(MainActivity.MainContext.getPackageName());

        isCompleted.putExtra("response",ResponseObject.toString());

        MainActivity.MainContext.sendBroadcast(isCompleted);

    }
}
