/*
 * Runs two Bluetooth LE peripherals. One GATT server serves a secret:power string split across two
 * read-only characteristics, plus a UUID value. The other serves a time string that clients can
 * read and subscribe to. Each start method builds its service, opens a GATT server with a
 * GattServerCallback, adds the service and advertises the service UUID; the matching stop method
 * stops advertising with the same callback object and closes the server. Both servers' callbacks
 * record connections in one shared devices list, which advertisingTime walks to push time updates.
 */
package com.cynodor.liftoff.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.ParcelUuid
import com.cynodor.liftoff.LiftOffApplication
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.altbeacon.beacon.Identifier
import timber.log.Timber

class LiftOffBluetoothManager(private var application: LiftOffApplication) {
    /**
     * Descriptor through which a client turns notifications on; it is attached to the time
     * characteristic so subscribers receive updates.
     */
    private val CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID =
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * Each server field is null until its start method opens it and again after its stop method
     * closes it; GattServerCallback reads these fields whenever it answers a request.
     */
    private var gattServer: BluetoothGattServer? = null
    private var timeGattServer: BluetoothGattServer? = null
    private var bluetoothManager: BluetoothManager?
    private var bluetoothAdapter: BluetoothAdapter?
    private var bluetoothLeAdvertiser: BluetoothLeAdvertiser?
    private val devices = CopyOnWriteArrayList<BluetoothDevice>()

    /**
     * Stop calls must pass this same instance, since the advertiser identifies an advertising set
     * by its callback; both callbacks only log.
     */
    private val advertiseSecretPowerUuidCallback: AdvertiseCallback =
        object : AdvertiseCallback() {
            override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                Timber.d("Peripheral advertising started.")
            }

