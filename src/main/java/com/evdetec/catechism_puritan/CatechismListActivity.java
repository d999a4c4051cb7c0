/*
 * Main screen listing catechism questions from CatechismDBAdapter. Each row shows a label built
 * from the question string and the id, plus the answer text rendered as HTML with tappable links.
 * onCreate sets the log level from the debug preference, opens the database, binds the question
 * cursor to HtmlCursorAdapter, and once per newer version code may pop up the change log. The
 * options menu launches the intro, preferences, change log, ESV notice and about screens.
 * onDestroy closes the cursor and the database.
 */
package com.evdetec.catechism_puritan;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.evdetec.catechism_puritan.database.CatechismDBAdapter;
import com.evdetec.catechism_puritan.utility.AppMgmt;
import com.evdetec.catechism_puritan.utility.PrefsHelper;
import com.evdetec.common.LogHelper;
import com.evdetec.common.LogHelperAdapter;
import com.evdetec.common.LogLevel;
import com.evdetec.common.PrefsActivity;
import com.evdetec.common.PrefsHelperCommon;

public class CatechismListActivity extends ListActivity implements
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private Cursor mCur;
    private HtmlCursorAdapter mListAdapter;
    private CatechismDBAdapter mCatechism;
    private AppMgmt mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setContentView(R.layout.list_view_list);
        } else {
            // requestWindowFeature must come before setContentView; Android throws if a window
            // feature is requested after content is added.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.list_view_list_legacy);
        }

        // Initialize the logger
        LogHelperAdapter.InitializeLogger(this);
        // A true debug preference logs at DEBUG; otherwise only WARN and above.
        LogHelper.setLevel(PrefsHelperCommon.getDebug(getApplicationContext())
                ? LogLevel.DEBUG : LogLevel.WARN);

        // Initialize the app
        setmApp(new AppMgmt(getApplicationContext()));

        mCatechism = new CatechismDBAdapter();

        // The database must be opened before fetchQuestions queries it.
        mCatechism.open(getApplicationContext());

        mCur = mCatechism.fetchQuestions();

        startManagingCursor(mCur);
        if (mCur != null) {
            // On a fresh onCreate mListAdapter is still null, so this only drops an earlier
            // adapter.
            if (mListAdapter != null) {
                mListAdapter = null;
            }
            // from and to pair by position: "_id" fills tvId and "text" fills tvVerseText;
            // CursorAdapter also requires an "_id" column.
            String[] from = new String[]{"_id", "text"};

            int[] to = new int[]{R.id.tvId, R.id.tvVerseText};

            mListAdapter = new HtmlCursorAdapter(this, R.layout.list_view_row,
                    mCur, from, to);

            setListAdapter(mListAdapter);

            // Show change log if any prior version was upgraded
            if (getmApp().getVersionCode() > PrefsHelper.getLastChangeLogVersionViewed(this)) {
                if (PrefsHelper.getShowChangeLogPref(getApplicationContext())) {
                    launchActivity(AlertChangeLogActivity.class);
                }
                PrefsHelper.setLastChangeLogVersionViewed(getApplicationContext(),
                        getmApp().getVersionCode());
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The cursor is closed before the database adapter it came from.
        if (mCur != null)
            mCur.close();
        if (mCatechism != null)
            mCatechism.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            inflater.inflate(R.menu.menu, menu);
        else
            inflater.inflate(R.menu.menu_legacy, menu);

        return true;
    }

    /**
     * Called on each item selection from the options menu.
     *
     * @param featureId
     *            int for the feature menu id
     * @param item
     *            MenuItem object for the menu item selected
     * @return return true to consume the event, false to continue processing to
     *         other listeners
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        // Unmatched ids fall through, and the method still returns true, consuming every
        // selection.
        switch (item.getItemId()) {
            case R.id.menu_intro:
                launchActivity(AlertIntroActivity.class);
                break;
            case R.id.menu_prefs:
                launchActivity(PrefsActivity.class);
                break;
            case R.id.menu_id_change_log:
                launchActivity(AlertChangeLogActivity.class);
                break;
            case R.id.menu_about_esv:
                launchActivity(AlertAboutEsvActivity.class);
                break;
            case R.id.menu_id_about:
                launchActivity(AlertAboutActivity.class);
                break;
        }

        return true;
    }

    private void launchActivity(Class<?> activityClass) {
        startActivity(new Intent(getApplicationContext(), activityClass));
    }

    public void setmApp(AppMgmt mApp) {
        this.mApp = mApp;
    }

    public AppMgmt getmApp() {
        return mApp;
    }

    /**
     * SimpleCursorAdapter calls setViewText for each TextView named in the to array, passing the
     * column value as a string.
     */
    private class HtmlCursorAdapter extends SimpleCursorAdapter {
        public HtmlCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to);
        }

        @Override
        public void setViewText(TextView v, String text) {
            switch (v.getId()) {
                case R.id.tvId:
                    // For an id "5" this yields a space, the question label, " 5" and a trailing
                    // space.
                    v.setText(" " + getResources().getString(R.string.question) + " " + text + " ");
                    break;
                case R.id.tvVerseText:
                    v.setText(text);
                    // Html.fromHtml replaces the plain text set above; LinkMovementMethod makes
                    // links in the answer tappable.
                    v.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
                    v.setClickable(true);
                    v.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
            }
        }

    }
}
