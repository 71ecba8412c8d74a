/*
 * Runs one HTTP request off the main thread through AsyncTask and turns the reply into a
 * JSONObject. The caller passes the URL to execute, while the constructor fixes the method and
 * form pairs. doInBackground calls connect, which hands the request to ServerResponseManager, and
 * onPostExecute passes the result to the listener on the main thread. Any failure along the way
 * reaches the listener as null.
 */
package com.velriren.myabs.complain.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * *****************************************************************************
 * Async Task
 * ******************************************************************************
 */
public class JSONLoginClient extends AsyncTask<String, Void, JSONObject> {

    JSONListener jsonListener;
    Context curContext;
    String method;
    List<NameValuePair> nvps;

    public JSONLoginClient(Context context, List<NameValuePair> nvps, String method, JSONListener listner) {
        this.jsonListener = listner;
        curContext = context;
        this.method = method;
        this.nvps = nvps;
    }

    /**
     * Only a method equal to "get", ignoring case, sends a GET and ignores nvps; any other value
     * posts nvps. Every exception, including the one a null method raises, is caught and yields
     * null.
     */
    public static JSONObject connect(String url, String method, List<NameValuePair> nvps) {

        ServerResponseManager responsedata = new ServerResponseManager();
        JSONObject jsonData = null;
        String jsonString = null;
        try {
            if (method.equalsIgnoreCase("get")) {
                jsonString = responsedata.getMethod(url);
            } else {
                jsonString = responsedata.postMethod(url, nvps);
            }
            // An empty body still reaches the parser and fails there, so it also ends as null.
            if (jsonString != null) {
                Log.d("JSONCLIENT", jsonString + "");
                System.out.println("JSONCLIENT" + jsonString);
                jsonData = new JSONObject(jsonString);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonData;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        // args[0] is the URL, so execute must be given at least one string.
        return connect(args[0], method, nvps);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // result may be null, so each listener must check it before use.
        jsonListener.onRemoteCallComplete(result);
    }
}
