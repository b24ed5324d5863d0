/*
 * Sends age, email and phone, given as the three execute arguments in that order, to a server as
 * URL-encoded path segments of one HTTP GET. A toast is shown on the UI thread before the
 * background request starts.
 */
package com.jalbedor.app;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SendDataToServer extends AsyncTask<String, Void, Void> {
    private String age, email, phone;
    private Context context;

    public SendDataToServer(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params must hold at least three values, or indexing throws before the try block is
        // entered.
        age = params[0];
        email = params[1];
        phone = params[2];

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet("https://www.lessons-host.example/request/add_user/" + Uri.encode(age) + "/" + Uri.encode(email) + "/" + Uri.encode(phone) + "/");
            client.execute(get);
        } catch (Exception ignored) {

        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {

    }

    @Override
    protected void onPreExecute() {
        Toast.makeText(context, "با تشکر از شما :)", Toast.LENGTH_LONG).show();
    }
}
