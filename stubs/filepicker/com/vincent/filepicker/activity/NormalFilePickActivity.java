// Stand-in for the MultiType-FilePicker library, written from the app's callers: picks documents of
// the external storage directory with the suffixes of the "Suffix" extra.
package com.vincent.filepicker.activity;

import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.Locale;

public class NormalFilePickActivity extends BasePickActivity {
    public static final String SUFFIX = "Suffix";
    public static final String RESULT_PICK_FILE = "ResultPickFILE";

    @Override
    protected String[] getSuffixes() {
        return getIntent().getStringArrayExtra(SUFFIX);
    }

    @Override
    protected String getResultKey() {
        return RESULT_PICK_FILE;
    }

    @Override
    protected Parcelable toResult(File file) {
        NormalFile normal = new NormalFile();
        normal.setName(file.getName());
        normal.setPath(file.getAbsolutePath());
        normal.setSize(file.length());
        normal.setDate(file.lastModified());
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            // The MIME type is guessed here from the file extension, and a name with no dot leaves
            // it null; the library reads the type from the file's MediaStore entry.
            normal.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT)));
        }
        return normal;
    }
}
