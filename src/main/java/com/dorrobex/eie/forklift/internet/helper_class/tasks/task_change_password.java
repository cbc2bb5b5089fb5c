/*
 * Changes the signed-in user's password. BackgroundTask posts the user ID together with the old
 * and new passwords to the change-password endpoint and keeps the parsed JSON reply. PostExecute
 * sends that reply as text under the extra "response" in a broadcast. The broadcast's action is
 * the ID given to the constructor, and it is limited to this app's package.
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

public class task_change_password extends BaseTaskClass {

    private static String url_change_password = Iconstant.change_password;
    String BroadCastID;
    String currentpass;
    String newpass;

            JSONObject ResponseObject;

       /**
        * Only the two passwords and the broadcast ID are taken here. The user ID is not passed in.
        */
       public task_change_password(String CurPass, String NewPass,  String broadCastID) {


        this.BroadCastID = broadCastID;
        this.currentpass =  CurPass;
        this.newpass = NewPass;



    }

    @Override
    public void PreExecute() {

    }

    @Override
    public void BackgroundTask() {


        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // Reads the static MainActivity.UserID when the request is built on the worker thread, not
        // when the task was constructed, so it must already hold the right value by then.
        params.add(new BasicNameValuePair("user_id", MainActivity.UserID));
        params.add(new BasicNameValuePair("old_password", currentpass));
        params.add(new BasicNameValuePair("new_password", newpass));

        JSONParser jParser = new JSONParser();



        ResponseObject = jParser.makeHttpRequest(url_change_password,
                "POST", params);

    }

    @Override
    public void PostExecute() {


        Intent isCompleted = new Intent(BroadCastID);
        isCompleted.setPackage(MainActivity.MainContext.getPackageName());

        // ResponseObject is the value BackgroundTask stored from makeHttpRequest.
        isCompleted.putExtra("response",ResponseObject.toString());

        MainActivity.MainContext.sendBroadcast(isCompleted);

    }
}
