/*
 * Fetches branch data with a POST that carries no parameters and broadcasts the JSON reply under
 * the action given to the constructor. PostExecute reads the ResponseObject set by BackgroundTask,
 * so BackgroundTask must have run.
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

public class task_get_branches_data extends BaseTaskClass {

    private static String url_get_branches_data = Iconstant.get_branches_data;
    String BroadCastID;
    JSONObject ResponseObject;

    public task_get_branches_data(String broadCastID) {

        BroadCastID = broadCastID;
    }


    public void PreExecute() {



    }

    public void BackgroundTask() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        JSONParser jParser = new JSONParser();
        // The params list is empty, so nothing is passed with the request.
        ResponseObject = jParser.makeHttpRequest(url_get_branches_data, "POST",
                params);
    }

    public void PostExecute() {
        // Receivers registered for BroadCastID get the reply string in the extra "response", sent
        // through MainActivity's static context.
        Intent isCompleted = new Intent(BroadCastID);
        isCompleted.putExtra("response", ResponseObject.toString());
        MainActivity.MainContext.sendBroadcast(isCompleted);
    }

}
