// Replacement backend's routes and in-memory data: answers each PtdAPI and NutritionixAPI call from seed.json and from what the app posted,
// and in the app's process keeps what the app publishes on the realtime stand-in's messenger channels.
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import io.ably.lib.realtime.AblyRealtime
import io.ably.lib.realtime.Channel
import io.ably.lib.types.Message
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.util.Base64
import java.util.Date
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

private const val DATE = "E d MMM yy"
private const val DATE_TIME = "E MMM d yyyy h:mm:ss a"

class Backend(private val base: String) {
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val secret = "replacement-server".toByteArray()
    private val routes = mutableListOf<Triple<String, Regex, (Request, List<String>) -> Any?>>()
    private val files = HashMap<String, Pair<String, ByteArray>>()
    private val db: JsonObject
    private var nextId = 1000
    /** The realtime stand-in's channels joined by name, when the backend runs in the app's process. */
    private var realtime = emptyMap<String, Channel>()

    private class Ctx(val r: Request, val p: List<String>, val trainer: JsonObject, val c: JsonObject)

    fun handle(r: Request): Reply = synchronized(this) {
        val (_, regex, handler) = routes.firstOrNull { it.first == r.method && it.second.matches(r.path) } ?: throw Fail(404, "Not Found")
        val result = handler(r, regex.matchEntire(r.path)!!.groupValues.drop(1))
        result as? Reply ?: Reply(200, gson.toJson(result).toByteArray())
    }

    private fun on(method: String, pattern: String, handler: (Request, List<String>) -> Any?) {
        routes += Triple(method, Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)")), handler)
    }

    /** A call about one client of one trainer, refused as the backend does when the pair doesn't hold. */
    private fun forClient(method: String, pattern: String, handler: Ctx.() -> Any?) =
        on(method, "trainers/{t}/clients/{c}/$pattern") { r, p ->
            val user = auth(r).int("id")
            val trainer = users().firstOrNull { it.str("id") == p[0] && it.str("type") == "trainer" }
            val clients = trainer?.arr("clients")?.map { it.asString }.orEmpty()
            if (user.toString() != p[0] && !(user.toString() == p[1] && p[1] in clients))
                throw Fail(404, "User is not trainer or client of trainer")
            if (p[1] !in clients) throw Fail(404, "Client not found for trainer")
            Ctx(r, p.drop(2), trainer!!, db.obj("clients").obj(p[1])).handler()
        }

