/*
 * Declares the backend calls as a Retrofit interface: each method returns an unstarted Call, and
 * the request is sent only when the caller enqueues or executes it. NetworkProvider.ptdApi builds
 * the implementation, so every call goes out with the stored Bearer token and its callbacks run on
 * the main thread. Typed replies are converted by Gson, so model property names must match the
 * reply's keys. Calls typed as ResponseBody leave the body unparsed.
 */
package taldarel.networking

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import taldarel.model.AdherenceChart
import taldarel.model.AdherenceChartPostResult
import taldarel.model.AdminForm
import taldarel.model.Assessment
import taldarel.model.AssessmentVideo
import taldarel.model.Attachment
import taldarel.model.Dashboard
import taldarel.model.ExerciseResult
import taldarel.model.FoodDiaryDrink
import taldarel.model.FoodDiaryPayload
import taldarel.model.Habit
import taldarel.model.HabitEvent
import taldarel.model.MessageHistory
import taldarel.model.MessengerChannelContainer
import taldarel.model.MyFitnessPal
import taldarel.model.Program
import taldarel.model.ProgramListItem
import taldarel.model.ProgressPhoto
import taldarel.model.ResultRecord
import taldarel.model.ResultTracking
import taldarel.model.ResultTrackingPostResult
import taldarel.model.ScheduleEvent
import taldarel.model.ScheduleEvents
import taldarel.model.Token
import taldarel.model.Trainer
import taldarel.model.User
import taldarel.model.UserImageResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's REST calls. Calls about one client of one trainer live under
 * trainers/{trainer}/clients/{client}; dates travel as query or form values in the formats of
 * DateExtensions (serverDateTime for schedule times, serverDate for days).
 */
interface PtdAPI {

    // Account

    @FormUrlEncoded
    @POST("auth/login")
    fun login(@Field("email") email: String, @Field("password") password: String, @Field("bundle") bundle: String): Call<Token>

    /**
     * Sends no body; the current token travels in the header that NetworkProvider adds, and the
     * reply carries the replacement token.
     */
    @POST("auth/refresh")
    fun jwtRefresh(): Call<Token>

    /**
     * The returned User includes the access flags that decide which features the user can reach.
     */
    @GET("user")
    fun getUserProfile(): Call<User>

    /**
     * Lists the trainers linked to the signed-in account.
     */
    @GET("user/trainers")
    fun getTrainers(): Call<List<Trainer>>

    /**
     * Lists the clients linked to the signed-in account as User objects.
     */
    @GET("user/clients")
    fun getClients(): Call<List<User>>

    /**
     * Sends the platform and the push token as form fields; the reply body is not parsed.
     */
    @FormUrlEncoded
    @POST("user/push-token")
    fun registerNotificationToken(@Field("platform") platform: String, @Field("token") token: String): Call<ResponseBody>

    @Multipart
    @POST("user/profile-image")
    fun uploadProfileImage(@Part image: MultipartBody.Part): Call<UserImageResponse>

    // Dashboard and schedule

    @GET("trainers/{trainer}/clients/{client}/dashboard")
    fun getDashboard(@Path("trainer") trainer: Int, @Path("client") client: Int, @Query("date") date: String): Call<Dashboard>

    /**
     * Gson reads the bare number body as an Int.
     */
    @GET("messenger/unread-count")
    fun getUnreadMessageCount(): Call<Int>

