package taldarel.networking

import taldarel.model.FoodItemSearchResults
import taldarel.model.FoodItemSuggestions

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The food database: foods named in a free-text meal description, and an instant search that
 * answers common foods and branded items apart.
 */
interface NutritionixAPI {

    @FormUrlEncoded
    @POST("natural/nutrients")
    fun getFoodItemSuggestions(@Field("query") query: String): Call<FoodItemSuggestions?>

    @GET("search/instant")
    fun getFoodItemSearch(@Query("query") query: String): Call<FoodItemSearchResults?>
}
