/*
 * Scans for iBeacons in six fixed UUID regions through the AltBeacon library, keeps a set of
 * nearby app beacons, and posts the closest one on EventBus once per second. Construction sets up
 * the parser, the foreground-service notification, scan periods and region monitoring, then binds
 * to the beacon service and calls start, so ranging and the publishing loop begin at once. Ranging
 * callbacks feed addBeacons, which merges readings by hmac, and publishBestBeacon prunes the set
 * and picks the lowest positive accuracy. Entering or leaving two of the regions switches a
 * once-per-second time broadcast through LiftOffBluetoothManager on or off. The beacons set is
 * shared between the ranging callback and the publishing threads, and its replacement and
 * additions run under synchronized(this).
 */
package com.cynodor.liftoff.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.RemoteException
import androidx.core.app.NotificationCompat
import com.cynodor.liftoff.LiftOffApplication
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.MainActivity
import com.cynodor.liftoff.events.BeaconFoundEvent
import com.cynodor.liftoff.models.Beacon
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.BeaconTransmitter
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.powersave.BackgroundPowerSaver
import org.altbeacon.beacon.service.RangedBeacon
import org.altbeacon.beacon.startup.BootstrapNotifier
import org.altbeacon.beacon.startup.RegionBootstrap
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Implements three AltBeacon interfaces, so service binding, region monitoring and ranging
 * callbacks all arrive on this one object.
 */
class LiftOffBeaconManager(private val application: LiftOffApplication) : BootstrapNotifier, BeaconConsumer, RangeNotifier {

    var always: Boolean = false
    var whileUsing: Boolean = false
    var inRegion: Boolean = false
    var bluetoothEnabled: Boolean = false
    /**
     * Counts consecutive publish cycles that found no beacon, so three empty seconds in a row give
     * 3. A hit or restartNoBeaconCount sets it back to 0.
     */
    var noBeaconCount: Int = 0
    /**
     * publishBestBeacon declares its own local of the same name and does not write this field; in
     * this class only clearBeacon sets it, to null.
     */
    var beacon: Beacon? = null
    var bluetoothManager:LiftOffBluetoothManager? = null;
    /**
     * Set to true by advertisingTime and to false by stopAdvertisingTime. The loop in
     * startAdvertisingTime checks it before each next run.
     */
    var isAdvertisingTime = false;
    /**
     * Each entry becomes one monitored Region in init. The first entry is the default UUID for
     * startAdvertisingiBeacon, and the last two switch time advertising on and off in
     * didEnterRegion and didExitRegion.
     */
    private val uuids = listOf(
        "c25e8ed8-5ada-47ed-8e09-6970aee05c05",
        "e11123ee-1bcd-43d8-9934-2aaa6b405932",
        "845b9872-6d57-43d3-b966-d3454d271b31",
        "03b1c4a1-d0c1-4aa8-900f-81f29643276e",
        "e000d2f5-46c8-4562-a905-16aa3943f277",
        "dc6c7b62-3889-453d-8533-d7105e6900a4"
    )
    private val ranges = listOf(2, 4, 10, 20, 30, 40, 60, 70)
    private val dbms = listOf(-25,-16,-14,-12,-8,-4,0, 0)

    /**
     * AltBeacon layout: bytes 2-3 must match 0215, id1 is bytes 4-19, id2 is 20-21, id3 is 22-23,
     * and byte 24 is the power field. Scanning and transmitting both use it.
     */
    private val ibeaconLayout = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"
    /**
     * Compared against the state that didDetermineStateForRegion receives.
     */
    private val REGION_IN = 1
    private var REGION_OUT = 0
    var iBeaconTransmitter: BeaconTransmitter? = null

    private val regions: MutableList<Region> = ArrayList()

    private val beaconManager: BeaconManager
    private val backgroundPowerSaver: BackgroundPowerSaver
    private val regionBootstrap: RegionBootstrap
    /**
     * Guards start and stop against repeated calls. The publishing loop also ends once this is
     * false.
     */
    var started = false
    /**
     * publishBestBeacon replaces this whole set each cycle, so code should not keep a reference to
     * an old instance.
     */
    var beacons: MutableSet<Beacon> = LinkedHashSet()

