// Stand-in for the RongCloud IM kit (the cloud IM service can't be reached here), written from the
// app's callers. One conversation: its stored messages, a text box that sends text messages and an
// album button ("图片") that sends a picked picture as an image message (copied to the app's cache,
// as the kit does before it sends).
// The conversation comes from the address rong://<package>/conversation/<type>?targetId=.. (set,
// or the activity's intent data).
package io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends UriFragment {
    private static final int SHOWN = 200;
    private static final int REQUEST_ALBUM = 7301;

    private Conversation.ConversationType mType;
    private String mTargetId;
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;

    public Conversation.ConversationType getConversationType() {
        return mType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getUri();
        if (uri != null && uri.getLastPathSegment() != null) {
            mType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = uri.getQueryParameter("targetId");
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(inflater.getContext());
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        mInput = new EditText(inflater.getContext());
        mInput.setId(io.rong.imkit.R.id.et_input);
        bar.addView(mInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        bar.addView(send);
        Button album = new Button(inflater.getContext());
        album.setText("图片");
        album.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM));
        bar.addView(album);
        root.addView(bar);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        if (mType == null || mTargetId == null) return;
        File file = new File(requireContext().getCacheDir(), "rc_image_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException e) {
            return;
        }
        Uri local = Uri.fromFile(file);
        // The picked file is copied as it is and passed as both thumbnail and local image, while
        // the kit sends a compressed picture with its own smaller thumbnail.
        send(Message.obtain(mTargetId, mType, ImageMessage.obtain(local, local)));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mType == null || mTargetId == null) return;
        RongIM.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
        showMessages();
    }

    private void sendText() {
        String text = mInput.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || mType == null || mTargetId == null) return;
        mInput.setText("");
        send(Message.obtain(mTargetId, mType, TextMessage.obtain(text)));
    }

    private void send(Message message) {
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
            }

            @Override
            public void onSuccess(Message m) {
                showMessages();
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void showMessages() {
        // Only the latest 200 messages are read, on each resume and after each successful send,
        // while the kit loads older history page by page as the user scrolls back.
        RongIMClient.getInstance().getLatestMessages(mType, mTargetId, SHOWN, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<String> lines = new ArrayList<>();
                for (Message m : messages) lines.add(ConversationListAdapter.summaryOf(m.getContent()));
                Collections.reverse(lines);
                mAdapter.clear();
                mAdapter.addAll(lines);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