    init {
        val seed = Backend::class.java.getResourceAsStream("seed.json")!!.reader().use { JsonParser.parseReader(it) }
        db = resolve(seed).asJsonObject
        db.obj("files").entrySet().forEach { (name, text) -> files[name] = mime(name) to text.asString.toByteArray() }
        files["video-thumb.png"] = "image/png" to Backend::class.java.getResourceAsStream("video-thumb.png")!!.use { it.readBytes() }
        val ok = JsonObject()

        // Account
        on("POST", "auth/login") { r, _ ->
            val user = users().firstOrNull { it.str("email").equals(r.field("email"), true) && it.str("password") == r.field("password") }
                ?: throw Fail(401, "Invalid email or password")
            if (!user.bool("subscribed")) throw Fail(403, "No active subscription")
            obj("token" to token(user))
        }
        on("POST", "auth/refresh") { r, _ -> obj("token" to token(auth(r))) }
        on("GET", "user") { r, _ -> userJson(auth(r)) }
        on("GET", "user/trainers") { r, _ ->
            val id = auth(r).str("id")
            users().filter { it.str("type") == "trainer" && (it.str("id") == id || it.arr("clients").any { c -> c.asString == id }) }
                .map { obj("trainer_id" to it.int("id"), "first_name" to it.str("first_name"), "last_name" to it.str("last_name"), "trainer_image" to it.str("image")) }
        }
        on("GET", "user/clients") { r, _ -> auth(r).arr("clients").map { id -> userJson(users().first { it.str("id") == id.asString }) } }
        on("POST", "user/push-token") { r, _ -> auth(r).addProperty("push_token", r.field("token")); ok }
        on("POST", "user/profile-image") { r, _ ->
            val url = store(r.parts.getValue("user_image"))
            auth(r).addProperty("image", url)
            obj("image_url" to url)
        }
        on("GET", "files/{name}") { _, p -> files[p[0]]?.let { Reply(200, it.second, it.first) } ?: throw Fail(404, "Not Found") }

        // Dashboard and schedule
        forClient("GET", "dashboard") {
            val day = day(r.query["date"])
            val week = weekDays(r.query["date"]).let { days -> events().filter { day(it.str("date")) in days } }
            obj("user_can_move_events" to c.bool("can_move_events"),
                "today" to events().filter { day(it.str("date")) == day }.map { eventJson(it) },
                "completion_widgets" to c.arr("widgets").objs().map { w ->
                    val ofType = week.filter { it.str("type") == w.str("type") }
                    val (done, open) = ofType.partition { it.str("checked_in_as") in listOf("yes", "no") }
                    obj("title" to w.str("title"), "complete" to done.size, "missed" to open.count { parse(it.str("date")) < Date() },
                        "upcoming" to open.count { parse(it.str("date")) >= Date() })
                },
                "about_trainer" to (trainer.str("about") ?: ""))
        }
        on("GET", "messenger/unread-count") { r, _ -> val id = auth(r).int("id"); channels(id).sumOf { unread(it, id).size } }
        forClient("GET", "schedule/upcoming") { schedule(events().filter { parse(it.str("date")) >= Date() }) }
        forClient("GET", "schedule") {
            val start = parse(r.query["start"])
            val end = parse(r.query["end"])
            schedule(events().filter { parse(it.str("date")).let { d -> d >= start && d < end } })
        }
        forClient("GET", "schedule/{id}") { eventJson(find("events", p[0])) }
        forClient("POST", "schedule") {
            c.arr("events").add(obj("id" to nextId++, "date" to dateTime(r.field("date")), "checked_in_as" to "", "note" to r.field("note"),
                "title" to r.field("title"), "type" to "Client", "sub_type" to ""))
            ok
        }
        forClient("POST", "schedule/{id}/checkin") { find("events", p[0]).addProperty("checked_in_as", r.field("checked_in_as")); ok }
        forClient("POST", "schedule/{id}/move") {
            if (!c.bool("can_move_events")) throw Fail(403, "Events can't be moved")
            find("events", p[0]).addProperty("date", dateTime(r.field("date")))
            ok
        }
        forClient("DELETE", "schedule/{id}") { c.arr("events").remove(find("events", p[0])); ok }

        // Programs and workout results
        forClient("GET", "programs") { c.arr("programs").objs().map { listItem(it, null) } }
        forClient("GET", "programs/search") {
            val term = r.query["term"].orEmpty()
            if (term.isBlank()) listOf() else c.arr("programs").objs().flatMap { program ->
                listOfNotNull(listItem(program, null).takeIf { program.str("name")!!.contains(term, true) }) +
                    program.arr("workouts").objs().filter { w -> w.str("title")!!.contains(term, true) || exercises(w).any { it.str("name")!!.contains(term, true) } }
                        .map { listItem(program, it) }
            }
        }
        forClient("GET", "programs/{id}") {
            val program = find("programs", p[0])
            obj("program_id" to program.int("id"), "title" to program.str("name"), "instructions" to program.str("instructions"),
                "attachments" to program.arr("attachments"), "workouts" to program.arr("workouts"), "descriptions" to program.arr("descriptions"),
                "results" to exercises(program).associate { it.str("detail_id") to exerciseResult(it.int("detail_id"), false) })
        }
        forClient("GET", "exercises/{detail}/results") { exerciseResult(p[0].toInt(), r.query["scope"] == "program") }
        forClient("POST", "exercises/{detail}/results") { addRecord(results(p[0].toInt()).arr("records"), r.json, p[0].toInt()) }
        forClient("PUT", "exercises/{detail}/results") { editRecord(results(p[0].toInt()).arr("records")) }
        forClient("DELETE", "exercises/{detail}/results") { results(p[0].toInt()).arr("records").remove(record(results(p[0].toInt()).arr("records"))); ok }
        forClient("POST", "exercises/{detail}/form-video") { results(p[0].toInt()).addProperty("form_video_url", store(r.parts.getValue("exercise_form_video"))); ok }

        // Coaching, assessments and forms
        for ((path, type) in listOf("videos" to "video", "pdfs" to "pdf", "docs" to "doc", "spreadsheets" to "spreadsheet"))
            forClient("GET", "coaching/$path") { c.arr("coaching").filter { it.asJsonObject.str("type") == type } }
        forClient("GET", "coaching/search") { c.arr("coaching").filter { it.asJsonObject.str("name")!!.contains(r.query["query"].orEmpty(), true) } }
        forClient("GET", "assessments") { c.arr("assessments") }
        forClient("GET", "assessments/sheets/{sheet}/tests/{test}/video") { obj("url" to c.obj("assessment_videos").str("${p[0]}/${p[1]}")) }
        forClient("POST", "assessments/sheets/{sheet}/tests/{test}/video") {
            c.obj("assessment_videos").addProperty("${p[0]}/${p[1]}", store(r.parts.getValue("assessment_technique_video")))
            ok
        }
        forClient("GET", "forms") { c.arr("forms") }
        // The pages of forms and assessments, opened in a WebView: they save here and answer through androidApp.postMessage
        on("GET", "pages/{client}/{kind}/{id}") { _, p ->
            val item = pageItem(p)
            val tests = item.arr("tests").objs().joinToString("") {
                "<button onclick=\"androidApp.postMessage(JSON.stringify({event:'recordVideo',sheetId:String(sheet),testId:'${it.str("id")}'}))\">${it.str("name")}</button>"
            }
            Reply(200, PAGE.format(item.str("name"), item.arr("record_sheets").objs().firstOrNull()?.str("id") ?: "0", tests).toByteArray(), "text/html")
        }
        on("POST", "pages/{client}/{kind}/{id}") { r, p ->
            val item = pageItem(p)
            if (p[1] == "forms") {
                item.addProperty("signed", true)
                obj("event" to "formSaved", "saved" to true)
            } else {
                item.arr("record_sheets").objs().filter { it.str("id") == r.query["sheet"] }.forEach { it.addProperty("dated_string", format(DATE, Date())) }
                obj("event" to "sheetSaved", "saved" to true, "sheets" to item.arr("record_sheets"))
            }
        }

        // Messenger
        on("GET", "messenger/channels") { r, _ ->
            val id = auth(r).int("id")
            obj("channels" to channels(id).map { channel ->
                val last = channel.arr("messages").objs().lastOrNull()
                obj("name" to (channel.str("name") ?: channel.arr("members").map { it.asInt }.filter { it != id }.joinToString { fullName(user(it)) }),
                    "channel_id" to channel.str("channel_id"), "last_message_time" to (last?.str("date") ?: ""),
                    "last_message_text" to (last?.str("text") ?: ""), "unread_message_keys" to unread(channel, id), "enabled" to channel.bool("enabled"))
            })
        }
        on("GET", "messenger/channels/{id}/messages") { r, p -> obj("messages" to channel(auth(r), p[0]).arr("messages")) }
        on("POST", "messenger/channels/{id}/media") { r, p ->
            val user = auth(r)
            val channel = channel(user, p[0])
            val url = store(r.parts.getValue("send_message_file_upload"))
            // the message itself, unless the app's placeholder for it is kept already
            keep(obj("key" to r.field("key"), "channel" to p[0],
                "senderId" to user.int("id"), "senderName" to fullName(user), "date" to (System.currentTimeMillis() / 1000).toString(),
                "seenBy" to listOf(user.int("id")), "text" to null, "photoURL" to null, "videoURL" to null, "videoThumbURL" to null, "action" to "insert"))
            // no video can be decoded here: its thumbnail is a placeholder image
            val media = if (r.field("type") == "video") listOf("videoURL" to url, "videoThumbURL" to base + "files/video-thumb.png") else listOf("photoURL" to url)
            val update = obj("action" to "update", "key" to r.field("key"), "channel" to p[0], *media.toTypedArray())
            keep(update)
            publish(channel, update)
            obj("url" to url)
        }

        // Tracking
        forClient("GET", "adherence") { weekDays(r.query["date"]).map { d -> c.arr("adherence").objs().firstOrNull { it.str("date") == d } ?: obj("date" to d) } }
        forClient("POST", "adherence") { putByDate(c.arr("adherence"), r.json); obj("success" to true) }
        forClient("GET", "habits") { c.arr("habits") }
        forClient("GET", "habits/{id}/events") {
            events().filter { it.obj("link").str("habit") == p[0] }.sortedBy { parse(it.str("date")) }
                .map { obj("id" to it.int("id"), "date" to it.str("date"), "checked_in_as" to it.str("checked_in_as")) }
        }
        forClient("GET", "progress-photos") { c.arr("progress_photos") }
        forClient("POST", "progress-photos") {
            val url = store(r.parts.getValue("progress_photo"))
            c.arr("progress_photos").add(obj("id" to nextId++, "date" to day(r.query["date"]), "text" to r.query["caption"], "photo_url" to url, "original_url" to url))
            ok
        }
        forClient("DELETE", "progress-photos/{id}") { c.arr("progress_photos").remove(find("progress_photos", p[0])); ok }
        forClient("GET", "results-tracking") { c.arr("tracking").objs().map { tracking(it) } }
        forClient("GET", "results-tracking/{id}") { tracking(find("tracking", p[0])) }
        forClient("POST", "results-tracking/{id}/records") { addRecord(find("tracking", p[0]).arr("records"), r.json, null) }
        forClient("PUT", "results-tracking/{id}/records") { editRecord(find("tracking", p[0]).arr("records")) }
        forClient("DELETE", "results-tracking/{id}/records") { find("tracking", p[0]).arr("records").let { it.remove(record(it)) }; ok }

        // Food diary
        forClient("GET", "food-diary") {
            val days = weekDays(r.query["date"])
            obj("diary" to c.arr("food_diary").filter { it.asJsonObject.str("date_string") in days },
                "drinks" to c.arr("drinks").filter { it.asJsonObject.str("date") in days },
                "total_macros" to c.arr("mfp").objs().filter { it.str("date") in days }.map { day ->
                    obj("date" to day.str("date"), *NUTRIENTS.map { n -> n to day.arr("meals").objs().sumOf { it.get(n).asDouble } }.toTypedArray())
                },
                "using_mfp" to c.bool("using_mfp"))
        }
        forClient("GET", "food-diary/mfp") {
            val days = weekDays(r.query["date"])
            obj("mfp_meals" to c.arr("mfp").objs().filter { it.str("date") in days }.associate { it.str("date") to obj("meals" to it.arr("meals")) })
        }
        forClient("POST", "food-diary/drinks") { putByDate(c.arr("drinks"), r.json); ok }
        forClient("POST", "food-diary/entries") {
            c.arr("food_diary").add(entry(obj("id" to nextId++, "is_feedback" to false, "photo_url" to "")))
            ok
        }
        forClient("POST", "food-diary/entries/{id}") { entry(find("food_diary", p[0])); ok }
        forClient("DELETE", "food-diary/entries/{id}") { c.arr("food_diary").remove(find("food_diary", p[0])); ok }

        // Food database: foods named in a meal's text, and an instant search by name
        on("POST", "v2/natural/nutrients") { r, _ ->
            obj("foods" to db.arr("foods").filter { r.field("query").orEmpty().contains(it.asJsonObject.str("food_name")!!, true) })
        }
        // This search is a plain case-insensitive substring match over the seeded foods, and it
        // checks none of the x-app-id and x-app-key headers that Nutritionix requires.
        on("GET", "v2/search/instant") { r, _ ->
            val (common, branded) = db.arr("foods").objs().filter { it.str("food_name")!!.contains(r.query["query"].orEmpty(), true) }
                .partition { it.str("nix_item_id") == null }
            obj("common" to common, "branded" to branded)
        }
    }

