package com.dorrobex.eie.forklift.internet.helper_class;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the params form-encoded to a URL and parses the reply as a JSON object.
 */
public class JSONParser {

    private static final String TAG = "JSONParser";

    /**
     * "POST" sends the params as the body; "GET" appends them to the URL as a query string. Returns
     * null when the request fails or the reply is not a JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {

        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair param : params) {
                // The '&' goes between pairs only, so "a=1&b=2" has neither a leading nor a
                // trailing separator.
                if (form.length() > 0) {
                    form.append('&');
                }
                // Both name and value are form-encoded, so a space becomes "+" and "&" becomes
                // "%26".
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            // Only GET puts the params in the URL. Any method other than GET or POST sends no
            // params at all.
            if (method.equals("GET") && form.length() > 0) {
                url = url + "?" + form;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each get 15000 ms, that is 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);

            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream body = connection.getOutputStream();
                body.write(form.toString().getBytes("UTF-8"));
                body.close();
            }

            // A failure status still carries the JSON reply with its error_message.
            InputStream reply = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte reads stays intact.
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A null stream yields empty text. The parse then fails and the method returns null.
            for (int read; reply != null && (read = reply.read(buffer)) != -1; ) {
                text.write(buffer, 0, read);
            }
            connection.disconnect();

            // An empty body or a JSON array throws JSONException, so both return null.
            return new JSONObject(text.toString("UTF-8"));

        } catch (IOException e) {
            Log.e(TAG, "Request to " + url + " failed", e);
        } catch (JSONException e) {
            Log.e(TAG, "Reply from " + url + " is not a JSON object", e);
        }
        return null;
    }
}
