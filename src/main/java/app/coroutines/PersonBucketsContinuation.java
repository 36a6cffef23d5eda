/*
 * Suspension state for the search screen's person-bucket resolution coroutine. Its fields keep
 * local variables alive between suspension points, and resuming calls back into the resolving
 * method with this object.
 */
package app.coroutines;

import com.dralera.client.ui.search.SearchActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.model.VodItem;
import kotlin.coroutines.Continuation;
import runtime.RetryCounter;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PersonBucketsContinuation extends ContinuationImpl {
    public SearchActivity searchActivity;
    public String keyword;
    public LinkedHashMap buckets;
    public RetryCounter currentPerson;
    public Iterator iterator;
    public VodItem currentItem;
    public Map bucketMap;
    public Long key;
    public Object input;
    public int state;
    public final SearchActivity activity;

    public PersonBucketsContinuation(SearchActivity activity, Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Setting the sign bit of state follows the Kotlin coroutine convention for marking a
        // resumption. The resolving method then restores its saved fields instead of treating this
        // as a new call with the null arguments.
        state |= Integer.MIN_VALUE;
        return activity.resolvePersonBuckets(null, null, this);
    }
}
