/*
 * Builds a device identifier by joining the telephony device id with the first line of the
 * internal memory serial file, hashing that with MD5 and putting the device name in front. Either
 * source may be missing and is then skipped. A failed digest or encoding setup returns a fixed
 * fallback string instead.
 */
package com.jallevo.utils

import android.content.Context
import android.telephony.TelephonyManager

import com.jallevo.library.utils.DeviceDeterminer
import com.jallevo.library.utils.SLog
import com.jallevo.utils.deviceid.DeviceIdGenerator

import java.io.File
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Scanner

class TelephonyDeviceIdGenerator(val context: Context) : DeviceIdGenerator {
    val TAG = TelephonyDeviceIdGenerator::class.java.name
    val UNKNOWN_DEVICE_ID = "Unknown device"

    // Combines the telephony device id and the internal memory serial, hashed with MD5.
    override fun getDeviceId(): String {
        // Starts empty so missing sources simply drop out; if both are absent, the empty string is
        // still hashed and prefixed.
        var deviceId = ""
        try {
            val mTelephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val telephonyId = mTelephonyMgr.deviceId
            if (telephonyId != null) {
                deviceId = deviceId + telephonyId
                SLog.d("Device id", deviceId)
            }
            val serialFile = File("/sys/block/mmcblk0/device/serial")
            if (serialFile.exists()) {
                try {
                    val scanner = Scanner(serialFile)
                    if (scanner.hasNextLine()) {
                        val serial = scanner.nextLine()
                        SLog.d("Serial id", serial)
                        deviceId += serial
                    }
                    scanner.close()
                } catch (e: FileNotFoundException) {
                    // A serial file that exists but cannot be opened is only logged, and the id
                    // continues without it.
                    e.printStackTrace()
                }
                SLog.d("Full id", deviceId)
            }
            val digester = MessageDigest.getInstance("MD5")
            try {
                // The length passed is a character count, which matches the byte count because
                // iso-8859-1 encodes each character as exactly one byte.
                digester.update(deviceId.toByteArray(charset("iso-8859-1")), 0,
                        deviceId.length)
            } catch (ex: UnsupportedEncodingException) {
                SLog.e(TAG, "error generating device ID", ex)
                // The fallback carries no device name prefix.
                return UNKNOWN_DEVICE_ID
            }

            val hash = digester.digest()
            // Gives the device name, a space and 32 lowercase hex characters for the 16 digest
            // bytes.
            return DeviceDeterminer.getDeviceName() + " " + convertToHex(hash)
        } catch (ex: NoSuchAlgorithmException) {
            SLog.e(TAG, "error generating device ID", ex)
            return UNKNOWN_DEVICE_ID
        }

    }

    private fun convertToHex(data: ByteArray): String {
        val buf = StringBuilder()
        for (i in data.indices) {
            // Masking after the shift keeps the high nibble within 0..15 for negative bytes too,
            // e.g. byte -1 gives 15, written as 'f'.
            var halfbyte = data[i].toInt() ushr 4 and 0x0F
            var twoHalfs = 0
            do {
                if (halfbyte in 0..9)
                    buf.append(('0'.toInt() + halfbyte).toChar())
                else
                    buf.append(('a'.toInt() + (halfbyte - 10)).toChar())
                halfbyte = data[i].toInt() and 0x0F
            } while (twoHalfs++ < 1)
        }
        return buf.toString()
    }

}
