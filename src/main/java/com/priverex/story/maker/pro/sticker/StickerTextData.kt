package com.priverex.story.maker.pro.sticker

/** Text, box, place, font, colour and rotation of a text sticker. */
class StickerTextData {
    var text: String? = null
    var width = 0
    var height = 0
    var posX = 0f
    var posY = 0f
    var fontPath: String? = null
    var textColor = 0
    var rotation = 0f
}