    // Users and tokens

    private fun users() = db.arr("users").objs()

    private fun user(id: Int) = users().first { it.int("id") == id }

    private fun fullName(user: JsonObject) = "${user.str("first_name")} ${user.str("last_name")}"

    private fun userJson(user: JsonObject) = obj("client_id" to (if (user.str("type") == "client") user.int("id") else null),
        "first_name" to user.str("first_name"), "last_name" to user.str("last_name"), "profile_image" to user.str("image"), "has" to user.get("has"))

    /** An HS256 JWT whose payload (user_id, user_type, exp) the app reads without checking. */
    private fun token(user: JsonObject): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val claims = obj("user_id" to user.int("id"), "user_type" to user.str("type"), "exp" to System.currentTimeMillis() / 1000 + 365L * 86400)
        val unsigned = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + encoder.encodeToString(gson.toJson(claims).toByteArray())
        return unsigned + "." + encoder.encodeToString(sign(unsigned))
    }

    private fun sign(text: String) = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())

    private fun auth(r: Request): JsonObject {
        val parts = r.headers["authorization"].orEmpty().removePrefix("Bearer ").split(".")
        val claims = runCatching {
            if (!MessageDigest.isEqual(Base64.getUrlDecoder().decode(parts[2]), sign(parts[0] + "." + parts[1]))) null
            else JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        }.getOrNull()
        if (claims == null || claims.get("exp").asLong < System.currentTimeMillis() / 1000) throw Fail(401, "Unauthorized")
        return user(claims.int("user_id"))
    }

    // Schedule

    private fun Ctx.events() = c.arr("events").objs()

    private fun Ctx.schedule(events: List<JsonObject>) = obj("events" to events.map { eventJson(it) }, "user_can_move_events" to c.bool("can_move_events"))

    /** The event as sent, its seed "link" replaced by the linked item built from what it points at. */
    private fun Ctx.eventJson(event: JsonObject): JsonObject {
        val link = event.obj("link")
        val item: JsonObject? = when {
            link.has("program") -> obj("title_2" to find("programs", link.str("program")!!).arr("workouts").objs()
                .first { it.str("workout_number") == link.str("workout") }.str("title"),
                "data" to obj("program_id" to link.str("program"), "workout_number" to link.str("workout")), "url" to null)
            link.has("assessment") -> find("assessments", link.str("assessment")!!).let { obj("title_2" to it.str("name"), "data" to it, "url" to it.str("url")) }
            link.has("form") -> find("forms", link.str("form")!!).deepCopy().apply { addProperty("title_2", str("name")) }
            link.has("coaching") -> c.arr("coaching").objs().first { it.str("name") == link.str("coaching") }
                .let { obj("title_2" to it.str("name"), "data" to obj("body" to it.str("body")), "url" to it.str("url")) }
            link.has("habit") -> obj("title_2" to find("habits", link.str("habit")!!).str("title"), "data" to obj("habit_id" to link.str("habit")), "url" to null)
            else -> null
        }
        return event.deepCopy().apply { remove("link"); add("linked_item", item ?: JsonNull.INSTANCE) }
    }

    private fun pageItem(p: List<String>) = db.obj("clients").obj(p[0]).arr(p[1]).objs().firstOrNull { it.str("id") == p[2] } ?: throw Fail(404, "Not Found")

    // Programs and results

    private fun listItem(program: JsonObject, workout: JsonObject?) = obj("id" to program.int("id"), "name" to program.str("name"),
        "first_live_date" to program.str("first_live_date"), "number_of_workouts" to program.arr("workouts").size(),
        "matching_workout_name" to workout?.str("title"), "matching_workout_number" to workout?.int("workout_number"))

    /** The exercises of a program, or of one workout. */
    private fun exercises(item: JsonObject): List<JsonObject> = if (item.has("workouts")) item.arr("workouts").objs().flatMap { exercises(it) }
        else item.arr("workoutSections").objs().flatMap { it.arr("exercises").objs() }

    private fun Ctx.programOf(detail: Int) = c.arr("programs").objs().firstOrNull { p -> exercises(p).any { it.int("detail_id") == detail } }
        ?: throw Fail(404, "Exercise not found")

    /** An exercise's results are kept by exercise_id, each record noting the program detail it was entered for. */
    private fun Ctx.results(detail: Int): JsonObject =
        c.obj("results").obj(exercises(programOf(detail)).first { it.int("detail_id") == detail }.str("exercise_id")!!)

    private fun Ctx.exerciseResult(detail: Int, programOnly: Boolean): JsonObject {
        val details = exercises(programOf(detail)).map { it.int("detail_id") }
        val holder = results(detail)
        return recordsJson(holder, holder.arr("records").objs().filter { !programOnly || it.int("detail_id") in details })
    }

    private fun tracking(item: JsonObject) = recordsJson(item, item.arr("records").objs())
        .apply { addProperty("id", item.int("id")); addProperty("name", item.str("name")) }

    private fun recordsJson(holder: JsonObject, records: List<JsonObject>): JsonObject {
        val sent = records.map { it.deepCopy().apply { remove("detail_id") } }
        return obj("recordsets" to holder.arr("recordsets"),
            "records_by_day" to sent.groupBy { it.str("date") }.entries.sortedBy { parse(it.key) }
                .map { (date, sets) -> obj("date" to date, "sets" to sets.sortedBy { it.int("set_number") }) },
            "latest_record" to sent.maxWithOrNull(compareBy({ parse(it.str("date")) }, { it.int("set_number") })),
            "form_video_url" to holder.str("form_video_url"))
    }

    /** A new record becomes the next set of its day. */
    private fun addRecord(records: JsonArray, posted: JsonObject, detail: Int?): JsonObject {
        val date = day(posted.str("date"))
        val saved = obj("date" to date, "note" to (posted.str("note") ?: ""), "note_id" to posted.str("note_id"), "records" to posted.arr("records"),
            "set_number" to (records.objs().filter { it.str("date") == date }.maxOfOrNull { it.int("set_number") } ?: 0) + 1, "detail_id" to detail)
        records.add(saved)
        return obj("saved" to saved.deepCopy().apply { remove("detail_id") })
    }

    /** The record named by the date and set_number query values. */
    private fun Ctx.record(records: JsonArray) =
        records.objs().firstOrNull { it.str("date") == day(r.query["date"]) && it.str("set_number") == r.query["set_number"] } ?: throw Fail(404, "Record not found")

    private fun Ctx.editRecord(records: JsonArray): JsonObject {
        val posted = r.json
        val saved = record(records).apply {
            addProperty("date", day(posted.str("date")))
            addProperty("note", posted.str("note") ?: "")
            add("records", posted.arr("records"))
        }
        return obj("saved" to saved.deepCopy().apply { remove("detail_id") })
    }

    // Messenger

    private fun channels(user: Int) = db.arr("channels").objs().filter { c -> c.arr("members").any { it.asInt == user } }

    private fun channel(user: JsonObject, id: String) = channels(user.int("id")).firstOrNull { it.str("channel_id") == id } ?: throw Fail(404, "Channel not found")

    private fun unread(channel: JsonObject, user: Int) =
        channel.arr("messages").objs().filter { m -> m.arr("seenBy").none { it.asInt == user } }.map { it.str("key") }

    /** Joins the realtime channels of the channels served here, keeping what the app publishes on them. */
    fun joinRealtime() {
        val ably = AblyRealtime("replacement-server").apply { connection.connect() }
        realtime = db.arr("channels").objs().flatMap { realtimeNames(it) }.associateWith { name ->
            ably.channels.get(name).apply { subscribe { m -> synchronized(this@Backend) { keep(JsonParser.parseString(m.data.toString()).asJsonObject) } } }
        }
    }

    fun leaveRealtime() = realtime.values.forEach { it.detach() }

    /** AblyManager's names: a group's channel is its id less the "g"; a direct message goes to each member's own channel. */
    private fun realtimeNames(channel: JsonObject) = channel.str("channel_id")!!.let { id ->
        if (id.startsWith("g")) listOf("ptd:groups:" + id.drop(1)) else channel.arr("members").map { "ptd:users:" + it.asInt }
    }

    /** Keeps a published message once (a direct one comes on both members' channels), an update's fields, or a read mark. */
    private fun keep(data: JsonObject) {
        val messages = db.arr("channels").objs().firstOrNull { it.str("channel_id") == data.str("channel") }?.arr("messages") ?: return
        val message = messages.objs().firstOrNull { it.str("key") == data.str("key") }
        when (data.str("action")) {
            "insert" -> if (message == null) messages.add(data)
            "update" -> message?.let { m -> listOf("text", "photoURL", "videoURL", "videoThumbURL").filter { data.has(it) }.forEach { m.add(it, data.get(it)) } }
            "add_seen" -> message?.arr("seenBy")?.let { seen -> data.int("seenBy").let { id -> if (seen.none { it.asInt == id }) seen.add(id) } }
        }
    }

    private fun publish(channel: JsonObject, data: JsonObject) =
        realtimeNames(channel).forEach { realtime[it]?.publish(Message("chat", gson.toJson(data), "replacement-server")) }

    // Tracking

    private fun Ctx.entry(entry: JsonObject) = entry.apply {
        addProperty("date_string", day(r.query["date"]))
        addProperty("name", r.field("name"))
        addProperty("description", r.field("description"))
        add("food_items", JsonParser.parseString(r.field("food_items") ?: "[]"))
        r.parts["food_diary_photo"]?.let { addProperty("photo_url", store(it)) }
    }

    /** Keeps one item a day: the posted one, its date as a server date. */
    private fun putByDate(list: JsonArray, item: JsonObject) {
        item.addProperty("date", day(item.str("date")))
        list.objs().filter { it.str("date") == item.str("date") }.forEach { list.remove(it) }
        list.add(item)
    }

    // Helpers

    private fun Ctx.find(list: String, id: String) = c.arr(list).objs().firstOrNull { it.str("id") == id } ?: throw Fail(404, "Not Found")

    /** Keeps an upload and gives the URL it is served back from. */
    private fun store(part: Part): String {
        val name = "${nextId++}-${part.filename ?: "upload"}"
        files[name] = (part.type ?: mime(name)) to part.bytes
        return base + "files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")
    }

    private fun mime(name: String) = mapOf("pdf" to "application/pdf", "csv" to "text/csv", "html" to "text/html", "jpg" to "image/jpeg",
        "mp4" to "video/mp4").getOrElse(name.substringAfterLast(".")) { "text/plain" }

    private fun obj(vararg values: Pair<String, Any?>) = JsonObject().apply { values.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

    /** Seed values: "@N" is the server date N days from today, "@N H:mm" a server date-time, "~N H:mm" epoch seconds, "#N" an ISO date (lists sort it as text), "/x" a URL here. */
    private fun resolve(e: JsonElement): JsonElement = when {
        e.isJsonObject -> JsonObject().also { o -> e.asJsonObject.entrySet().forEach { (k, v) -> o.add(k, resolve(v)) } }
        e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(resolve(it)) } }
        e.isJsonPrimitive && e.asJsonPrimitive.isString -> JsonPrimitive(e.asString.let { s ->
            val m = Regex("([@~#])(-?\\d+)(?: (\\d+):(\\d+))?").matchEntire(s) ?: return@let if (s.startsWith("/")) base + s.drop(1) else s
            val (mark, days, hour, minute) = m.destructured
            val time = LocalDate.now().plusDays(days.toLong()).atTime(hour.toIntOrNull() ?: 0, minute.toIntOrNull() ?: 0).atZone(ZoneId.systemDefault())
            when {
                mark == "~" -> time.toEpochSecond().toString()
                mark == "#" -> time.toLocalDate().toString()
                hour.isEmpty() -> format(DATE, Date.from(time.toInstant()))
                else -> format(DATE_TIME, Date.from(time.toInstant()))
            }
        })
        else -> e
    }
}

