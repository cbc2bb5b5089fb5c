/*
 * Requests one user's fault history and broadcasts the JSON reply. The user id is appended to the
 * base address and sent as a GET. PostExecute reads the ResponseObject that BackgroundTask set, so
 * BackgroundTask must run first.
 */
package com.dorrobex.eie.forklift.internet.helper_class.tasks.Getters;

import android.content.Intent;

import com.dorrobex.eie.forklift.app.MainActivity;
import com.dorrobex.eie.forklift.iconstant.Iconstant;
import com.dorrobex.eie.forklift.internet.helper_class.JSONParser;
import com.dorrobex.eie.forklift.internet.helper_class.tasks.base_task.BaseTaskClass;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class task_get_Logged_Faults extends BaseTaskClass {

    private static String url_base = Iconstant.get_fault_history;
    String BroadCastID,UserID,pass;
    JSONObject ResponseObject;

    public task_get_Logged_Faults(String user_id,String broadCastID) {

        BroadCastID = broadCastID;
        UserID = user_id;
    }


    public void PreExecute() {



    }

    public void BackgroundTask() {

        // No parameters are added because the user id travels in the address instead.
        List<NameValuePair> params = new ArrayList<NameValuePair>();



        // Plain concatenation adds no separator, so user id 42 yields the base constant followed
        // directly by 42, and a null id appends the text null.
        String finalURL = url_base+UserID;

        JSONParser jParser = new JSONParser();
        ResponseObject = jParser.makeHttpRequest(finalURL, "GET",
                params);
    }

    public void PostExecute() {
        Intent isCompleted = new Intent(BroadCastID);
        isCompleted.putExtra("response", ResponseObject.toString());
        MainActivity.MainContext.sendBroadcast(isCompleted);
    }

}