    /**
     * Takes no date range and returns only the events the server counts as upcoming.
     */
    @GET("trainers/{trainer}/clients/{client}/schedule/upcoming")
    fun getScheduleLite(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<ScheduleEvents>

    /**
     * Both bounds are sent as query strings, so the caller formats them before the call.
     */
    @GET("trainers/{trainer}/clients/{client}/schedule")
    fun getScheduleRange(@Path("trainer") trainer: Int, @Path("client") client: Int, @Query("start") start: String, @Query("end") end: String): Call<ScheduleEvents>

    /**
     * Fetches a single event by id within the given trainer and client.
     */
    @GET("trainers/{trainer}/clients/{client}/schedule/{id}")
    fun getScheduleEvent(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("id") id: Int): Call<ScheduleEvent>

    /**
     * All three fields are required strings; an empty note is still sent, as an empty value.
     */
    @FormUrlEncoded
    @POST("trainers/{trainer}/clients/{client}/schedule")
    fun scheduleAddClientEvent(@Path("trainer") trainer: Int, @Path("client") client: Int, @Field("date") date: String, @Field("title") title: String, @Field("note") note: String): Call<ResponseBody>

    /**
     * HabitEvent.checkedIn reads this value back through CheckInState.type, so any string other
     * than those types comes back as Missed.
     */
    @FormUrlEncoded
    @POST("trainers/{trainer}/clients/{client}/schedule/{id}/checkin")
    fun scheduleEventCheckin(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("id") id: Int, @Field("checked_in_as") checkedInAs: String): Call<ResponseBody>

    /**
     * Sends the new date as a form field; the schedule and dashboard replies carry
     * user_can_move_events, which says whether moving is allowed.
     */
    @FormUrlEncoded
    @POST("trainers/{trainer}/clients/{client}/schedule/{id}/move")
    fun scheduleMoveClientEvent(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("id") id: Int, @Field("date") date: String): Call<ResponseBody>

    /**
     * Deletes the event by id; the reply body is not parsed.
     */
    @DELETE("trainers/{trainer}/clients/{client}/schedule/{id}")
    fun scheduleDeleteClientEvent(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("id") id: Int): Call<ResponseBody>

    // Programs and workout results

    @GET("trainers/{trainer}/clients/{client}/programs")
    fun getPrograms(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<ProgramListItem>>

    /**
     * Sends the search term and the filter as query values; results use the same list item type as
     * getPrograms.
     */
    @GET("trainers/{trainer}/clients/{client}/programs/search")
    fun programSearch(@Path("trainer") trainer: Int, @Path("client") client: Int, @Query("term") term: String, @Query("filter") filter: String): Call<List<ProgramListItem>>

    /**
     * Uses the same path as getProgramForEvent, but without the event query.
     */
    @GET("trainers/{trainer}/clients/{client}/programs/{programId}")
    fun getProgram(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("programId") programId: Int): Call<Program>

    /**
     * Adds event_id as a query value to the plain program request.
     */
    @GET("trainers/{trainer}/clients/{client}/programs/{programId}")
    fun getProgramForEvent(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("programId") programId: Int, @Query("event_id") eventId: String): Call<Program>

    /**
     * Fetches the results without a scope query.
     */
    @GET("trainers/{trainer}/clients/{client}/exercises/{detailId}/results")
    fun getExerciseResults(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("detailId") detailId: Int): Call<ExerciseResult>

    /**
     * The scope query is fixed in the relative URL, so only the path values change from one call
     * to the next.
     */
    @GET("trainers/{trainer}/clients/{client}/exercises/{detailId}/results?scope=program")
    fun getExerciseResultsProgramOnly(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("detailId") detailId: Int): Call<ExerciseResult>

    /**
     * Gson writes the record as the JSON body; the reply holds the saved record, which may be
     * null.
     */
    @POST("trainers/{trainer}/clients/{client}/exercises/{detailId}/results")
    fun exerciseResultsAddRecord(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("detailId") detailId: Int, @Body record: ResultRecord): Call<ResultTrackingPostResult>

    /**
     * The target record is identified by date and set_number in the query, while the body holds
     * the new values; ResultRecord.set_number is nullable, so the caller must supply an Int.
     */
    @PUT("trainers/{trainer}/clients/{client}/exercises/{detailId}/results")
    fun exerciseResultsEditRecord(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("detailId") detailId: Int, @Query("date") date: String, @Query("set_number") setNumber: Int, @Body record: ResultRecord): Call<ResultTrackingPostResult>

    /**
     * Uses the same date and set_number key as the edit call.
     */
    @DELETE("trainers/{trainer}/clients/{client}/exercises/{detailId}/results")
    fun exerciseResultsDeleteRecord(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("detailId") detailId: Int, @Query("date") date: String, @Query("set_number") setNumber: Int): Call<ResponseBody>

    /**
     * The video part must carry its own form name and file name.
     */
    @Multipart
    @POST("trainers/{trainer}/clients/{client}/exercises/{detailId}/form-video")
    fun uploadExerciseFormVideo(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("detailId") detailId: Int, @Part video: MultipartBody.Part): Call<ResponseBody>

    // Coaching

    @GET("trainers/{trainer}/clients/{client}/coaching/videos")
    fun getCoachingVideos(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<Attachment>>

    /**
     * Unlike the other coaching lists, the reply here is typed as nullable, so callers must handle
     * a null body.
     */
    @GET("trainers/{trainer}/clients/{client}/coaching/pdfs")
    fun getCoachingPdfs(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<Attachment>?>

    /**
     * Returns document attachments, with the same Attachment shape as the other coaching lists.
     */
    @GET("trainers/{trainer}/clients/{client}/coaching/docs")
    fun getCoachingDocs(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<Attachment>>

    /**
     * Returns spreadsheet attachments in the same shape.
     */
    @GET("trainers/{trainer}/clients/{client}/coaching/spreadsheets")
    fun getCoachingSpreadsheets(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<Attachment>>

    /**
     * Sends the search text as the query value and returns matching attachments of any kind.
     */
    @GET("trainers/{trainer}/clients/{client}/coaching/search")
    fun coachingSearch(@Path("trainer") trainer: Int, @Path("client") client: Int, @Query("query") query: String): Call<List<Attachment>>

    // Assessments and forms

    @GET("trainers/{trainer}/clients/{client}/assessments")
    fun getAssessments(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<Assessment>>

    /**
     * Path values bind by name, not by position, so testId comes first in this signature while the
     * upload below takes sheetId first.
     */
    @GET("trainers/{trainer}/clients/{client}/assessments/sheets/{sheetId}/tests/{testId}/video")
    fun getAssessmentsVideo(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("testId") testId: String, @Path("sheetId") sheetId: String): Call<AssessmentVideo>

    /**
     * The sheet and test ids are strings, matching the sheetId and testId in
     * WebviewAssessmentResponse.
     */
    @Multipart
    @POST("trainers/{trainer}/clients/{client}/assessments/sheets/{sheetId}/tests/{testId}/video")
    fun uploadAssessmentVideo(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("sheetId") sheetId: String, @Path("testId") testId: String, @Part video: MultipartBody.Part): Call<ResponseBody>

    /**
     * AdminForm is Comparable by first live date, so callers can sort the list directly.
     */
    @GET("trainers/{trainer}/clients/{client}/forms")
    fun getForms(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<AdminForm>>

    // Messenger

    @GET("messenger/channels")
    fun getMessengerChannels(): Call<MessengerChannelContainer>

    /**
     * Fetches the history of one channel, addressed by its string id.
     */
    @GET("messenger/channels/{channelId}/messages")
    fun getMessengerChannelHistory(@Path("channelId") channelId: String): Call<MessageHistory>

    /**
     * The key and type parts are named RequestBody values sent alongside the file, whose part
     * carries its own name.
     */
    @Multipart
    @POST("messenger/channels/{channelId}/media")
    fun uploadMessengerMedia(@Path("channelId") channelId: String, @Part("key") key: RequestBody, @Part("type") type: RequestBody, @Part file: MultipartBody.Part): Call<ResponseBody>

    // Tracking

    @GET("trainers/{trainer}/clients/{client}/adherence")
    fun getAdherenceChart(@Path("trainer") trainer: Int, @Path("client") client: Int, @Query("date") date: String): Call<List<AdherenceChart>>

    /**
     * Posts one dated row of the chart as JSON; success in the reply may be null.
     */
    @POST("trainers/{trainer}/clients/{client}/adherence")
    fun updateAdherenceChart(@Path("trainer") trainer: Int, @Path("client") client: Int, @Body chart: AdherenceChart): Call<AdherenceChartPostResult>

    /**
     * Lists the client's habits; each habit's events come from getHabitEvents.
     */
    @GET("trainers/{trainer}/clients/{client}/habits")
    fun getHabits(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<Habit>>

    /** A habit's events are schedule events: they are checked in through scheduleEventCheckin. */
    @GET("trainers/{trainer}/clients/{client}/habits/{habitId}/events")
    fun getHabitEvents(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("habitId") habitId: Int): Call<List<HabitEvent>>

    /**
     * Lists the client's progress photos.
     */
    @GET("trainers/{trainer}/clients/{client}/progress-photos")
    fun getProgressPhotos(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<ProgressPhoto>>

    /**
     * The date and caption go in the query string rather than in the multipart body, which carries
     * only the photo.
     */
    @Multipart
    @POST("trainers/{trainer}/clients/{client}/progress-photos")
    fun uploadProgressPhoto(@Path("trainer") trainer: Int, @Path("client") client: Int, @Query("date") date: String, @Query("caption") caption: String, @Part photo: MultipartBody.Part): Call<ResponseBody>

    /**
     * Deletes one photo by id; the reply body is not parsed.
     */
    @DELETE("trainers/{trainer}/clients/{client}/progress-photos/{id}")
    fun deleteProgressPhoto(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("id") id: Int): Call<ResponseBody>

    /**
     * Lists every results sheet, each with its columns and records.
     */
    @GET("trainers/{trainer}/clients/{client}/results-tracking")
    fun getResultsTracking(@Path("trainer") trainer: Int, @Path("client") client: Int): Call<List<ResultTracking>>

    /**
     * Fetches one results sheet by id.
     */
    @GET("trainers/{trainer}/clients/{client}/results-tracking/{id}")
    fun getResultsTrackingItem(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("id") id: Int): Call<ResultTracking>

    /**
     * Works like exerciseResultsAddRecord, but against a results sheet id.
     */
    @POST("trainers/{trainer}/clients/{client}/results-tracking/{id}/records")
    fun resultsTrackingAddRecord(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("id") id: Int, @Body record: ResultRecord): Call<ResultTrackingPostResult>

    /**
     * Identifies the target record by date and set_number, as the exercise edit call does.
     */
    @PUT("trainers/{trainer}/clients/{client}/results-tracking/{id}/records")
    fun resultsTrackingEditRecord(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("id") id: Int, @Query("date") date: String, @Query("set_number") setNumber: Int, @Body record: ResultRecord): Call<ResultTrackingPostResult>

    /**
     * Deletes the record matching the date and set_number.
     */
    @DELETE("trainers/{trainer}/clients/{client}/results-tracking/{id}/records")
    fun resultsTrackingDeleteRecord(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("id") id: Int, @Query("date") date: String, @Query("set_number") setNumber: Int): Call<ResponseBody>

    // Food diary

    @GET("trainers/{trainer}/clients/{client}/food-diary")
    fun getFoodDiary(@Path("trainer") trainer: Int, @Path("client") client: Int, @Query("date") date: String): Call<FoodDiaryPayload>

    /**
     * Fetches the linked diary's meals for the date sent in the query.
     */
    @GET("trainers/{trainer}/clients/{client}/food-diary/mfp")
    fun getFoodDiaryMyFitnessPal(@Path("trainer") trainer: Int, @Path("client") client: Int, @Query("date") date: String): Call<MyFitnessPal>

    /**
     * Posts one day's drink counts as JSON.
     */
    @POST("trainers/{trainer}/clients/{client}/food-diary/drinks")
    fun saveFoodDiaryDrinks(@Path("trainer") trainer: Int, @Path("client") client: Int, @Body drinks: FoodDiaryDrink): Call<ResponseBody>

    /**
     * The body is a raw RequestBody, so the caller sets both its content and its media type.
     */
    @POST("trainers/{trainer}/clients/{client}/food-diary/entries")
    fun foodDiaryAddEntry(@Path("trainer") trainerId: Int, @Path("client") clientId: Int, @Query("date") date: String, @Body body: RequestBody): Call<ResponseBody>

    /**
     * The photo variant posts to the same path as multipart, with food_items sent as a RequestBody
     * part.
     */
    @Multipart
    @POST("trainers/{trainer}/clients/{client}/food-diary/entries")
    fun foodDiaryAddEntryPhoto(@Path("trainer") trainerId: Int, @Path("client") clientId: Int, @Query("date") date: String, @Part("name") entryName: RequestBody, @Part("description") entryDescription: RequestBody, @Part("food_items") foodItems: RequestBody, @Part eatenPhoto: MultipartBody.Part): Call<ResponseBody>

    /**
     * Edits also use POST, on the entry's own path, with the same raw-body convention as adding an
     * entry.
     */
    @POST("trainers/{trainer}/clients/{client}/food-diary/entries/{entryId}")
    fun foodDiaryEditEntry(@Path("trainer") trainerId: Int, @Path("client") clientId: Int, @Path("entryId") entryId: Int, @Query("date") date: String, @Body body: RequestBody): Call<ResponseBody>

    /**
     * Mirrors foodDiaryAddEntryPhoto for an existing entry.
     */
    @Multipart
    @POST("trainers/{trainer}/clients/{client}/food-diary/entries/{entryId}")
    fun foodDiaryEditEntryPhoto(@Path("trainer") trainerId: Int, @Path("client") clientId: Int, @Path("entryId") entryId: Int, @Query("date") date: String, @Part("name") entryName: RequestBody, @Part("description") entryDescription: RequestBody, @Part("food_items") foodItems: RequestBody, @Part eatenPhoto: MultipartBody.Part): Call<ResponseBody>

    /**
     * Deletes an entry by id alone, with no date query.
     */
    @DELETE("trainers/{trainer}/clients/{client}/food-diary/entries/{entryId}")
    fun deleteFoodDiaryEntry(@Path("trainer") trainer: Int, @Path("client") client: Int, @Path("entryId") entryId: Int): Call<ResponseBody>
}
