/*
 * Holds the local state of a suspending PlaybackResolver.invoke call between suspension points, so
 * the call can carry on from the step recorded in label when it is resumed.
 */
package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import kotlin.jvm.functions.Function2;

/**
 * {@link PlaybackResolver#invoke} 挂起函数的续体，保存各挂起点之间的局部状态。
 */
public final class PlaybackResolveContinuation extends ContinuationImpl {
    public PlaybackResolver savedResolver;
    public Function2 block;
    public C5.a_2 lock;
    public Iterator iterator;
    public Object current;
    public Object result;
    public int label;
    public final PlaybackResolver owner;

    public PlaybackResolveContinuation(PlaybackResolver owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the label's high bit and then re-enters invoke with this continuation, so invoke
        // can tell a resumption apart from a fresh call.
        label |= 0x80000000;
        return owner.invoke(null, this);
    }
}
