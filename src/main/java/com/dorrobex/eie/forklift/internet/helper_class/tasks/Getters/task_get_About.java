/*
 * Fetches the about content from the server and passes it to listeners by broadcast.
 * BackgroundTask stores the parsed JSON reply in ResponseObject and PostExecute reads it, so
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

public class task_get_About extends BaseTaskClass {

    private static String url_about = Iconstant.About;
    String BroadCastID,email,pass;
    JSONObject ResponseObject;

    /**
     * broadCastID becomes the intent action that receivers register for.
     */
    public task_get_About(String broadCastID) {

        BroadCastID = broadCastID;
    }


    public void PreExecute() {



    }

    public void BackgroundTask() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        JSONParser jParser = new JSONParser();
        // The parameter list stays empty, so the POST passes nothing to the request.
        ResponseObject = jParser.makeHttpRequest(url_about, "POST",
                params);
    }

    public void PostExecute() {
        // The reply travels as a JSON string under the extra "response", sent through
        // MainActivity's static context.
        Intent isCompleted = new Intent(BroadCastID);
        isCompleted.putExtra("response", ResponseObject.toString());
        MainActivity.MainContext.sendBroadcast(isCompleted);
    }

}
