package com.priverex.story.maker.pro.network.pojo.getcategory

class StoryMainResPojo(var items: List<StoryItem> = ArrayList())

class StoryItem(var data: ArrayList<StoryMainPojo> = ArrayList())

/** A story category: its id, name and number of templates. */
class StoryMainPojo(var cid: Int = 0, var name: String? = null, var count: Int = 0)
