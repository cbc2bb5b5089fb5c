/*
 * Fetches fault data with a GET and no parameters, then broadcasts the JSON reply under the
 * constructor's action. BackgroundTask fills ResponseObject and PostExecute turns it into a
 * string, so BackgroundTask must run first.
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

public class task_get_fault_data extends BaseTaskClass {

    private static String url_get_fault_data = Iconstant.get_fault_data;
    String BroadCastID;
    JSONObject ResponseObject;

    public task_get_fault_data(String broadCastID) {

        BroadCastID = broadCastID;
    }


    public void PreExecute() {



    }

    public void BackgroundTask() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        JSONParser jParser = new JSONParser();
        // This uses GET where the branches task uses POST, with the same empty parameter list.
        ResponseObject = jParser.makeHttpRequest(url_get_fault_data, "GET",
                params);
    }

    public void PostExecute() {
        Intent isCompleted = new Intent(BroadCastID);
        // The reply goes out through MainActivity's static context under the extra "response".
        isCompleted.putExtra("response", ResponseObject.toString());
        MainActivity.MainContext.sendBroadcast(isCompleted);
    }

}
