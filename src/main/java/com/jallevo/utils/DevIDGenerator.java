/*
 * Derives a device identifier from the IMEI, when available, followed by the first line of the
 * internal memory serial file, when present. The combined string is hashed with MD5 into 32
 * lowercase hex characters. Either part may be missing, and whatever was collected, even nothing,
 * is still hashed. Encoding or algorithm failures are logged and return null.
 */
package com.jallevo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jallevo.library.utils.SLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DevIDGenerator {

    private static volatile DevIDGenerator _instance;

    /**
     * Double-checked lazy singleton; the volatile field makes other threads see the finished
     * instance.
     */
    public static DevIDGenerator getInstance() {
        if (_instance == null) {
            synchronized (DevIDGenerator.class) {
                if (_instance == null) {
                    _instance = new DevIDGenerator();
                }
            }
        }

        return _instance;
    }

    /**
     * Gets the device id as the hex MD5 of the IMEI and the internal memory serial
     */
    public String getDeviceId(Context context) {

        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            String szImei = TelephonyMgr.getDeviceId();
            String id = "";
            if (szImei != null) {
                id += szImei;
                SLog.d("Device id", id);
            }

            File InternalMemorySerial = new File("/sys/block/mmcblk0/device/serial");
            if (InternalMemorySerial.exists()) {
                try {
                    Scanner sc = new Scanner(InternalMemorySerial);
                    if (sc.hasNextLine()) {
                        String line = sc.nextLine();
                        SLog.d("Serial id", line);
                        id += line;
                    }
                    sc.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                SLog.d("Full id", id);
            }

            MessageDigest m = MessageDigest.getInstance("MD5");
            try {
                // ISO-8859-1 encodes each char as one byte, so id.length() equals the byte count
                // and the whole string is hashed.
                m.update(id.getBytes("iso-8859-1"), 0, id.length());
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(DevIDGenerator.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
            byte[] md5 = m.digest();
            return convertToHex(md5);

        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(DevIDGenerator.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    private String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // The byte is sign-extended to int, so the mask is needed to keep only the high
            // nibble. Byte 0xA7 gives 0xA, then 0x7, which is appended as "a7".
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            // The loop runs twice per byte, high nibble then low, so the 16 MD5 bytes give 32
            // characters.
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9)) {
                    buf.append((char) ('0' + halfbyte));
                } else {
                    buf.append((char) ('a' + (halfbyte - 10)));
                }
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
}
