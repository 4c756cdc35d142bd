package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LFilePicker library (com.leon.lfilepickerlibrary.LFilePicker), which no
 * package registry serves. The library opens its own file-browser screen; this stand-in asks the
 * host instead: start() sends an ACTION_GET_CONTENT intent for result with the activity's request
 * code, limited to the filter's file types. As with the library, the chosen files' paths come back
 * to the activity's onActivityResult as a string list under Constant.RESULT_INFO. Only the members
 * the app calls.
 */
public class LFilePicker {
    private Activity mActivity;
    private int mRequestCode;
    private String mTitle;
    private boolean mMutilyMode;
    private String[] mFileFilter = {};

    public LFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        mTitle = title;
        return this;
    }

    public LFilePicker withMutilyMode(boolean isMutily) {
        mMutilyMode = isMutily;
        return this;
    }

    public LFilePicker withFileFilter(String[] fileFilter) {
        mFileFilter = fileFilter;
        return this;
    }

    public void start() {
        List<String> types = new ArrayList<>();
        for (String suffix : mFileFilter) {
            // Unlike the library, which matches file names against these suffixes itself, each
            // suffix here loses its first character and is turned into a MIME type, and a suffix
            // the type map does not know is dropped.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.substring(1));
            if (type != null) {
                types.add(type);
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMutilyMode);
        intent.putExtra(Intent.EXTRA_TITLE, mTitle);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
