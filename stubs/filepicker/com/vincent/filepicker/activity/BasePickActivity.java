// Stand-in for the MultiType-FilePicker library, written from the app's callers: lists the files of
// the external storage directory that end in one of the suffixes asked, lets the user tick up to
// "MaxNumber" of them, and returns them on "Done".
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class BasePickActivity extends Activity {
    public static final String MAX_NUMBER = "MaxNumber";
    private static final int MAX_DEPTH = 6;

    protected final List<File> mFiles = new ArrayList<>();
    private int mMaxNumber;
    private ListView mListView;
    private TextView mCount;

    /** Suffixes (without the dot) of the files listed; null lists every file. */
    protected abstract String[] getSuffixes();

    /** The extra that carries the picked files back. */
    protected abstract String getResultKey();

    protected abstract Parcelable toResult(File file);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxNumber = getIntent().getIntExtra(MAX_NUMBER, 9);
        // The stub finds files by walking the external storage directory, going at most six
        // folders deep and skipping folders whose name starts with a dot, and lists them newest
        // first. The library queries the media store instead, so the files listed here can differ
        // from what it would show.
        collect(Environment.getExternalStorageDirectory(), getSuffixes(), 0);
        Collections.sort(mFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        mCount = new TextView(this);
        bar.addView(mCount, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> finishWithResult());
        bar.addView(done);
        root.addView(bar);
        List<String> names = new ArrayList<>();
        for (File f : mFiles) names.add(f.getName());
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListView.isItemChecked(position) && mListView.getCheckedItemCount() > mMaxNumber) {
                mListView.setItemChecked(position, false);
            }
            showCount();
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        showCount();
    }

    private void showCount() {
        mCount.setText(mListView.getCheckedItemCount() + "/" + mMaxNumber);
    }

    private void finishWithResult() {
        ArrayList<Parcelable> picked = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mFiles.size(); i++) {
            if (checked.get(i)) picked.add(toResult(mFiles.get(i)));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(getResultKey(), picked));
        finish();
    }

    private void collect(File dir, String[] suffixes, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH && !f.getName().startsWith(".")) collect(f, suffixes, depth + 1);
            } else if (matches(f.getName(), suffixes)) {
                mFiles.add(f);
            }
        }
    }

    private static boolean matches(String name, String[] suffixes) {
        if (suffixes == null) return true;
        String lower = name.toLowerCase(Locale.ROOT);
        for (String s : suffixes) {
            if (lower.endsWith("." + s.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }
}
