/*
 * Predicate over channels that returns true, keeping the channel, only when its id is absent from
 * the captured set; both branches behave the same. With ids {5, 8}, a channel with id 3 yields
 * true and one with id 8 yields false.
 */
package app.player;

import java.util.Set;

import app.common.Callback;
import app.model.Channel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 过滤掉 id 已在集合中的频道
 */
public final class NotInSetFilter extends Lambda implements Callback {
    public final Set ids;
    public final int mode;

    /**
     * The set reference is stored as given, so later changes to that set change what the filter
     * keeps.
     */
    public NotInSetFilter(int mode, Set ids) {
        super(1);
        this.mode = mode;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                Channel channel = (Channel) obj;
                Intrinsics.checkNotNullParameter(channel, "it");
                return !this.ids.contains(channel.id);
            default:
                Channel channel2 = (Channel) obj;
                Intrinsics.checkNotNullParameter(channel2, "it");
                return !this.ids.contains(channel2.id);
        }
    }
}
