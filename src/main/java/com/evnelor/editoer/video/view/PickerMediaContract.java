package com.evnelor.editoer.video.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import com.evnelor.editoer.video.entity.PickerMediaParameter;
import com.evnelor.editoer.video.entity.PickerMediaResult;

/**
 * Opens the system picker for videos or pictures and turns its answer into a file path. The
 * request code of the last launch is kept here and handed back in the result.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    private Context context;
    private int requestCode;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        this.context = context.getApplicationContext();
        requestCode = input.requestCode;
        return new Intent(Intent.ACTION_PICK, input.video
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        PickerMediaResult result = new PickerMediaResult();
        result.requestCode = requestCode;
        Uri uri = intent == null ? null : intent.getData();
        if (resultCode != Activity.RESULT_OK || uri == null) return result;
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            // The picked item's own Uri names its row, so no selection is needed.
            try (Cursor c = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) path = c.getString(0);
            }
        }
        if (path == null) return result;
        result.isPicker = true;
        result.resultData.add(new PickerMediaResult.Item(path));
        return result;
    }
}
