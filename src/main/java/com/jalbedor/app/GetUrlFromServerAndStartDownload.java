/*
 * Asks the lecture server, off the UI thread, for the download address of one lecture file. On the
 * UI thread, it then passes that address to TangentDownloadManager, unless a file of the same name
 * is already in the app's external movies directory. execute takes five strings in this order:
 * file name, description, lecture name, lecture number and lecture id. doInBackground copies them
 * into fields so that onPostExecute can later read fileName and lectureName. The string "null" is
 * the no-address result passed between the two phases.
 */
package com.jalbedor.app;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetUrlFromServerAndStartDownload extends AsyncTask<String, Void, String>{
	
	private Context context;
	private String fileName;
	private String lectureDesc;
	private String lectureName;
	private String lectureNumber;
	private String lectureId;
	
	public GetUrlFromServerAndStartDownload (Context context) {
		this.context = context;
	}
	
	@Override
	protected String doInBackground(String... args) {
		// Passing fewer than five arguments throws ArrayIndexOutOfBoundsException here, before the
		// try block, so the task fails instead of returning "null".
		fileName = args[0];
		lectureDesc = args[1];
		lectureName = args[2];
		lectureNumber = args[3];
		lectureId = args[4];
		
		String returnUrl = "null";
		
        try {
            HttpClient client = new DefaultHttpClient();
            // The file name and id become the last two path segments, e.g. "a.mp4" and "7" give
            // .../get_url/a.mp4/7.
            String getURL = "http://www.lectures.example/request/get_url/" + fileName + "/" + lectureId;
            HttpGet get = new HttpGet(getURL);
            HttpResponse responseGet = client.execute(get);  
            HttpEntity resEntity = responseGet.getEntity();
            StatusLine statusLine = responseGet.getStatusLine();
            
            // Any status other than 200, any I/O error or any parse error leaves returnUrl as
            // "null"; parse and request errors are logged with the stream task's tags 1 and 3.
            if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	            if (resEntity != null) {    
	                InputStream content = resEntity.getContent();
	                try {
	                	Reader reader = new InputStreamReader(content);
	                	GsonBuilder gsonBuilder = new GsonBuilder();
	                	gsonBuilder.setDateFormat("M/d/yy hh:mm a");
	                	Gson gson = gsonBuilder.create();
	                    // The body is read as JSON into GetURL and only getUrl() is kept. The date
	                    // format set above affects only date fields Gson parses.
	                    returnUrl = gson.fromJson(reader, GetURL.class).getUrl();
	                } catch (Exception ex) {
	                	Log.e("GET URL", "1: " + statusLine.getStatusCode() + ex);
	                } finally {
	                	content.close();
	                }
	            }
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
			TangentDownloadManager tangentDownloadManager = new TangentDownloadManager(context);
			File movie = new File(context.getExternalFilesDir(
					Environment.DIRECTORY_MOVIES), fileName);
			// Any existing file with this name counts as already downloaded, so no new download is
			// queued for it.
			if (!movie.exists())
				tangentDownloadManager.addUrl(url, fileName, lectureName);
		}
    }
}