    /**
     * Copied into each Beacon that addBeacons builds, so a change only affects readings that
     * arrive after it.
     */
    var pinThreshold: Long = 5

    /**
     * True only when neither always nor whileUsing is set.
     */
    val isNeeded: Boolean
        get() = !always && !whileUsing

    val isWhenInUse: Boolean
        get() = whileUsing

    val isAlways: Boolean
        get() = always

    init {
        this.bluetoothManager = LiftOffBluetoothManager(this.application)
        for ((index, item) in uuids.withIndex()) {
            // Only id1 is given, and id2 and id3 are null, so each region matches any major and
            // minor under that UUID.
            regions.add(Region("com.cynoDor.liftoff${index + 1}", Identifier.parse(item), null, null))
        }

        beaconManager = BeaconManager.getInstanceForApplication(application.applicationContext)
        // The default parsers are removed, so only the iBeacon layout gets decoded.
        beaconManager.beaconParsers.clear()
        beaconManager.beaconParsers.add(
            BeaconParser()
                .setBeaconLayout(
                    ibeaconLayout
                )
        )


        val packageName: String = application.packageName
        val scanningChannelId:String = "$packageName.scanning"
        // Notification channels exist only from Android O, so older versions build the
        // notification without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                scanningChannelId,
                application.getString(R.string.beacon_scanning_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = application.getString(R.string.beacon_scanning_notification_desc)
            // applicationContext here is the getApplicationContext override below, which returns
            // the application's context.
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(application, scanningChannelId)
        builder.setSmallIcon(R.drawable.ic_launcher)
        builder.setContentTitle(application.getString(R.string.beacon_scanning_notification_title))
        val intent = Intent(applicationContext, MainActivity::class.java)
        val pendingIntent:PendingIntent =
            PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pendingIntent)
        // Scanning runs as a foreground service with this notification. The call is placed before
        // bind(this) below.
        beaconManager.enableForegroundServiceScanning(builder.build(), Int.MAX_VALUE - 1)
        // Ranged samples older than one second are dropped, so distance estimates follow recent
        // readings only.
        RangedBeacon.setSampleExpirationMilliseconds(1000)
        // Sets 1100 ms scan cycles with no background pause, so scanning is continuous in both
        // modes. updateScanPeriods applies the new values.
        beaconManager.backgroundBetweenScanPeriod = 0
        beaconManager.backgroundScanPeriod = 1100
        beaconManager.foregroundScanPeriod = 1100
        beaconManager.updateScanPeriods()
        backgroundPowerSaver = BackgroundPowerSaver(application.applicationContext)
        // Starts monitoring every region and routes enter, exit and state callbacks to this
        // object.
        regionBootstrap = RegionBootstrap(this, regions)
        beaconManager.bind(this)
        start()

    }

    val isServicesEnabled: Boolean
        get() = true

    /**
     * Starts ranging in every region whatever the monitoring state, then starts the one-second
     * publishing loop.
     */
    fun start() {
        if (started) return
        started = true
        for (region in regions) {
            beaconManager.startRangingBeaconsInRegion(region)
        }
        startPublishing()
        Timber.d("LocationManager started")
    }

    fun stop() {
        if (!started) return
        started = false
        for (region in regions) {
            beaconManager.stopRangingBeaconsInRegion(region)
        }
        // Unbinds from the beacon service. start does not call bind, so the only bind is the one
        // in init.
        beaconManager.unbind(this)
        Timber.d("LocationManager stopped")
    }

    /**
     * Each call publishes once, then a new thread sleeps one second and calls this again. The
     * chain ends on the first run after started becomes false. Events are therefore posted from
     * these background threads.
     */
    fun startPublishing() {
        if (!started) return
        publishBestBeacon()
        Thread {
            Thread.sleep(1000)
            startPublishing()
        }.start()
    }

