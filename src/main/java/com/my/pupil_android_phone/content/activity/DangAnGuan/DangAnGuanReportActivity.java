/*
 * Reuses the PK report screen whole and changes only its title image to the archive's.
 */
package com.my.pupil_android_phone.content.activity.DangAnGuan;

import android.os.Bundle;

import com.my.pupil_android_phone.content.R;
import com.my.pupil_android_phone.content.activity.RenWuTa.RenWuTaPkReportActivity;

/**
 * An archive report: asks the server for the report page of the row it was opened on (its
 * extras, 320) and shows it, as the PK report screen does when no page is given.
 */
public class DangAnGuanReportActivity extends RenWuTaPkReportActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mimgTitle exists only after BaseActivity.onCreate has run, so the title is set after
		// super.
		setMimgTitle(R.drawable.title_danganguan);
	}
}
