/*
 * Predicate over EPG programs that keeps a program only when three checks pass: its id differs
 * from excludedId, its start is strictly after maxTime, and its end is strictly after its start.
 * With excludedId 7 and maxTime 1000, a program with id 3, start 1200 and end 1500 passes. One
 * starting exactly at 1000 fails, as does one whose end equals its start.
 */
package app.player;

import kotlin.jvm.functions.Function1;
import app.model.EpgProgram;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 保留 id 不同、开始时间晚于给定时间且时长为正的节目
 */
public final class TimestampRangeFilter extends Lambda<Boolean> implements Function1<EpgProgram, Boolean> {
    public final long excludedId;
    /**
     * Acts as an exclusive lower bound on a program's start time.
     */
    public final long maxTime;

    public TimestampRangeFilter(long excludedId, long maxTime) {
        super(1);
        this.excludedId = excludedId;
        this.maxTime = maxTime;
    }

    @Override
    public final Boolean invoke(EpgProgram node) {
        Intrinsics.checkNotNullParameter(node, "it");
        long nodeId = node.id;
        boolean z = false;
        if (nodeId != this.excludedId) {
            long maxValue = this.maxTime;
            long nodeStart = node.start;
            // Both comparisons are strict, so zero-length and reversed programs never pass.
            if (nodeStart > maxValue && node.end > nodeStart) {
                z = true;
            }
        }

        return z;
    }
}
