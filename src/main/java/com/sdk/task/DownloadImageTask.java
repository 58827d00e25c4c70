/*
 * Runs a GET request on a worker thread and streams the body into a file. The ifFail flag carries
 * the outcome from doInBackground over to onPostExecute. Each failure path sends the handler
 * message and calls onFail on the worker thread. Success is reported later from onPostExecute, on
 * the UI thread.
 */
package com.sdk.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

/**
 * Downloads one image to mfilePath and reports through both mHandler and the optional listener:
 * what 113 on a non-200 reply or an I/O error, what 112 on success.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Boolean>{
	
	Handler mHandler = null;
	String mUrl = "" ;
	String mfilePath = "" ;
	String mApkName = "" ; 
	String mLinkUrl = "" ; 
	/**
	 * This flag is written on the worker thread and read after the task ends. onPostExecute resets
	 * it to false after each check.
	 */
	Boolean ifFail = false; 
	DownloadImageListener mListener = null ; 
	
	public DownloadImageTask (Handler  mHandler,String url, String filePath ,String apkName , String linkUrl ,DownloadImageListener mListener)
	{
		this.mHandler = mHandler; 
		this.mUrl = url ; 
		this.mfilePath = filePath ; 
		this.mApkName = apkName; 
		this.mLinkUrl = linkUrl ; 
		this.mListener = mListener ; 
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		
		Boolean bRet = false ;
		InputStream is = null ;
		FileOutputStream os = null ;
		
		// Any file left from an earlier download is deleted first, so after a non-200 reply no old
		// picture remains at the path.
		File fileDel = new File(mfilePath);
		if(fileDel.exists())
		{
			fileDel.delete(); 
		}
		File file = new File(mfilePath);
		try {
		        URL url = new URL(mUrl);
		        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		        // The connect timeout is 5 * 1000 = 5000 ms.
		        conn.setConnectTimeout(5 * 1000);
		        conn.setRequestMethod("GET");
		        conn.setDoInput(true); 
		       
		        // Only status 200 writes the file. The failure message carries apkName and
		        // linkUrl, while the success message carries picPath and linkUrl.
		        if (conn.getResponseCode()==HttpURLConnection.HTTP_OK) {
		        	
		        	is = conn
		                    .getInputStream();
		        	os = new FileOutputStream(file);
		        	int len = -1;
		        	byte[] buffer = new byte[1024];
		        	// Copies the body in chunks of up to 1024 bytes until read returns -1 at the
		        	// end of the stream.
		        	while ((len = is.read(buffer)) != -1) {
		        		os.write(buffer, 0, len);
		        	}
		        	is.close();
		        	os.close();
		        }else
		        {
		        	ifFail = true; 
		        	Message msgpro = new Message();
					msgpro.what = 113;
					Bundle data = new Bundle();
					data.putString("apkName", mApkName);
					data.putString("linkUrl", mLinkUrl);
					msgpro.setData(data);
					// The Handler delivers this message on its own looper thread, but the onFail
					// call just below runs on this worker thread.
					mHandler.sendMessage(msgpro);
		        	if(mListener!=null)
		        	{
		        		mListener.onFail(); 
		        	}
		        }
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();   
			// A failed connection, read or write is reported like a non-200 reply, and a partial
			// file is removed so that it is not taken for the current picture later.
			file.delete();
			ifFail = true; 
			Message msgpro = new Message();
			msgpro.what = 113;
			Bundle data = new Bundle();
			data.putString("apkName", mApkName);
			data.putString("linkUrl", mLinkUrl);
			msgpro.setData(data);
			mHandler.sendMessage(msgpro);
			if(mListener!=null)
			{
				mListener.onFail(); 
			}
		} finally {
			// Closes the streams when a read or write threw partway through; in the success path
			// they are already closed.
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bRet;
	}
	
	
	@Override
	protected void onPostExecute(Boolean reslut){
		try {
			// The success message and onSucc are sent here only when no failure path set the flag.
			if(ifFail==false)
			{
				Message msgpro = new Message();
				msgpro.what = 112;
				Bundle data = new Bundle();
				data.putString("picPath", mfilePath);
				data.putString("linkUrl", mLinkUrl);
				msgpro.setData(data);
				mHandler.sendMessage(msgpro);
				if(mListener!=null)
				{
					mListener.onSucc();
				}
			}
			ifFail = false ; 
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Optional callback that receives the result alongside the handler messages.
	 */
	public interface DownloadImageListener
	{
		void onFail(); 
		void onSucc();
	}
}
