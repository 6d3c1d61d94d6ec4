/*
 * Retrofit interface for the app's GET requests. Each method takes its address through @Url, so an
 * absolute address replaces the base URL set on the Retrofit builder, and a relative one is
 * resolved against it. Each method returns a Call whose body Gson fills from the JSON reply.
 */
package app.story.maker.main.core.network

import com.priverex.story.maker.pro.network.pojo.GetAllCategoryRes
import com.priverex.story.maker.pro.network.pojo.GetAllImagesFromCatNameRes
import com.priverex.story.maker.pro.network.pojo.ImageSearchPojo
import com.priverex.story.maker.pro.network.pojo.commonconfig.CommonConfigRes
import com.priverex.story.maker.pro.network.pojo.getcategory.StoryMainResPojo
import com.priverex.story.maker.pro.network.pojo.getjson.MainJsonRes
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** Every call takes the full address that its caller builds. */
interface ApiService {
    @GET
    fun fetch(@Url url: String): Call<CommonConfigRes>

    @GET
    fun getAllCategories(@Url url: String): Call<List<GetAllCategoryRes>>

    @GET
    fun getAllData(@Url url: String): Call<List<GetAllImagesFromCatNameRes>>

    @GET
    fun getStoryMain(@Url url: String): Call<StoryMainResPojo>

    @GET
    fun getJson(@Url url: String): Call<MainJsonRes>

    @GET
    fun search(@Url url: String): Call<List<ImageSearchPojo>>
}
