/*
 * Reports this app's download rate: each call samples the app's received-byte counter and the
 * elapsed-time clock, then divides the change by the time since the previous call.
 */
package app.ui;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Locale;
import kotlin.ranges.RangesKt;

/**
 * 描述：网络速度测量器（实时计算网络下载速度的工具类，自动格式化显示为Kb/s或Mb/s）
 *
 */
public final class NetworkSpeedMeter {

    public long lastBytes = -1L;
    public long lastTime;

    public final String currentSpeedText() {
        int myUid = android.os.Process.myUid();
        long uidRxBytes = TrafficStats.getUidRxBytes(myUid);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A negative count means the counter is unavailable; in that case the baseline is left
        // unchanged.
        if (uidRxBytes < 0) {
            return "--";
        }
        long previousBytes = this.lastBytes;
        String str = "--";
        // The first successful call only stores a baseline and returns "--".
        if (previousBytes >= 0 && this.lastTime > 0) {
            long deltaBytes = RangesKt.coerceAtLeast(uidRxBytes - previousBytes, 0L);
            // Negative deltas are clamped to 0 and the interval to at least 1ms. For example,
            // 2,097,152 bytes in 1000ms is 2048 KB/s and prints "2.00Mb/s", while 512,000 bytes in
            // 1000ms prints "500Kb/s".
            float bytesPerSecond = (((float) deltaBytes) * 1000.0f) / ((float) RangesKt.coerceAtLeast(elapsedRealtime - this.lastTime, 1L));
            float kbPerSecond = bytesPerSecond / 1024.0f;
            if (kbPerSecond >= 1024.0f) {
                Locale locale = Locale.US;
                float mbPerSecond = kbPerSecond / 1024.0f;
                str = String.format(locale, "%.2fMb/s", Arrays.copyOf(new Object[]{Float.valueOf(mbPerSecond)}, 1));
            } else {
                Locale locale2 = Locale.US;
                str = String.format(locale2, "%.0fKb/s", Arrays.copyOf(new Object[]{Float.valueOf(kbPerSecond)}, 1));
            }
        }
        this.lastBytes = uidRxBytes;
        this.lastTime = elapsedRealtime;
        return str;
    }
}
