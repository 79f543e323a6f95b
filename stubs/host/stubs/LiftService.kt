/*
 * Stand-in for the lift service: the server behind api/ApiInterface (app.service.example, its test
 * host test.app.service.example and the buildings' dispatch host). The real service commands lifts
 * and can't be had, so this plain stand-in runs inside the JVM that hosts the app and computes every
 * answer from the request and its data file (system property liftoff.stub.data, default
 * stubs/service-data.json). The SMS gateway is not rebuilt: codes are kept and printed.
 */
package stubs

import com.cynodor.liftoff.models.AutoCall
import com.cynodor.liftoff.models.BeaconDetail
import com.cynodor.liftoff.models.Building
import com.cynodor.liftoff.models.BuildingAutoCall
import com.cynodor.liftoff.models.BuildingRegion
import com.cynodor.liftoff.models.CarCallAllocation
import com.cynodor.liftoff.models.CarCallBeaconRequest
import com.cynodor.liftoff.models.CarGroup
import com.cynodor.liftoff.models.CodeRequest
import com.cynodor.liftoff.models.Device
import com.cynodor.liftoff.models.DiagnosticEvent
import com.cynodor.liftoff.models.EmailCode
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.models.EnrollmentRequest
import com.cynodor.liftoff.models.Feature
import com.cynodor.liftoff.models.Floor
import com.cynodor.liftoff.models.KioskCallBeaconRequest
import com.cynodor.liftoff.models.Pin
import com.cynodor.liftoff.models.Profile
import com.cynodor.liftoff.models.QuickLiftFloor
import com.cynodor.liftoff.models.RegistrationCode
import com.cynodor.liftoff.models.RequestAccess
import com.cynodor.liftoff.models.RequestStatus
import com.cynodor.liftoff.models.Role
import com.cynodor.liftoff.models.RoleName
import com.cynodor.liftoff.models.Version
import com.cynodor.liftoff.utils.isBitSet
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class LiftService private constructor() {

    /** A user as the data file holds it: floors and roles by buildingId. */
    class User(
        var profile: Profile = Profile(),
        var floors: MutableMap<String, MutableList<String>> = mutableMapOf(),
        var roles: MutableMap<String, MutableList<String>> = mutableMapOf(),
        var autoCalls: MutableList<AutoCall> = mutableListOf()
    ) {
        var vaultToken = ""
        var pin: String? = null
        val requests: MutableList<RequestStatus> = mutableListOf()
        val srcCounts: MutableMap<String, Int> = mutableMapOf()
        val dstCounts: MutableMap<String, Int> = mutableMapOf()
    }

    class CarGroupData(
        val carGroupId: String = "", val name: String = "", val lat: Double = 0.0, val lng: Double = 0.0,
        val floors: List<String> = listOf(), val quickFloors: List<String> = listOf(),
        val features: List<String> = listOf(), val callDistance: Int = 0, val kioskDistance: Int = 0,
        val cars: List<String> = listOf()
    )

    class BeaconData(
        val uuid: String = "", val description: String = "", val secretKey: String = "",
        val floorId: String = "", val carGroupId: String = ""
    )

    /** floors run from the bottom up; a floor's index is its pos. */
    class BuildingData(
        val buildingId: String = "", val name: String = "", val street: String = "", val city: String = "",
        val province: String = "", val postalCode: String = "", val region: BuildingRegion? = null,
        val autoLiftDefault: String = "", val floors: List<Floor> = listOf(),
        val carGroups: List<CarGroupData> = listOf(), val beacons: List<BeaconData> = listOf()
    )

    class ServiceData(
        val version: Version? = null, val buildings: List<BuildingData> = listOf(),
        val users: MutableMap<String, User> = mutableMapOf(), val emailCodes: MutableMap<String, User> = mutableMapOf()
    )

    /** A body the service received, with the phone number of the user who sent it. */
    data class Sent<T>(val phone: String, val body: T)

    private class Fail(val code: Int, message: String) : Exception(message)
    private class Raw(val type: String, val bytes: ByteArray)

    private val gson = Gson()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var nextId = 1

    var data = ServiceData()
        private set
    /** Users by phone number, as enrolled, edited and linked. */
    val users = ConcurrentHashMap<String, User>()
    val devices = CopyOnWriteArrayList<Sent<Device>>()
    val carCalls = CopyOnWriteArrayList<Sent<CarCallBeaconRequest>>()
    val kioskCalls = CopyOnWriteArrayList<Sent<KioskCallBeaconRequest>>()
    val logs = CopyOnWriteArrayList<Sent<DiagnosticEvent>>()
    private val codes = ConcurrentHashMap<String, String>()
    private val regTokens = mutableSetOf<String>()
    /** Access token -> (phone, expiry in epoch seconds). */
    private val sessions = mutableMapOf<String, Pair<String, Long>>()
    private val refreshTokens = mutableMapOf<String, String>()

    /** The last SMS code sent to this phone number. */
    fun codeFor(phone: String): String? = codes[phone]

    /** The number the last SMS code went to. */
    var lastPhone: String? = null

    /** Reloads the data file and forgets every code, token and received call. */
    @Synchronized
    fun reset() {
        val file = File(System.getProperty("liftoff.stub.data", "stubs/service-data.json"))
        data = file.reader().use { gson.fromJson(it, ServiceData::class.java) }
        users.clear()
        data.users.forEach { (phone, user) -> user.vaultToken = newId(); users[phone] = user }
        listOf(devices, carCalls, kioskCalls, logs).forEach { it.clear() }
        listOf(codes, sessions, refreshTokens).forEach { it.clear() }
        regTokens.clear()
    }

    /** What a successful POST /api/enrollments returns: a number not in the data file becomes a new user. */
    @Synchronized
    fun enrollmentFor(phone: String): Enrollment {
        val isNew = !users.containsKey(phone)
        users.getOrPut(phone) { User().also { it.vaultToken = newId() } }
        return issue(phone, newId(), isNew)
    }

    private fun issue(phone: String, refreshToken: String, newUser: Boolean): Enrollment {
        val now = System.currentTimeMillis() / 1000
        val exp = now + System.getProperty("liftoff.stub.tokenSeconds", "3600").toLong()
        val base64 = Base64.getUrlEncoder().withoutPadding()
        val parts = listOf(mapOf("alg" to "none", "typ" to "JWT"), mapOf("sub" to phone, "iat" to now, "exp" to exp, "jti" to newId()))
        // An unsigned JWT: header.payload. with an empty signature
        val token = parts.joinToString(".", postfix = ".") { base64.encodeToString(gson.toJson(it).toByteArray()) }
        sessions[token] = phone to exp
        refreshTokens[refreshToken] = phone
        return Enrollment(token, refreshToken, newUser, users[phone]!!.vaultToken)
    }

    private fun newId() = UUID.randomUUID().toString()

    private fun listen() {
        val password = "changeit".toCharArray()
        val store = KeyStore.getInstance(File(System.getProperty("liftoff.stub.keystore", "target/stub-tls.jks")), password)
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password) }
        val ssl = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress(InetAddress.getByName("app.service.example"), 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            createContext("/") { handle(it) }
            executor = Executors.newCachedThreadPool { Thread(it, "lift-service").apply { isDaemon = true } }
            start()
        }
    }

    private fun handle(exchange: HttpExchange) {
        var code = 200
        val reply = try {
            when (val r = synchronized(this) { route(exchange) }) {
                null -> null
                is Raw -> r
                else -> Raw("application/json; charset=utf-8", gson.toJson(r).toByteArray())
            }
        } catch (e: Exception) {
            code = (e as? Fail)?.code ?: 500.also { e.printStackTrace() }
            Raw("text/plain; charset=utf-8", (e.message ?: e.toString()).toByteArray())
        }
        try {
            if (reply == null) {
                exchange.sendResponseHeaders(code, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", reply.type)
                exchange.sendResponseHeaders(code, reply.bytes.size.toLong())
                exchange.responseBody.write(reply.bytes)
            }
        } finally {
            exchange.close()
        }
    }

    private fun <T> read(text: String, type: Class<T>): T =
        runCatching { gson.fromJson(text, type) }.getOrNull() ?: throw Fail(400, "Bad request body")

    private fun route(exchange: HttpExchange): Any? {
        val path = exchange.requestURI.path.trimEnd('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val call = "${exchange.requestMethod} $path"
        PAGES[path]?.let { return Raw("text/html; charset=utf-8", "<html><body><h1>$it</h1></body></html>".toByteArray()) }
        if (path.startsWith("/api/buildings/image/")) return image(path.substringAfterLast('/'))
        when (call) {
            "GET /api/version" -> return data.version
            "GET /api/registrations" -> return RegistrationCode(newId().also { regTokens += it })
            "POST /api/registrations" -> {
                val request = read(text, CodeRequest::class.java)
                val phone: String? = request.phoneNumber
                if (request.regTokenId !in regTokens || phone.isNullOrBlank()) throw Fail(400, "Unknown registration or empty phone number")
                val smsCode = "%04d".format(random.nextInt(10000))
                codes[phone] = smsCode
                lastPhone = phone
                println("LiftService SMS to $phone: your code is $smsCode")
                return null
            }
            "POST /api/enrollments" -> {
                val request = read(text, EnrollmentRequest::class.java)
                val phone: String? = request.phoneNumber
                if (phone == null || codes[phone] == null || codes[phone] != request.verificationCode) throw Fail(400, "The verification code is wrong")
                return enrollmentFor(phone)
            }
            "POST /api/tokens" -> {
                val refreshToken: String? = read(text, Enrollment::class.java).refreshToken
                val phone = refreshToken?.let { refreshTokens[it] } ?: throw Fail(401, "Unknown refresh token")
                return issue(phone, refreshToken, false)
            }
        }

        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val (phone, expiry) = token?.let { sessions[it] } ?: throw Fail(401, "Not signed in")
        if (expiry <= System.currentTimeMillis() / 1000) throw Fail(401, "The access token has expired")
        val user = users[phone] ?: throw Fail(401, "No such user")
        when {
            call == "GET /api/profiles" -> return profileOf(user, query["buildingId"])
            call == "PUT /api/profiles" -> {
                val profile = read(text, Profile::class.java)
                user.profile = user.profile.copy(firstName = profile.firstName, lastName = profile.lastName, email = profile.email, locale = profile.locale)
                return profileOf(user, null)
            }
            call == "PUT /api/profiles/external" -> {
                val linked = data.emailCodes.remove(read(text, EmailCode::class.java).code) ?: throw Fail(400, "The e-mail code is wrong")
                linked.vaultToken = user.vaultToken
                users[phone] = linked
                return profileOf(linked, null)
            }
            call == "DELETE /api/profiles" -> {
                users.remove(phone)
                sessions.values.removeIf { it.first == phone }
                refreshTokens.values.removeIf { it == phone }
                return null
            }
            call == "POST /api/profiles/pin" -> {
                val pin = read(text, Pin::class.java)
                if (pin.vaultToken != user.vaultToken) throw Fail(400, "The vault token is wrong")
                user.pin = pin.pincode
                return null
            }
            call == "GET /api/approvals/requests" -> return user.requests
            call == "POST /api/approvals/requests" -> {
                val request = read(text, RequestAccess::class.java)
                val building = data.buildings.find { it.buildingId == request.buildingId } ?: throw Fail(400, "Unknown building")
                // No decision is taken here, so the decision time stays the request time
                val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
                user.requests += RequestStatus("rq-${nextId++}", now, buildingView(building, user, null), request.note, 0, now)
                return null
            }
            call == "GET /api/buildings/all" -> {
                val lat = query["lat"]?.toDoubleOrNull()
                val lng = query["lng"]?.toDoubleOrNull()
                val radius = query["radius"]?.toDoubleOrNull()
                return data.buildings.filter { b ->
                    when {
                        lat != null && lng != null && radius != null -> b.carGroups.any { kilometres(lat, lng, it.lat, it.lng) <= radius }
                        query["history"] == "true" -> user.floors[b.buildingId].orEmpty().isNotEmpty()
                        else -> true
                    }
                }.map { buildingView(it, user, null) }
            }
            call == "GET /api/buildings/admin" -> return data.buildings.filter { isDeployer(user, it) }.map { buildingView(it, user, null) }
            call == "GET /api/buildings/beacon" -> {
                val (building, beacon) = beaconOf(query["hmac"]?.toIntOrNull()) ?: return emptyList<Building>()
                return listOf(buildingView(building, user, beacon))
            }
            call == "GET /api/beacongroups/config" -> {
                val building = data.buildings.find { it.buildingId == query["buildingId"] }
                if (building == null || !isDeployer(user, building)) throw Fail(403, "Not a Deployer of this building")
                return building.beacons.map { beacon ->
                    BeaconDetail(beacon.uuid, beacon.description, beacon.secretKey, floor(building, beacon.floorId, user, null),
                        building.carGroups.first { it.carGroupId == beacon.carGroupId }.name)
                }
            }
            call == "POST /api/calls/beacon" -> {
                val request = read(text, CarCallBeaconRequest::class.java)
                val (building, beacon) = beaconOf(request.hmac) ?: throw Fail(400, "Unknown beacon")
                val destination: String = (request.destinationFloorId as String?) ?: throw Fail(400, "No destination floor")
                val group = groupsAt(building, beacon).firstOrNull { destination in it.floors }
                if (group == null || destination == beacon.floorId || destination !in user.floors[building.buildingId].orEmpty()) {
                    throw Fail(400, "This floor is not authorized")
                }
                carCalls += Sent(phone, request)
                user.srcCounts.merge(beacon.floorId, 1, Int::plus)
                user.dstCounts.merge(destination, 1, Int::plus)
                val trip = group.floors.indexOf(beacon.floorId) + group.floors.indexOf(destination)
                return CarCallAllocation(group.cars[trip % group.cars.size])
            }
            call == "POST /api/kiosks/beacon" -> {
                val request = read(text, KioskCallBeaconRequest::class.java)
                beaconOf(request.hmac) ?: throw Fail(400, "Unknown beacon")
                kioskCalls += Sent(phone, request)
                return null
            }
            call == "GET /api/autocalls" -> return user.autoCalls.filter { buildingOf(it.sourceFloorId)?.buildingId == query["buildingId"] }
            call == "POST /api/autocalls" || call == "PUT /api/autocalls" -> {
                val autoCall = read(text, AutoCall::class.java)
                val building = buildingOf(autoCall.sourceFloorId) ?: throw Fail(400, "Unknown source floor")
                if (autoCall.destinationFloorId !in user.floors[building.buildingId].orEmpty()) throw Fail(400, "This floor is not authorized")
                if (exchange.requestMethod == "POST") {
                    autoCall.autocallId = "ac-${nextId++}"
                    user.autoCalls += autoCall
                } else {
                    val index = user.autoCalls.indexOfFirst { it.autocallId == autoCall.autocallId }
                    if (index < 0) throw Fail(404, "Unknown AutoLift")
                    user.autoCalls[index] = autoCall
                }
                return null
            }
            exchange.requestMethod == "DELETE" && path.startsWith("/api/autocalls/") -> {
                if (!user.autoCalls.removeIf { it.autocallId == path.substringAfterLast('/') }) throw Fail(404, "Unknown AutoLift")
                return null
            }
            call == "POST /api/devices" -> devices += Sent(phone, read(text, Device::class.java))
            call == "POST /api/logs" -> logs += Sent(phone, read(text, DiagnosticEvent::class.java))
            else -> throw Fail(404, "No such endpoint: $call")
        }
        return null
    }

    private fun profileOf(user: User, buildingId: String?): Profile {
        val roles = if (buildingId != null) user.roles[buildingId].orEmpty() else user.roles.values.flatten().distinct()
        return user.profile.copy(roles = roles.map { Role(it) })
    }

    private fun isDeployer(user: User, building: BuildingData) = RoleName.Deployer.value in user.roles[building.buildingId].orEmpty()

    private fun buildingOf(floorId: String?) = data.buildings.find { b -> b.floors.any { it.floorId == floorId } }

    private fun beaconOf(hmac: Int?) =
        data.buildings.flatMap { b -> b.beacons.map { b to it } }.firstOrNull { hmacOf(it.second.secretKey) == hmac }

    /** The car groups that serve the beacon's floor, the beacon's own group first. */
    private fun groupsAt(building: BuildingData, beacon: BeaconData) =
        building.carGroups.filter { beacon.floorId in it.floors }.sortedBy { it.carGroupId != beacon.carGroupId }

    /**
     * The building as this user sees it. At a beacon: its car group first, each group's source floor
     * the beacon's floor (where the group serves it), and the user's AutoCall active now. Else each
     * group's source floors are the floors its beacons stand on.
     */
    private fun buildingView(b: BuildingData, user: User, beacon: BeaconData?): Building {
        val allowed = user.floors[b.buildingId].orEmpty()
        val groups = if (beacon == null) b.carGroups else b.carGroups.sortedBy { it.carGroupId != beacon.carGroupId }
        val carGroups = groups.map { g ->
            val sources = if (beacon == null) b.beacons.filter { it.carGroupId == g.carGroupId }.map { it.floorId }.distinct()
                else listOf(beacon.floorId).filter { it in g.floors }
            val reachable = beacon == null || sources.isNotEmpty()
            val from = beacon?.floorId
            val autoCall = if (beacon != null && g.carGroupId == beacon.carGroupId) autoCallNow(b, user, beacon, g) else null
            CarGroup(
                g.carGroupId, g.name, g.lat, g.lng,
                sources.map { floor(b, it, user, null) },
                g.floors.filter { reachable && it in allowed && it != from }.map { floor(b, it, user, from) },
                g.quickFloors.filter { reachable && it in allowed }.mapIndexed { i, id -> QuickLiftFloor(i + 1, floor(b, id, user, from)) },
                g.features.map { Feature(it) },
                autoCall ?: NO_AUTOCALL, g.callDistance, g.kioskDistance
            ).also { if (autoCall == null) AUTOCALL_FIELD.set(it, null) }
        }
        return Building(b.buildingId, b.name, b.street, b.city, b.province, b.postalCode, b.region!!, carGroups.toMutableList(), b.autoLiftDefault)
    }

    private fun floor(b: BuildingData, id: String, user: User, from: String?): Floor {
        val pos = b.floors.indexOfFirst { it.floorId == id }
        val direction = if (from == null) 0 else Integer.signum(pos - b.floors.indexOfFirst { it.floorId == from })
        return Floor(id, b.floors[pos].floorMarking, direction, pos, user.srcCounts[id] ?: 0, user.dstCounts[id] ?: 0, b.floors[pos].isLobby)
    }

    /** The user's AutoCall from the beacon's floor to a floor of its group, whose time window, days and months hold now. */
    private fun autoCallNow(b: BuildingData, user: User, beacon: BeaconData, group: CarGroupData): BuildingAutoCall? {
        val now = LocalDateTime.now()
        val minute = now.hour * 60 + now.minute
        fun minutes(time: String) = time.split(":").let { (it[0].toIntOrNull() ?: 0) * 60 + (it.getOrNull(1)?.toIntOrNull() ?: 0) }
        val active = user.autoCalls.firstOrNull { a ->
            val start = minutes(a.startTime)
            val end = minutes(a.endTime)
            a.sourceFloorId == beacon.floorId && a.destinationFloorId in group.floors && a.destinationFloorId in user.floors[b.buildingId].orEmpty() &&
                (if (start <= end) minute in start..end else minute >= start || minute <= end) &&
                isBitSet(a.daysMask, now.dayOfMonth - 1) && isBitSet(a.monthsMask, now.monthValue - 1) &&
                isBitSet(a.daysOfWeekMask, now.dayOfWeek.value % 7)
        } ?: return null
        return BuildingAutoCall(active.autocallId, floor(b, active.destinationFloorId, user, beacon.floorId), active.confirm != 0)
    }

    /** A plain placeholder: one solid colour per building. */
    private fun image(buildingId: String): Raw {
        val index = data.buildings.indexOfFirst { it.buildingId == buildingId }
        if (index < 0) throw Fail(404, "Unknown building")
        val image = BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, 160, 100, IntArray(160 * 100) { COLOURS[index % COLOURS.size] }, 0, 160)
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return Raw("image/png", out.toByteArray())
    }

    private fun kilometres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val a = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lng2 - lng1) / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    companion object {
        private const val SERVER_KEY = "liftoff.stub.server"
        private val PAGES = mapOf(
            "/terms" to "Terms of use", "/privacy" to "Privacy statement",
            "/licenses" to "Licenses", "/beacongroups" to "Beacon programming"
        )
        private val COLOURS = intArrayOf(0x3F6E9E, 0x4E8A5C, 0x9E6B3F)
        private val NO_AUTOCALL = BuildingAutoCall("", Floor(), false)
        private val AUTOCALL_FIELD = CarGroup::class.java.getDeclaredField("autoCall").apply { isAccessible = true }
        private var running: LiftService? = null

        /**
         * Starts the service once and returns it. The server is kept in the system properties, so a
         * copy of this class in another class loader (a new Robolectric sandbox) takes the port over.
         */
        @JvmStatic
        @Synchronized
        fun start(): LiftService {
            val props = System.getProperties()
            running?.let { if (props[SERVER_KEY] === it.server) return it }
            (props[SERVER_KEY] as? HttpServer)?.stop(0)
            val service = running ?: LiftService().also { it.reset() }
            service.listen()
            props[SERVER_KEY] = service.server
            running = service
            return service
        }

        /** A beacon's hmac from its secret key; res/raw/beacon.js computes the same. */
        @JvmStatic
        fun hmacOf(secret: String): Int = secret.hashCode() and 0x3FFFFFFF
    }
}
