package com.seltavex.topeducation.business.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltavex.topeducation.R
import io.rong.imkit.fragment.ConversationListFragment

/**
 * The conversation list with the app's empty view (the same rows as the list header, and a
 * "no messages" line).
 */
open class ZJYConversationListFragment : ConversationListFragment() {
    override fun onCreateEmptyView(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(R.layout.layout_msg_empty, parent, false)
}
