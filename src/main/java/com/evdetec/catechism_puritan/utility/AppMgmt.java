/*
 * Looks up this app's version and, once at construction, whether the biblereader.olivetree package
 * is installed, and opens other Bible apps. startApplication scans every launcher activity on the
 * device for the requested package and passes the first match to launchComponent. launchComponent
 * starts it with a search intent that carries the passage in a query extra.
 */
package com.evdetec.catechism_puritan.utility;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.widget.Toast;

import com.evdetec.common.LogHelper;

import java.util.List;

public class AppMgmt {
	private Context mContext;
	private PackageInfo mPackageInfo;
	private PackageManager mPackages;
	private int mCurrentVersionCode;
	private String mCurrentVersionName;
	private String mBibleAppName = "biblereader.olivetree";
	private Boolean mBibleAppInstalled = false;
	/**
	 * Build.VERSION.SDK is the API level as a string, parsed once for the flag checks below.
	 */
	private final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

    public AppMgmt(Context pContext) {
		mContext = pContext;
		
		mPackages = mContext.getPackageManager();
		
		PackageInfo pack = null;
		try {
			// A missing package throws NameNotFoundException, leaving pack null and the flag
			// false.
			pack = mPackages.getPackageInfo(mBibleAppName, 0);
		} catch (NameNotFoundException e) {
			mBibleAppInstalled = false;
		}
		
		if (pack == null) {
			mBibleAppInstalled = false;
		} else {
			mBibleAppInstalled = true;
		}
		
		mPackageInfo = null;
		try {
			// This app's own package is always installed, so this lookup supplies the version
			// fields read below.
			mPackageInfo = mContext.getPackageManager().getPackageInfo(mContext
					.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	
		mCurrentVersionCode = mPackageInfo.versionCode;
		mCurrentVersionName = mPackageInfo.versionName;	
    }    
	
	public int getVersionCode() {
		return mCurrentVersionCode;
	}
    
	public String getVersionName() {
		return mCurrentVersionName;
	}
	
	public boolean bibleAppInstalled() {
		return mBibleAppInstalled;
	}
	
	private void launchComponent(String pPackageName, String pClassName, String pVerseQuery) {
		LogHelper.d("CustomSqlCursorAdapter: launchComponent in");
		Intent launch_intent = new Intent(Intent.ACTION_SEARCH);
		launch_intent.setComponent(new ComponentName(pPackageName, pClassName));
		// NEW_TASK lets the activity start from a context that is not an Activity.
		launch_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// ECLAIR is API 5, so the no-animation flag is added from API 6 up.
		if (sdkVersion > Build.VERSION_CODES.ECLAIR) {
			launch_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		}

		launch_intent.putExtra("query", pVerseQuery);
		try {
			mContext.startActivity(launch_intent);
		} catch (Exception e) {
			// On failure a toast is shown and the same intent is tried once more; a second failure
			// is ignored.
			Toast.makeText(mContext.getApplicationContext(), "There was a problem loading OliveTree BibleReader", Toast.LENGTH_SHORT).show();
			try {
				mContext.startActivity(launch_intent);
			} catch (Exception f) {
			}
		}
		LogHelper.d("CustomSqlCursorAdapter: launchComponent out");
	}
	
	public void startApplication(final String pApplication_name, final String pVerseQuery) {
		LogHelper.d("CustomSqlCursorAdapter: startApplication in");
		LogHelper.d("CustomSqlCursorAdapter: verseQuery: %s", pVerseQuery);

		try  {	
			Intent intent = new Intent(Intent.ACTION_MAIN );
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			if (sdkVersion > Build.VERSION_CODES.ECLAIR) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			}
			
			List<ResolveInfo> resolveinfo_list = mContext.getPackageManager().queryIntentActivities(intent, 0);
	
			// launch the first launcher activity of the requested package, if installed
			for (ResolveInfo info:resolveinfo_list) {				
				// Package names match case-insensitively. If no launcher activity matches, nothing
				// is launched and no message is shown.
				if (info.activityInfo.packageName.equalsIgnoreCase(pApplication_name)) {
					launchComponent(info.activityInfo.packageName, info.activityInfo.name, pVerseQuery);
					return;
				}
			}
		} catch(ActivityNotFoundException e) {
			LogHelper.d("CustomSqlCursorAdapter: ActivityNotFoundException");
			LogHelper.e("Error: ", e);
		} 
	}
}
