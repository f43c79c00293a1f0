/*
 * Extends the kit's conversation fragment only to fill in its address before the view is built.
 */
package com.seltavex.topeducation.business.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.rong.imkit.fragment.ConversationFragment

/**
 * The chat of the conversation that the hosting activity's address names.
 */
class CustomConversationFragment : ConversationFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // An address that is already set is kept. When there is no activity or no intent data, uri
        // stays null.
        if (uri == null) uri = activity?.intent?.data
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
