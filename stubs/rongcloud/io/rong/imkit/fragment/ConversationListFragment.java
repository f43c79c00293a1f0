// Stand-in for the RongCloud IM kit (the cloud IM service can't be reached here), written from the
// app's callers. The conversation list: header views from onAddHeaderView(), rows from the adapter
// of onResolveAdapter(), the empty view when there is no conversation; the types listed are the
// query parameters of the address (all types when it names none). A tap opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends UriFragment {
    private ListView mListView;
    private View mEmptyView;
    private ConversationListAdapter mAdapter;

    /** Views put above the conversations. */
    protected List<View> onAddHeaderView() {
        return new ArrayList<>();
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    /** The view shown when there is no conversation. */
    protected View onCreateEmptyView(LayoutInflater inflater, ViewGroup parent) {
        TextView empty = new TextView(parent.getContext());
        empty.setText("暂无会话");
        return empty;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public ListView getListView() {
        return mListView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mListView = new ListView(inflater.getContext());
        root.addView(mListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mEmptyView = onCreateEmptyView(inflater, root);
        if (mEmptyView != null) {
            root.addView(mEmptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            mListView.setEmptyView(mEmptyView);
        }
        for (View header : onAddHeaderView()) mListView.addHeaderView(header);
        mAdapter = onResolveAdapter(inflater.getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (!(item instanceof Conversation)) return;
            Conversation c = (Conversation) item;
            RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                    ConversationListAdapter.titleOf(c));
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reads the conversations again. */
    public void refresh() {
        if (mAdapter == null) return;
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                mAdapter.setData(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, typesOf(getUri()));
    }

    private static Conversation.ConversationType[] typesOf(Uri uri) {
        List<Conversation.ConversationType> types = new ArrayList<>();
        if (uri != null && uri.isHierarchical()) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (uri.getQueryParameter(type.getName()) != null) types.add(type);
            }
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }
}
