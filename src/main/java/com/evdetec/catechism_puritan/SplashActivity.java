/*
 * Splash-screen hooks that make sure the catechism database exists before the catechism list
 * activity is started.
 */
package com.evdetec.catechism_puritan;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.evdetec.catechism_puritan.database.CatechismDBHelper;
import com.evdetec.common.SplashBaseActivity;

public class SplashActivity extends SplashBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    protected void buildDatabase() {
        CatechismDBHelper dbHelper = new CatechismDBHelper(this);

        // Opening the database writable triggers the helper's create or upgrade step. The handle
        // is closed at once, since only that side effect is needed.
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        db.close();

        dbHelper.close();
    }
	
	@Override
	protected void launchMainActivity() {
		Intent intent = new Intent(this, CatechismListActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void initializeSharedPrefs() {	
		super.initializeSharedPrefs();
	}
}
