/*
 * Stand-in for what a device hands the app when it runs under Robolectric, which has none of it:
 * - the "AndroidKeyStore" JCA provider (kept in memory), so Secrets' EncryptedSharedPreferences work;
 * - the beacon radio: ranged beacons handed to LiftOffBeaconManager as the beacon library would;
 * - what the system does at process start: a clean process (the last test's beacon thread ended and
 *   its event subscribers gone), the manifest's content providers (Firebase's), and the
 *   VM name a device reports, so that Retrofit posts its callbacks to the main looper;
 * - that looper run while the callbacks arrive from the service stand-in (LiftService).
 */
package stubs

import android.content.Context
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.models.Enrollment
import com.cynodor.liftoff.utils.Secrets
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.altbeacon.beacon.Identifier
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object Host {
    private val keys = Collections.synchronizedMap(HashMap<String, SecretKey>())
    private var process: LiftOffApplication? = null

    /** Installs the keystore provider and starts the service stand-in; safe to call again. */
    fun install(): LiftService {
        // Retrofit delivers its callbacks on the main looper where the VM says it is Android's.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform", true, Host::class.java.classLoader)
        System.setProperty("java.vm.name", vm)
        // Each run is a new process: the last one's beacon thread ends and its subscribers are gone.
        val app = RuntimeEnvironment.getApplication() as LiftOffApplication
        if (process !== app) {
            process?.liftOffBeaconManager?.stop()
            val bus = EventBus.getDefault()
            val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>
            subscribers.keys.toList().filter { it !== app }.forEach { bus.unregister(it) }
            process = app
        }
        // The system creates the manifest's content providers when the process starts.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.cynodor.liftoff.firebaseinitprovider")
        }
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreProvider())
        return LiftService.start()
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Stores what enrolling this phone with the service stand-in stores: enrollment, phone, user secret. */
    fun enroll(context: Context, phone: String): Enrollment {
        val enrollment = install().enrollmentFor(phone)
        Secrets.setEnrollment(context, enrollment)
        Secrets.setPhone(context, phone)
        Secrets.setUserSecret(context, enrollment.vaultToken)
        return enrollment
    }

    /** One ranging result, as the beacon library reports a beacon at that distance (metres). */
    fun range(app: LiftOffApplication, uuid: String, major: Int, minor: Int, distance: Double) {
        app.liftOffBeaconManager.didRangeBeaconsInRegion(listOf(RangedBeacon(uuid, major, minor, distance)), null)
    }

    private class RangedBeacon(uuid: String, major: Int, minor: Int, distance: Double) : org.altbeacon.beacon.Beacon() {
        init {
            mIdentifiers = listOf(Identifier.parse(uuid), Identifier.fromInt(major), Identifier.fromInt(minor))
            mDistance = distance
            mRssi = -60
            mLastCycleDetectionTimestamp = Date().time
        }
    }

    private class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for the device keystore") {
        init {
            putService(object : Service(this, "KeyStore", "AndroidKeyStore", KeyStoreImpl::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = KeyStoreImpl()
            })
            putService(object : Service(this, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = AesKeyGenerator()
            })
        }
    }

    private class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias = ""
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) { bits = keysize }
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            if (spec.keySize > 0) bits = spec.keySize
        }

        override fun engineGenerateKey(): SecretKey {
            val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
            keys[alias] = key
            return key
        }
    }

    private class KeyStoreImpl : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
            keys[alias] = SecretKeySpec(key, "AES")
        }
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) {}
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }
}