            override fun onStartFailure(errorCode: Int) {
                Timber.d("Peripheral advertising failed: $errorCode")
            }
        }

    private val advertiseTimeCallback: AdvertiseCallback =
        object : AdvertiseCallback() {
            override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                Timber.d("Peripheral advertising started.")
            }

            override fun onStartFailure(errorCode: Int) {
                Timber.d("Peripheral advertising failed: $errorCode")
            }
        }

    /**
     * The handles are fetched once. With no adapter, or, per Android's documentation, with
     * Bluetooth off or LE advertising unsupported at that moment, the advertiser stays null and
     * every later ?. call on it does nothing.
     */
    init {
        bluetoothManager =
            this.application.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager?.adapter
        bluetoothLeAdvertiser = bluetoothAdapter?.bluetoothLeAdvertiser
    }

    /** Answers through server, the GATT server that this callback was opened with. */
    private inner class GattServerCallback(private val server: () -> BluetoothGattServer?) : BluetoothGattServerCallback() {

        /**
         * Connections and disconnections from either server feed the shared devices list; other
         * states are ignored.
         */
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            super.onConnectionStateChange(device, status, newState)

            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> addDevice(device)
                BluetoothProfile.STATE_DISCONNECTED -> removeDevice(device)
            }
        }

        override fun onCharacteristicReadRequest(
            device: BluetoothDevice,
            requestId: Int,
            offset: Int,
            characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicReadRequest(device, requestId, offset, characteristic)
            Timber.d("onCharacteristicReadRequest: %s", characteristic.uuid.toString())
            // A long read asks for the value from offset on.
            val response = characteristic.value.drop(offset).toByteArray()
            // For a 30-byte value and offset 22 the reply carries the last 8 bytes; an offset at
            // or past the end sends an empty array. server() is read at call time, so once a stop
            // method nulls the field the reply is skipped.
            server()?.sendResponse(
                device,
                requestId,
                BluetoothGatt.GATT_SUCCESS,
                offset,
                response
            )
        }

        override fun onDescriptorWriteRequest(
            device: BluetoothDevice,
            requestId: Int,
            descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean,
            responseNeeded: Boolean,
            offset: Int,
            value: ByteArray
        ) {
            super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value)
            // A client subscribes by writing the client configuration, and waits for this answer.
            if (responseNeeded) server()?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
        }

        override fun onNotificationSent(device: BluetoothDevice, status: Int) {
            super.onNotificationSent(device, status)
            Timber.d("onNotificationSent")
        }
    }

    private fun addDevice(device: BluetoothDevice) {
        Timber.d("Device added: %s", device.address)
        devices.add(device)
    }

    private fun removeDevice(device: BluetoothDevice) {
        Timber.d("Device removed: %s", device.address)
        devices.remove(device)
    }

    /**
     * uuid must be a valid UUID string, or UUID.fromString throws IllegalArgumentException before
     * any server is opened.
     */
    fun startAdvertisingSecretPowerUuid(secret: String, power: String, uuid: String) {
        Timber.d("Start Advertising Secret Power Uuid")

        val data: String = secret + ":" + power
        val valueData = data.toByteArray()
        // The UTF-8 bytes are split by count, not by character, and an odd count puts the extra
        // byte in the second half: "ab:12" is 5 bytes, middle 2, giving "ab" and ":12".
        val middle = valueData.size / 2
        val firstValue = valueData.copyOfRange(0, middle)
        val secondValue = valueData.copyOfRange(middle, valueData.size)
        val quickLiftInfoCharacteristicUUID = UUID.fromString(uuid)
        val quickLiftInfoValue = quickLiftInfoCharacteristicUUID.asBytes()

        val firstValueCharacteristic = BluetoothGattCharacteristic(
            Identifier.parse("d4c95f1f-259c-469f-a8e0-a372461d3337").toUuid(),
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        firstValueCharacteristic.value = firstValue
        firstValueCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE

        val secondValueCharacteristic = BluetoothGattCharacteristic(
            Identifier.parse("5dc187cc-9f60-4149-afee-bb75d77ced8c").toUuid(),
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        secondValueCharacteristic.value = secondValue
        secondValueCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE

        val quickLiftUuidCharacteristic = BluetoothGattCharacteristic(
            Identifier.parse("a5990987-6e62-4206-8670-cbae8067818c").toUuid(),
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        quickLiftUuidCharacteristic.value = quickLiftInfoValue
        quickLiftUuidCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE

        val service = BluetoothGattService(
            Identifier.parse("999db881-cc85-47d3-892e-01cf647261a8").toUuid(),
            BluetoothGattService.SERVICE_TYPE_PRIMARY
        )
        // A client must read both halves and join them in order to get the full secret:power
        // string back.
        service.addCharacteristic(firstValueCharacteristic)
        service.addCharacteristic(secondValueCharacteristic)
        service.addCharacteristic(quickLiftUuidCharacteristic)

        // The lambda reads gattServer when a callback runs, not now. openGattServer returns the
        // server only after the callback object exists, so the field is assigned afterwards and
        // replies go through whatever server the field holds at that moment.
        gattServer = bluetoothManager?.openGattServer(application.applicationContext, GattServerCallback { gattServer })
        gattServer?.addService(service)

        // Connectable so clients can open GATT and read the characteristics; timeout 0 keeps
        // advertising on until stopAdvertising is called.
        val settings = AdvertiseSettings.Builder()
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
            .setConnectable(true)
            .setTimeout(0)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
            .build()

        // Only the service UUID is advertised; the values themselves are reached by connecting and
        // reading.
        val advertiseData = AdvertiseData.Builder()
            .addServiceUuid(ParcelUuid(service.uuid))
            .build()
        bluetoothLeAdvertiser?.startAdvertising(
            settings,
            advertiseData,
            advertiseSecretPowerUuidCallback
        )
    }

    /**
     * Setting the field to null after close makes the callback skip replies and lets the next
     * start open a fresh server.
     */
    fun stopAdvertisingSecretPowerUuid() {
        Timber.d("Stop Advertising Secret Power Uuid")
        bluetoothLeAdvertiser?.stopAdvertising(advertiseSecretPowerUuidCallback)
        gattServer?.close()
        gattServer = null
    }

    /**
     * The path depends on whether the time characteristic can be found on timeGattServer. On the
     * first call, or after stopAdvertisingTime, it is absent, so the server is built and
     * advertising starts with this value. On later calls the value is replaced and pushed to
     * connected devices.
     */
    fun advertisingTime(time: String) {
        val updateValue = time.toByteArray()

        val service = timeGattServer?.getService(Identifier.parse("66e38ad0-377b-4f71-a2fd-26d93f3dbeec").toUuid())
        val characteristic =
            service?.getCharacteristic(Identifier.parse("282bce57-6a11-476b-9c90-2de68bf18439").toUuid())

        if (characteristic != null) {
            Timber.d("Update advertising time: $time")
            characteristic.value = updateValue

            // notifyCharacteristicChanged with confirm false sends a notification rather than an
            // indication, so no acknowledgement is awaited; each device in the shared list gets
            // one.
            for (device: BluetoothDevice in devices) {
                timeGattServer!!.notifyCharacteristicChanged(device, characteristic, false)
                Timber.d("Sent notification with: $time")
            }
        } else {
            Timber.d("Setting advertising time: $time")

            // Read plus notify, so clients can both read the current time and subscribe to
            // changes.
            val timeCharacteristic = BluetoothGattCharacteristic(
                Identifier.parse("282bce57-6a11-476b-9c90-2de68bf18439").toUuid(),
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ
            )
            val timeCharacteristicDescriptor = BluetoothGattDescriptor(
                CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID,
                (BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE)
            )
            // The descriptor starts with the enable-notification value; client writes to it are
            // answered in onDescriptorWriteRequest.
            timeCharacteristicDescriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            timeCharacteristic.addDescriptor(timeCharacteristicDescriptor)
            timeCharacteristic.value = updateValue

            val service = BluetoothGattService(
                Identifier.parse("66e38ad0-377b-4f71-a2fd-26d93f3dbeec").toUuid(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY
            )
            service.addCharacteristic(timeCharacteristic)

            // As with the other server, the lambda reads timeGattServer lazily so replies go
            // through the server assigned here.
            timeGattServer = bluetoothManager?.openGattServer(application.applicationContext, GattServerCallback { timeGattServer })
            timeGattServer?.addService(service)

            val settings = AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                .setConnectable(true)
                .setTimeout(0)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .build()

            val data = AdvertiseData.Builder()
                .addServiceUuid(ParcelUuid(service.uuid))
                .build()
            bluetoothLeAdvertiser?.startAdvertising(
                settings,
                data,
                advertiseTimeCallback
            )
        }
    }

    /**
     * Also empties the shared devices list, so a later notification loop starts with none; with
     * timeGattServer null, the next advertisingTime call takes the build path again.
     */
    fun stopAdvertisingTime() {
        Timber.d("Stop Advertising Time")
        bluetoothLeAdvertiser?.stopAdvertising(advertiseTimeCallback)
        timeGattServer?.close()
        timeGattServer = null
        devices.clear()
    }
}
