/*
 * Base for pop-up screens built on the alert layout. setTitle, setSubTitle and setText look up
 * views in that layout, so they work only after onCreate has set it. The two header setters each
 * store their own part and then redraw the one shared header view from both stored parts.
 */
package com.evdetec.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A pop-up screen with a header (title and subtitle) and an HTML text body.
 */
public class AlertBaseActivity extends Activity {

	// Subclasses clear this before setText to show the text left-aligned.
	protected boolean mAlignTextCentered = true;

	/**
	 * Both header parts start empty, so showHeader can draw the header whichever part is set
	 * first.
	 */
	private CharSequence mHeaderTitle = "";
	private CharSequence mHeaderSubTitle = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alert);
	}

	@Override
	public void setTitle(CharSequence title) {
		mHeaderTitle = title;
		showHeader();
	}

	public void setSubTitle(CharSequence subTitle) {
		mHeaderSubTitle = subTitle;
		showHeader();
	}

	/**
	 * An empty subtitle shows the title alone; otherwise the title and subtitle go on two lines,
	 * e.g. the app name and "Version 1.0" become name + "\nVersion 1.0".
	 */
	private void showHeader() {
		((TextView) findViewById(R.id.tv_header)).setText(mHeaderSubTitle.length() == 0
				? mHeaderTitle : mHeaderTitle + "\n" + mHeaderSubTitle);
	}

	public void setText(String html) {
		TextView body = findViewById(R.id.tv_dummy);
		// The flag is read on each call, so a change takes effect only if made before setText.
		body.setGravity(mAlignTextCentered ? Gravity.CENTER_HORIZONTAL : Gravity.START);
		body.setText(Html.fromHtml(html));
	}
}
