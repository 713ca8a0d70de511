/*
 * Logs the receive and transmit throughput of one app uid every ten seconds on the main thread.
 * startNetworkMonitoring records a Stamp of the uid's byte counters and posts a delayed message.
 * handleMessage reads the counters again, turns the differences into rates through calculate and
 * logs them. It then posts a fresh Stamp, so each sample covers only the last interval.
 * stopNetworkMonitoring ends the cycle by removing the pending message, and it needs start to have
 * run first, since the handler is created there.
 */
package com.jallevo.utils;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallevo.library.utils.SLog;

import java.text.DecimalFormat;

public class NetMonitorUtil implements Handler.Callback{

    public static final String TAG = NetMonitorUtil.class.getSimpleName();

    public static final int SPEED_TEST_MESSAGE = 1;
    public static final int INTERVAL = 10000;
    private DecimalFormat decimalFormater;

    private Handler handler;
    private int uid;

    /**
     * Bytes to kilobits is 8/1024, and kilobits to megabits is 1/1024.
     */
    private static final double BYTE_TO_KILOBIT = 0.0078125;
    private static final double KILOBIT_TO_MEGABIT = 0.0009765625;

    public NetMonitorUtil() {
        super();
        decimalFormater = new DecimalFormat("##.##");
    }

    public void startNetworkMonitoring(int uid) {
        this.uid = uid;
        handler = new Handler(Looper.getMainLooper(), this);
        handler.removeMessages(SPEED_TEST_MESSAGE);

        Stamp mark = new Stamp(uid);
        Message msg = handler.obtainMessage(SPEED_TEST_MESSAGE, mark);
        handler.sendMessageDelayed(msg, INTERVAL);
    }

    public void stopNetworkMonitoring(){
        handler.removeMessages(SPEED_TEST_MESSAGE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SPEED_TEST_MESSAGE:
                Stamp mark = (Stamp) msg.obj;
                // Drops any other queued sample so that only the one posted below stays pending.
                handler.removeMessages(SPEED_TEST_MESSAGE);
                long curentTime = System.currentTimeMillis();
                long curentRX = TrafficStats.getUidRxBytes(uid);
                long curentTX = TrafficStats.getUidTxBytes(uid);

                // TrafficStats reports -1 when per-uid counts are unsupported; such samples are
                // skipped, but the cycle still reschedules.
                if (mark != null &&
                        mark.startRX != -1 &&
                        mark.startTX != -1 &&
                        curentRX != -1 &&
                        curentTX != -1) {
                    Info rInfo = calculate(curentTime - mark.startTime, curentRX - mark.startRX);
                    Info tInfo = calculate(curentTime - mark.startTime, curentTX - mark.startTX);

                    SLog.d(TAG, String.format("########## Received ########## \n Kilobits Per Second: %s kbps, Megabits Per Second: %s mbps, Bytes Per Second: %s",
                            decimalFormater.format(rInfo.kilo_bits), decimalFormater.format(rInfo.mega_bits), rInfo.bytesPerSecond));
                    SLog.d(TAG, String.format("########## Transmitted ########## \n Kilobits Per Second: %s kbps, Megabits Per Second: %s mbps, Bytes Per Second: %s",
                            decimalFormater.format(tInfo.kilo_bits), decimalFormater.format(tInfo.mega_bits), tInfo.bytesPerSecond));
                }

                mark = new Stamp(uid);
                handler.sendMessageDelayed(handler.obtainMessage(SPEED_TEST_MESSAGE, mark), INTERVAL);
                break;
        }

        return false;
    }

    private static class Info {
        public double bytesPerSecond = 0.0d;
        public double kilo_bits = 0.0d;
        public double mega_bits = 0.0d;
    }

    /**
     * Rates are per second, derived from a millisecond delta: 1,280,000 bytes over 10,000 ms gives
     * 128,000 B/s, which is 1000 kbps and about 0.98 mbps.
     */
    private Info calculate(long deltaTime, long deltaBytes) {
        Info info = new Info();
        info.bytesPerSecond = deltaBytes * 1000.0d / deltaTime;
        info.kilo_bits = info.bytesPerSecond * BYTE_TO_KILOBIT;
        info.mega_bits = info.kilo_bits * KILOBIT_TO_MEGABIT;
        return info;
    }

    /**
     * Counter snapshot taken at construction; startTime comes from the field initializer at that
     * same moment.
     */
    private static class Stamp {
        private int uid;

        public long startTime = System.currentTimeMillis();
        public long startRX = 0;
        public long startTX = 0;

        public Stamp(int uid) {
            this.startRX = TrafficStats.getUidRxBytes(uid);
            this.startTX = TrafficStats.getUidTxBytes(uid);

            this.uid = uid;
        }
    }
}