    /**
     * Example: beacons with accuracy 3.2, 0.8 and -1. The -1 is skipped as non-positive, sorting
     * gives 0.8 then 3.2, and the 0.8 beacon is posted.
     */
    fun publishBestBeacon() {
        // One lock for the set, as the set itself is replaced here; ranging adds under it too.
        synchronized(this) {
            // Expired or invalid entries are removed before the pick, so a beacon that stopped
            // being ranged drops out.
            beacons = beacons.filter { !it.expired && !it.invalid }.toMutableSet()
        }
        Timber.d("Beacons: ${beacons.size}")
        val sorted = synchronized(this) { beacons.filter { it.accuracy > 0 } }
            .sortedBy { it.accuracy }
        var beacon: Beacon? = null
        if (sorted.isNotEmpty()) {
            beacon = sorted.first()
        }
        if (beacon == null) {
            noBeaconCount++
        } else {
            noBeaconCount = 0
        }
        // A null event is also posted, so subscribers learn when no beacon is near.
        EventBus.getDefault().post(BeaconFoundEvent(beacon))
    }

    fun restartNoBeaconCount() {
        noBeaconCount = 0
    }

    fun clearBeacon() {
        beacon = null
    }

    /**
     * The collection must be non-null. Each reading is matched to a stored beacon by hmac. An
     * unknown one is added only when inRange is true. A known one gets the new rssi, timestamp and
     * accuracy, and its entered time is reset only while unknownCntr is 0.
     */
    fun addBeacons(rangedBeacons: Collection<org.altbeacon.beacon.Beacon>?) {
        for (rangedBeacon in rangedBeacons!!) {
            val beacon = Beacon()
            // Under the layout above, id2 and id3 are the major and minor.
            beacon.setMajorMinor(rangedBeacon.id2.toInt(), rangedBeacon.id3.toInt())
            beacon.uuid = rangedBeacon.id1.toUuid().toString()
            beacon.pinThreshold = pinThreshold
            beacon.rssi = rangedBeacon.rssi
            beacon.timestamp = Date(rangedBeacon.lastCycleDetectionTimestamp)
            // AltBeacon's distance estimate, which publishBestBeacon sorts on.
            beacon.accuracy = rangedBeacon.distance
            beacon.entered = Date()
            val filteredBeacons = beacons.filter { it.hmac == beacon.hmac }
            if (filteredBeacons.isEmpty()) {
                if (beacon.inRange == true) {
                    synchronized(this) { beacons.add(beacon) }
                }
            } else {
                val filteredBeacon = filteredBeacons.first()
                filteredBeacon.rssi = beacon.rssi
                filteredBeacon.timestamp = beacon.timestamp
                filteredBeacon.accuracy = beacon.accuracy
                if (filteredBeacon.unknownCntr == 0) {
                    filteredBeacon.entered = Date()
                }
            }

        }
    }

