/*
 * Routes flow values to a VodFragment, and kind decides what a value means: a bundle category
 * list, an error string, a toast flag for either view, a count of running refreshes, raw or
 * grouped sections, or a load state. Each branch casts the value to the type its kind expects, so
 * a collector must be built with the kind that matches its flow. Several branches store into
 * fragment fields and then call renderTopMenuSections; the two swipe-refresh spinners are always
 * set to the same value.
 */
package app.vod;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.compliance.Failure;
import app.compliance.Loading;
import app.compliance.SearchResultSource;
import app.compliance.Success;

import com.dralera.client.ui.vod.VodFragment;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class VodFragmentObserver implements FlowCollector {
    /**
     * Selects the branch in emit: values 0 to 6 have their own branch, and any other value treats
     * the input as a load state.
     */
    public final int kind;
    public final VodFragment fragment;

    public VodFragmentObserver(VodFragment vodFragment, int kind) {
        this.kind = kind;
        this.fragment = vodFragment;
    }

    @Override
    public final Object emit(Object input, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                List list = (List) input;
                VodFragment vfrag = this.fragment;
                Long l = vfrag.currentBundleId;
                Unit u = Unit.INSTANCE;
                // Without a current bundle id the list is skipped, because the snapshot is only
                // ever applied against a known id.
                if (l != null) {
                    vfrag.applyBundleCategoriesSnapshot(l, list);
                }
                return u;
            }
            case 1:
                // A null string means no error, so only a non-null value shows the refresh
                // failure; the string's text is not shown here.
                if (((String) input) != null) {
                    this.fragment.showRefreshFailure();
                }
                return Unit.INSTANCE;
            case 2:
                if (((Boolean) input).booleanValue()) {
                    VodFragment vfrag2 = this.fragment;
                    boolean z = vfrag2.getVm().uiStateFlow.getValue() instanceof Success;
                    List list2 = vfrag2.latestApiSections;
                    // The toast shows only when the page already has something on screen, a
                    // Success state or API sections; a true flag on an empty page shows nothing.
                    // Duration 0 is Toast.LENGTH_SHORT.
                    if (z || !list2.isEmpty()) {
                        Toast.makeText(vfrag2.requireContext(), "网络响应较慢，正在刷新", 0).show();
                    }
                }
                return Unit.INSTANCE;
            case 3:
                if (((Boolean) input).booleanValue()) {
                    VodFragment vfrag3 = this.fragment;
                    boolean z = vfrag3.all.isEmpty();
                    List list3 = vfrag3.homeRecommendDisplaySections;
                    // The recommend view follows the same rule: the toast shows when `all` or the
                    // home-recommend sections hold anything.
                    if (!z || !list3.isEmpty()) {
                        Toast.makeText(vfrag3.requireContext(), "网络响应较慢，正在刷新", 0).show();
                    }
                }
                return Unit.INSTANCE;
            case 4: {
                int count = ((Number) input).intValue();
                VodFragment vfrag4 = this.fragment;
                // Any positive count keeps both spinners on: 2 running refreshes turn them on, and
                // 0 or a negative value turns them off.
                vfrag4.getBinding().swipeRefresh.setRefreshing(count > 0);
                vfrag4.getBinding().swipeRefreshRecommend.setRefreshing(count > 0);
                return Unit.INSTANCE;
            }
            case 5: {
                List list4 = (List) input;
                VodFragment vfrag5 = this.fragment;
                vfrag5.latestApiSections = list4;
                // The reveal counter restarts at 0 for new sections only while the lower-row
                // reveal has not begun; once it has begun, the count is kept.
                if (!vfrag5.lowerRowsRevealStarted) {
                    vfrag5.lowerRowsRevealCount = 0;
                }
                // Recognition runs before the top menu renders, and both run after
                // latestApiSections holds the new list.
                vfrag5.applyBundleCategoryRecognition();
                vfrag5.renderTopMenuSections();
                return Unit.INSTANCE;
            }
            case 6: {
                List list5 = (List) input;
                VodFragment vf = this.fragment;
                // Grouped sections replace the previous list whole, and then the top menu renders
                // again.
                vf.latestGroupedDisplaySections = list5;
                vf.renderTopMenuSections();
                return Unit.INSTANCE;
            }
            default: {
                SearchResultSource state = (SearchResultSource) input;
                if (state instanceof Loading) {
                    VodFragment vfrag6 = this.fragment;
                    // Loading turns both spinners on and leaves any rows already shown untouched.
                    vfrag6.getBinding().swipeRefresh.setRefreshing(true);
                    vfrag6.getBinding().swipeRefreshRecommend.setRefreshing(true);
                } else if (state instanceof Success) {
                    VodFragment vfrag7 = this.fragment;
                    vfrag7.getBinding().swipeRefresh.setRefreshing(false);
                    vfrag7.getBinding().swipeRefreshRecommend.setRefreshing(false);
                    // Success data replaces `all`, and the top menu renders from it.
                    vfrag7.all = (List) ((Success) state).data;
                    vfrag7.renderTopMenuSections();
                } else if (state instanceof Failure) {
                    VodFragment vfrag8 = this.fragment;
                    vfrag8.getBinding().swipeRefresh.setRefreshing(false);
                    vfrag8.getBinding().swipeRefreshRecommend.setRefreshing(false);
                    // The status text appears only when all three lists are empty, so nothing else
                    // is on screen. For example, with `all` empty but one API section present, the
                    // branch falls through to showRefreshFailure and the rows stay.
                    boolean noAll = vfrag8.all.isEmpty();
                    if (noAll) {
                        boolean noApi = vfrag8.latestApiSections.isEmpty();
                        if (noApi) {
                            boolean noGrouped = vfrag8.latestGroupedDisplaySections.isEmpty();
                            if (noGrouped) {
                                StringBuilder sb = new StringBuilder();
                                // The status shows a fixed prefix followed by the failure message,
                                // and the view becomes VISIBLE; the early return skips
                                // showRefreshFailure.
                                sb.append("拉取失败: ");
                                sb.append(((Failure) state).message);
                                TextView tv = vfrag8.getBinding().tvStatus;
                                tv.setText(sb.toString());
                                TextView tv2 = vfrag8.getBinding().tvStatus;
                                tv2.setVisibility(View.VISIBLE);
                                return Unit.INSTANCE;
                            }
                        }
                    }
                    vfrag8.showRefreshFailure();
                }
                // A state other than Loading, Success or Failure changes nothing.
                return Unit.INSTANCE;
            }
        }
    }
}
