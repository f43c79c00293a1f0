package com.seltavex.topeducation.business.chat

import android.content.Context
import io.rong.imkit.widget.adapter.ConversationListAdapter

/** The rows of the conversation list. */
class CustomConversationListAdapter(context: Context) : ConversationListAdapter(context)
