package com.priverex.story.maker.pro.network.pojo.getjson

class MainJsonRes(var items: List<Item> = ArrayList())

/** One template: its text labels and its photo boxes, in a 1080x1920 space. */
class Item(var labels: List<Label> = ArrayList(), var userImages: List<UserImage> = ArrayList())

class Label(
    var x: Float? = null, var y: Float? = null, var w: Float? = null, var h: Float? = null,
    var lblText: String? = null, var fontName: String? = null, var fontColor: String? = null,
    var fontRotation: Float? = null
)

class UserImage(var x: Float? = null, var y: Float? = null, var w: Float? = null, var h: Float? = null)
