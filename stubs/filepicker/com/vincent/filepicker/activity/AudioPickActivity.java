// Stand-in for the MultiType-FilePicker library, written from the app's callers: picks audio files
// of the external storage directory. No recorder is offered here ("IsNeedRecorder" is read by
// nothing: there is no microphone).
package com.vincent.filepicker.activity;

import android.os.Parcelable;

import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.File;

public class AudioPickActivity extends BasePickActivity {
    public static final String IS_NEED_RECORDER = "IsNeedRecorder";
    public static final String RESULT_PICK_AUDIO = "ResultPickAudio";
    private static final String[] AUDIO = {"mp3", "m4a", "aac", "wav", "amr", "ogg", "flac"};

    @Override
    protected String[] getSuffixes() {
        return AUDIO;
    }

    @Override
    protected String getResultKey() {
        return RESULT_PICK_AUDIO;
    }

    @Override
    protected Parcelable toResult(File file) {
        AudioFile audio = new AudioFile();
        audio.setName(file.getName());
        audio.setPath(file.getAbsolutePath());
        audio.setSize(file.length());
        audio.setDate(file.lastModified());
        return audio;
    }
}
