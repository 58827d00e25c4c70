/*
 * Static helpers for files and assets. They can create a file or a single directory, test whether
 * a path exists, copy a stream into a file, read a text asset as one string, and decode an image
 * asset. The one instance member caches the external storage root path. Most helpers log failures
 * and return null, an empty string or a partial result instead of throwing; createSDFile is the
 * exception.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils
{
	
	private  String SDPATH;
	/**
	 * 4 * 1024 = 4096 bytes, the buffer size used when copying a stream to a file.
	 */
	private static int FILESIZE = 4 * 1024;
	public String getSDPATH()
	{
		return SDPATH;
	}

	public FileUtils()
	{
		// Appends "/" so a file name can be concatenated directly onto the path.
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	

	public static File createSDFile(String fileName) throws IOException
	{
		File file = new File(fileName);
		// createNewFile leaves an existing file untouched, and it throws IOException if the parent
		// directory does not exist.
		file.createNewFile();
		return file;
	}

	public static File createSDDir(String dirName)
	{
		File dir = new File(dirName);
		// mkdir creates only the last path level; it returns false without throwing if the
		// directory exists or its parent is missing.
		dir.mkdir();
		return dir;
	}

	public static boolean isFileExist(String fileName)
	{
		File file = new File(fileName);
		return file.exists();
	}

	public static File write2SDFromInput(String path, String fileName,
			InputStream input)
	{
		File file = null;
		OutputStream output = null;
		try
		{
			createSDDir(path);
			// The two parts are joined with no separator, so path must end with one, for example
			// "/sdcard/pics/" + "a.png".
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[FILESIZE];
			int temp;
			while ((temp = input.read(buffer)) > 0)
			{
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				if (output != null)
				{
					output.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Returns null if the file could not be created, and may return a partly written file if
		// copying failed.
		return file;
	}
	
	
	public static String getJson(Context context, String fileName){

	         StringBuilder stringBuilder=new StringBuilder();
	         
	         try {
	        	 AssetManager assetManager=context.getAssets();
	             BufferedReader bf = new BufferedReader(new InputStreamReader(
	            		 assetManager.open(fileName)));
	             String line;
	             while ((line = bf.readLine()) != null) {
	             	// readLine drops line breaks, so the lines "{" and "\"a\":1}" come out as
	             	// {"a":1}. A missing asset yields "".
	             	stringBuilder.append(line);
	             }
	             bf.close();
	         } catch (IOException e) {
	             e.printStackTrace();
	         }
	         
	        return stringBuilder.toString();
	}
	
	public static Drawable getAssertDrawable(Context con ,String fileName) {
		BitmapDrawable drw = null;
		try {
			InputStream imageInput = con.getAssets().open(fileName);
			// decodeStream returns null for data it cannot decode, so the drawable may wrap no
			// bitmap.
			drw = new BitmapDrawable(BitmapFactory.decodeStream(imageInput));
			imageInput.close();
		} catch (IOException e) {
			// A missing asset is logged and the method returns null.
			Log.e("FileUtils", "Assert中" + fileName + "不存在");
		}
		return drw;
	}

}
