/*
 * Gives Gson the StoryMainPojo type for parsing the category JSON that StoryDetailListActivity
 * reads from preferences.
 */
package com.priverex.story.maker.pro.module.instastory.framelist;

import com.google.gson.reflect.TypeToken;
import com.priverex.story.maker.pro.network.pojo.getcategory.StoryMainPojo;

public final class StoryMainPojoTypeToken extends TypeToken<StoryMainPojo> {
}
