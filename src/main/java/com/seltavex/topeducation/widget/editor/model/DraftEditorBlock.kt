/*
 * Mutable holder for one editor block in a draft: a type string, optional text and inline styles,
 * and optional image, video, divider or game payloads.
 */
package com.seltavex.topeducation.widget.editor.model

import com.yuruiyin.richeditor.model.RichEditorBlock

class DraftEditorBlock {
    var blockType: String? = null

    var text: String? = null

    var image: ImageVm? = null

    var video: VideoVm? = null

    var divider: DividerVm? = null

    var game: GameVm? = null

    var inlineStyleEntities: List<RichEditorBlock.InlineStyleEntity>? = null
}