    /**
     * Defaults to the first region UUID and a power of -59. Nothing happens while a transmitter
     * already exists, so call stopAdvertisingiBeacon first to change the values. If transmission
     * is not supported, nothing is sent and the transmitter stays null.
     */
    fun startAdvertisingiBeacon(major:Int, minor:Int, uuid:String? = null, power:Int? = null)
    {
        var beaconUuid:String = uuids[0]
        if (uuid != null)
        {
            beaconUuid = uuid
        }
        var txPower = power ?: -59;
        if (iBeaconTransmitter == null)
        {
            Timber.d("Start Advertising iBeacon with $major / $minor / $beaconUuid / $txPower")
            val beacon = org.altbeacon.beacon.Beacon.Builder()
                .setId1(beaconUuid) // UUID for beacon
                .setId2(major.toString()) // Major for beacon
                .setId3(minor.toString()) // Minor for beacon
                .setManufacturer(0x004c) // 0x004c for iPhone
                .setTxPower(txPower) // Power in dB
                .setDataFields(listOf(0L)) // Remove this for beacon layouts without d: fields
                .build()
            // Change the layout below for other beacon types
            if (BeaconTransmitter.checkTransmissionSupported(applicationContext) == 0) {
                val beaconParser = BeaconParser()
                    .setBeaconLayout(ibeaconLayout)
                iBeaconTransmitter = BeaconTransmitter(applicationContext, beaconParser)
                iBeaconTransmitter!!.startAdvertising(beacon, object : AdvertiseCallback() {
                    override fun onStartFailure(errorCode: Int) {
                        Timber.e(
                            String.format(
                                "Advertisement start failed with code: %d",
                                errorCode
                            )
                        )
                    }

                    override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                        Timber.d("Advertisement start succeeded.")
                    }
                })
            }

        }
    }

    fun stopAdvertisingiBeacon() {
        Timber.d("Stop Advertising iBeacon")
            if (iBeaconTransmitter != null) {
                iBeaconTransmitter!!.stopAdvertising()
                // Clearing the field lets the next start create a new transmitter.
                iBeaconTransmitter = null
            }
    }


    /**
     * Sends the time once, then re-runs every second until stopAdvertisingTime clears the flag.
     * The flag is checked only after the sleep, so one more run can happen within that second.
     */
    fun startAdvertisingTime() {
        Timber.d("Start Advertising Time")
        advertisingTime()
            Thread {
                Thread.sleep(1000)
                if (isAdvertisingTime) {
                    startAdvertisingTime()
                }
            }.start()
    }

    fun advertisingTime() {
        isAdvertisingTime = true
        // Seconds since the epoch, which does not depend on the time zone.
        var epochSeconds = Calendar.getInstance().timeInMillis / 1000
        var gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        // The formatter uses the device's default zone, so this gives the device's offset, such as
        // "+0200" or "-0500". toInt gives 200 or -500, and dividing by 100 gives 2 or -5, so
        // "+0530" becomes 5 and the half hour is lost.
        val offset: String = SimpleDateFormat("Z").format(gmtCalendar.getTime());
        // Service data: epoch seconds and the GMT offset in hours
        val servicedata = "${epochSeconds}:${offset.toInt() / 100}"
        bluetoothManager?.advertisingTime(servicedata)
    }

    fun stopAdvertisingTime() {
        isAdvertisingTime = false
        bluetoothManager?.stopAdvertisingTime()
    }

    /**
     * Passes the values on to LiftOffBluetoothManager and does nothing if it is null.
     */
    fun startAdvertisingSecretPowerUuid(secret:String, power:String, uuid:String) {
        bluetoothManager?.startAdvertisingSecretPowerUuid(secret, power, uuid )
    }

    fun stopAdvertisingSecretPowerUuid() {
            bluetoothManager?.stopAdvertisingSecretPowerUuid()
    }

    val isBluetoothEnabled: Boolean
        get() = bluetoothEnabled

    /**
     * If Bluetooth is available, scanning starts and the flag is set. If not, the user is alerted
     * with an option to enable it, and scanning stops. A RuntimeException from the check leaves
     * the flag false and shows a different alert.
     */
    fun verifyBluetooth(context: Context) {
        try {
            val beaconManager = BeaconManager.getInstanceForApplication(context)
            if (!beaconManager.checkAvailability()) {
                val title = context.getString(R.string.alert_msg_ble1_title)
                val msg = context.getString(R.string.alert_msg_ble1_desc)
                LiftOffNotificationManager.showAlert(context, title, msg) {
                    context.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                }
                stop()
                bluetoothEnabled = false
            } else {
                start()
                bluetoothEnabled = true
            }
        } catch (e: RuntimeException) {
            bluetoothEnabled = false
            val title = context.getString(R.string.alert_msg_ble2_title)
            val msg = context.getString(R.string.alert_msg_ble2_desc)
            LiftOffNotificationManager.showAlert(context, title, msg)
        }
    }


    /**
     * Reads only grantResults[0], so it expects a non-empty result for a known request code. Other
     * codes are ignored.
     */
    fun checkPermissions(
        context: Context,
        requestCode: Int,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("Fine location permission granted")
            } else {
                    val title = context.getString(R.string.alert_msg_functionality_limited_title)
                    val msg = context.getString(R.string.alert_msg_functionality_limited_desc1)
                    LiftOffNotificationManager.showAlert(context, title, msg)
            }
        } else if (requestCode == PERMISSION_REQUEST_BACKGROUND_LOCATION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("Background location permission granted")
            } else {
                    val title = context.getString(R.string.alert_msg_functionality_limited_title)
                    val msg = context.getString(R.string.alert_msg_functionality_limited_desc2)
                    LiftOffNotificationManager.showAlert(context, title, msg)
            }
        }
    }

    /**
     * The AltBeacon consumer binds through the application context, so the binding does not depend
     * on any activity.
     */
    override fun getApplicationContext(): Context {
        return application.applicationContext
    }

    override fun unbindService(serviceConnection: ServiceConnection?) {
        applicationContext.unbindService(serviceConnection!!)
    }

    override fun bindService(
        intent: Intent?,
        serviceConnection: ServiceConnection?,
        flags: Int
    ): Boolean {
        return applicationContext.bindService(intent!!, serviceConnection!!, flags)
    }

    override fun onBeaconServiceConnect() {
        Timber.d("onBeaconServiceConnect")
        // The range notifier is registered only after the service connects, so
        // didRangeBeaconsInRegion calls begin then.
        beaconManager.addRangeNotifier(this)
    }

    /**
     * Inside a region ranging starts, and outside it ranging stops, using the two region state
     * constants.
     */
    override fun didDetermineStateForRegion(state: Int, region: Region?) {
        Timber.d("state: ${region!!.id1} {$state}")
        if (state == REGION_IN) {
            beaconManager.startRangingBeaconsInRegion(region)
        } else if (state == REGION_OUT) {
            beaconManager.stopRangingBeaconsInRegion(region)
        }
    }

    override fun didEnterRegion(region: Region?) {
        Timber.d("didEnterRegion: ${region!!.id1}")
        try {
            beaconManager.startRangingBeaconsInRegion(region)
            // inRegion reflects the latest enter or exit event of any region, not whether any
            // region is still occupied.
            inRegion = true
            if (region.getId1().toString().equals("e000d2f5-46c8-4562-a905-16aa3943f277") ||
                region.getId1().toString().equals("dc6c7b62-3889-453d-8533-d7105e6900a4")) {
                startAdvertisingTime()
                // Only in the test environment, a message about time advertising is shown on the
                // UI thread of the main activity, if one exists.
                if(LiftOffApplication.isTestEnv()) application.getMainActivity()?.runOnUiThread {LiftOffNotificationManager.showMessage(applicationContext,applicationContext.getString(R.string.alert_msg_device_info_advertising_desc))}
            }
        } catch (e: RemoteException) {
            Timber.d("didEnterRegion Error: $e")
        }
    }

    override fun didExitRegion(region: Region?) {
        Timber.d("didExitRegion: ${region!!.id1}")
        try {
            beaconManager.stopRangingBeaconsInRegion(region)
            inRegion = false
            if (region.getId1().toString().equals("e000d2f5-46c8-4562-a905-16aa3943f277") ||
            region.getId1().toString().equals("dc6c7b62-3889-453d-8533-d7105e6900a4")) {
                stopAdvertisingTime()
                if(LiftOffApplication.isTestEnv()) application.getMainActivity()?.runOnUiThread {LiftOffNotificationManager.showMessage(applicationContext,applicationContext.getString(R.string.alert_msg_device_info_advertising_not_desc))}
            }
        } catch (e: RemoteException) {
            Timber.d("didExitRegion Error: $e")
        }
    }

    /**
     * The region is ignored, and readings from every region are merged into the same set.
     */
    override fun didRangeBeaconsInRegion(
        beacons: Collection<org.altbeacon.beacon.Beacon>?,
        region: Region?
    ) {
        addBeacons(beacons)
    }

    /**
     * Request codes that callers pass when asking for location permissions and that
     * checkPermissions matches.
     */
    companion object {
        val PERMISSION_REQUEST_LOCATION = 1
        val PERMISSION_REQUEST_BACKGROUND_LOCATION = 2
    }
}
