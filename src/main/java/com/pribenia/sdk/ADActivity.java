/*
 * Shows a full-screen ad picture as the background of a layout. When the picture is tapped, it
 * opens the download URL in a viewing activity and closes itself. onCreate reads five values from
 * the launching intent's extras: the picture path, the URL, an asset flag and an orientation flag.
 * It then locks the orientation and loads the picture, either from the app's assets through
 * FileUtils or from a file on disk.
 */
package com.pribenia.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.example.newactivity.R;
import com.sdk.utils.FileUtils;

@SuppressLint("NewApi")
public class ADActivity extends Activity {

	private Context con = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because requesting a window feature after the
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my);
		RelativeLayout  bg = findViewById(R.id.bg);
		Bundle bundle = this.getIntent().getExtras();
		String picPath = bundle.getString("picPath");
		final String downloadUrl = bundle.getString("downloadUrl");
		// getBoolean returns false when the key is absent, so a missing flag means the picture is
		// read from a file path and the screen is locked to landscape.
		Boolean fromAssects = bundle.getBoolean("fromAssect") ;
		Boolean isPortrai = bundle.getBoolean("isPortrait") ;
		if(isPortrai==true)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ;	
		}else
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ;
		}
		
		
		if(fromAssects==true)
		{
			Drawable drw;
			
			try {
				drw = FileUtils.getAssertDrawable(this, picPath) ;
				bg.setBackground(drw);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if(picPath!=null)
		{
				Drawable drw = Drawable.createFromPath(picPath);
				bg.setBackground(drw);
		}
		bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The URL is opened first, and finish then removes the ad, so pressing back from
				// the viewer does not return to it.
				openURL(downloadUrl) ;
				finish(); 
			}
		});
		con = this; 
	}
	
	private void openURL(String url)
	{
		Uri uri = Uri.parse(url);   
		Intent it = new Intent(Intent.ACTION_VIEW, uri);   
		startActivity(it); 
	}
	private void showNotice()
	{
		// Builds a dialog with a fixed title, a fixed message and one button; the null listener
		// means the button only dismisses the dialog.
		new AlertDialog.Builder(ADActivity.this) 
		.setTitle("你的积分不够")
		.setMessage("下载并安装夺宝APP，即可获得积分，解锁物品！")
		.setPositiveButton("确定",null)   
		.show();   
	}
}