private val PAGE = """<!doctype html><html><body><h3>%s</h3><p>%3${'$'}s</p><script>
var sheet = %2${'$'}s;
function post(q) { var x = new XMLHttpRequest(); x.open('POST', location.href + q); x.onload = function() { androidApp.postMessage(x.responseText) }; x.send() }
var PTD = { appAPI: { saveForm: function() { post('') }, saveRecordSheet: function() { post('?sheet=' + sheet) }, changeRecordSheet: function(id) { sheet = id } } };
</script></body></html>"""

private val NUTRIENTS = listOf("calories", "carbohydrates", "fat", "protein", "cholesterol", "sodium", "sugar", "fiber")

private fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(date)

/** Reads either server format: the app sends date-times, and form dates as server dates. */
private fun parse(text: String?): Date = listOf(DATE_TIME, DATE).firstNotNullOfOrNull { runCatching { SimpleDateFormat(it, Locale.ENGLISH).parse(text) }.getOrNull() }
    ?: throw Fail(400, "Bad date")

private fun day(text: String?) = format(DATE, parse(text))

private fun dateTime(text: String?) = format(DATE_TIME, parse(text))

/** The server dates of the Monday-to-Sunday week around a date. */
private fun weekDays(text: String?): List<String> {
    val monday = parse(text).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().with(DayOfWeek.MONDAY)
    return (0L..6L).map { format(DATE, Date.from(monday.plusDays(it).atStartOfDay(ZoneId.systemDefault()).toInstant())) }
}

private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

private fun JsonObject.int(key: String) = get(key).asInt

private fun JsonObject.bool(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false

/** The array under a key, added empty when missing, so a sparse seed reads as empty lists. */
private fun JsonObject.arr(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(key, it) }

private fun JsonObject.obj(key: String): JsonObject = get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject().also { add(key, it) }

private fun JsonArray.objs() = map { it.asJsonObject }
