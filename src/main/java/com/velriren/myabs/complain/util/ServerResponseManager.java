/*
 * Sends one HTTP request and returns the full reply body as a string. Each call builds its own
 * DefaultHttpClient with 60-second connect and read timeouts, reads the body in 2000-character
 * chunks, prints the client's cookies and shuts the client down, so no connection or cookie
 * carries over from one call to the next. getMethod sends a plain GET, and postMethod sends the
 * pairs as a UTF-8 URL-encoded form. Network and read failures are thrown to the caller.
 */
package com.velriren.myabs.complain.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ServerResponseManager {
    public static void main(String[] args) throws Exception {

    }

    /**
     * The Accept header ranks XML and XHTML first, HTML at 0.9 and plain text at 0.8; whatever the
     * server sends back is read as text the same way.
     */
    public String getMethod(String url) throws Exception {
        String response = "";
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        BasicHttpParams httpParams = new BasicHttpParams();
        // 60 * 1000 = 60000 ms: up to one minute to connect, and up to one minute of silence
        // between data packets while reading.
        HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
        httpGet.setParams(httpParams);
        httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpGet.setHeader("Accept", "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8");



        HttpResponse response1 = httpclient.execute(httpGet);
        HttpEntity entity = response1.getEntity();

        System.out.println("Login form get: " + response1.getStatusLine());
        try {
            InputStream is = entity.getContent();

            // No charset is given, so bytes are decoded with the platform default charset.
            InputStreamReader isr = new InputStreamReader(is);
            char[] strBuffer = new char[2000];
            // Each read fills up to 2000 chars and is appended; a 4500-char body reads 2000, 2000,
            // 500, then -1 ends the loop.
            while (true) {
                int size = isr.read(strBuffer);
                if (size <= 0)
                    break;
                response += String.copyValueOf(strBuffer, 0, size);
                strBuffer = new char[2000];
            }
            is.close();
        } catch (IOException e) {
            Log.d("ServerResposeManager", " : Message : " + e.getMessage());
            // A body cut off while reading is a failed request, not a shorter reply.
            httpclient.getConnectionManager().shutdown();
            throw e;
        }
        if (entity != null) {
            // Releases what is left of the entity so the connection can close cleanly.
            entity.consumeContent();
        }
        System.out.println("Initial set of cookies:");
        // Since the client is new, its store holds only cookies set during this one request.
        List<Cookie> cookies = httpclient.getCookieStore().getCookies();
        if (cookies.isEmpty()) {
            System.out.println("None");
        } else {
            for (int i = 0; i < cookies.size(); i++) {
                System.out.println("- " + cookies.get(i).toString());
            }
        }
        // Shutdown frees the client's connections; the client is not used after this.
        httpclient.getConnectionManager().shutdown();
        return response;
    }

    /**
     * Posts nvps as a UTF-8 form body, e.g. pairs userid=a b and flag=1 become userid=a+b&flag=1,
     * and returns the reply body read the same way as getMethod.
     */
    public String postMethod(String url, List<NameValuePair> nvps) throws Exception {

        String response = "";
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
        httpPost.setParams(httpParams);


        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        httpPost.setHeader("Accept-Encoding", "application/json");

        httpPost.setHeader("Accept-Language", "en-US");
        httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

        HttpResponse response1 = httpclient.execute(httpPost);
        HttpEntity entity = response1.getEntity();

        try {
            InputStream is = entity.getContent();
            InputStreamReader isr = new InputStreamReader(is);
            char[] strBuffer = new char[2000];
            while (true) {
                int size = isr.read(strBuffer);
                if (size <= 0)
                    break;
                response += String.copyValueOf(strBuffer, 0, size);
                strBuffer = new char[2000];
            }
            is.close();
        } catch (IOException e) {

            Log.d("ServerResposeManager", " : Message : " + e.getMessage());
            // A body cut off while reading is a failed request, not a shorter reply.
            httpclient.getConnectionManager().shutdown();
            throw e;
        }
        if (entity != null) {
            entity.consumeContent();
        }
        System.out.println("Post logon cookies:");
        List<Cookie> cookies = httpclient.getCookieStore().getCookies();
        if (cookies.isEmpty()) {
            System.out.println("None");
        } else {
            for (int i = 0; i < cookies.size(); i++) {
                System.out.println("- " + cookies.get(i).toString());
            }
        }
        httpclient.getConnectionManager().shutdown();

        return response;
    }
}
