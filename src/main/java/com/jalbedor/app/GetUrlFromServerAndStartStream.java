/*
 * Asks the lecture server, off the UI thread, for the streaming address of one lecture, then opens
 * StreamVideoActivity with that address and the lecture's details. execute takes eight strings in
 * this order: file name, description, lecture name, lecture number, lecture id, cover, time and
 * size. doInBackground copies them into fields, and onPostExecute forwards them as intent extras.
 * Failures are logged under the "GET URL" tag: 1 for a parse error, 2 for a non-200 status and 3
 * for a request error. Each of these leaves the result as "null", so no activity starts.
 */
package com.jalbedor.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetUrlFromServerAndStartStream extends AsyncTask<String, Void, String>{
	
	private Context context;
	private String fileName;
	private String lectureDesc;
	private String lectureName;
	private String lectureNumber;
	private String lectureId;
	private String lectureCover;
	private String lectureTime;
	private String lectureSize;
	
	public GetUrlFromServerAndStartStream (Context context) {
		this.context = context;
	}
	
	@Override
	protected String doInBackground(String... args) {
		// The argument order here must match the extras written in onPostExecute. Passing fewer
		// than eight strings fails here, before any request is made.
		fileName = args[0];
		lectureDesc = args[1];
		lectureName = args[2];
		lectureNumber = args[3];
		lectureId = args[4];
		lectureCover = args[5];
		lectureTime = args[6];
		lectureSize = args[7];
		
		String returnUrl = "null";
		
        try {
            HttpClient client = new DefaultHttpClient();
            // Building a java.net.URI first means a file name or id containing characters illegal
            // in a URI throws URISyntaxException, which the outer catch logs with tag 3.
            URI website = new URI("http://www.lectures.example/request/get_url/" + fileName + "/" + lectureId);
            HttpGet get = new HttpGet();
            get.setURI(website);
            HttpResponse responseGet = client.execute(get);  
            HttpEntity resEntity = responseGet.getEntity();
            StatusLine statusLine = responseGet.getStatusLine();
            
            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	            InputStream content = resEntity.getContent();
	            try {
	            	Reader reader = new InputStreamReader(content);
	            	GsonBuilder gsonBuilder = new GsonBuilder();
	            	gsonBuilder.setDateFormat("M/d/yy hh:mm a");
	            	Gson gson = gsonBuilder.create();
	                returnUrl = gson.fromJson(reader, GetURL.class).getUrl();
	            } catch (Exception ex) {
	        		Log.e("GET URL", "1: " + statusLine.getStatusCode() + ex);
	            } finally {
	            	content.close();
	            }
            }
            else {
            	Log.e("GET URL", "2: " + statusLine.getStatusCode());
            }
        } catch(Exception ex) {
    		Log.e("GET URL", "3: " + ex);
        }
        
        return returnUrl;
	}
	
	@Override 
    protected void onPreExecute() {
       Toast toast = Toast.makeText(context, "درحال دریافت اطلاعات...", Toast.LENGTH_LONG);
       toast.show();
    }
	
	@Override 
    protected void onPostExecute(String url) {
		if(!url.equals("null")) { 
	        // Every value read in doInBackground, plus the fetched url, is passed under these
	        // plain string keys.
	        Intent startActivityIntent = new Intent(context, StreamVideoActivity.class);
	    	startActivityIntent.putExtra("fileName", fileName);
	    	startActivityIntent.putExtra("url", url);
	    	startActivityIntent.putExtra("desc", lectureDesc);
	    	startActivityIntent.putExtra("lectureName", lectureName);
	    	startActivityIntent.putExtra("lectureNumber", lectureNumber);
	    	startActivityIntent.putExtra("lectureId", lectureId);
	    	startActivityIntent.putExtra("lectureCover", lectureCover);
	    	startActivityIntent.putExtra("lectureTime", lectureTime);
	    	startActivityIntent.putExtra("lectureSize", lectureSize);
	    	context.startActivity(startActivityIntent);
		}
    }
}
