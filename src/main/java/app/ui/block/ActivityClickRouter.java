/*
 * Lets one listener class serve click handlers on several screens. The caseId fixed at
 * construction picks which activity's static method receives the stored Function0 and the clicked
 * view, and the listener holds no other state.
 */
package app.ui.block;

import android.view.View;

import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.VodDetailActivity;
import kotlin.jvm.functions.Function0;

public final class ActivityClickRouter implements View.OnClickListener {
    public final int caseId;
    public final Function0 action;

    public ActivityClickRouter(Function0 action, int caseId) {
        this.caseId = caseId;
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Cases 0 to 5 each map to one handler, and any other value, negatives included, falls to
        // KtvHomeActivity.onActionClick. For example, caseId 5 goes to
        // KtvActivity.onSecondaryActionClick.
        switch (this.caseId) {
            case 0:
                BlockingActivity.invokeOnClick(this.action, view);
                return;
            case 1:
                SearchActivity.createSearchHistoryTextButton2(this.action, view);
                return;
            case 2:
                VodDetailActivity.onActionClick(this.action, view);
                return;
            case 3:
                CorexHomeActivity.onActionClick(this.action, view);
                return;
            case 4:
                KtvActivity.onPrimaryActionClick(this.action, view);
                return;
            case 5:
                KtvActivity.onSecondaryActionClick(this.action, view);
                return;
            default:
                KtvHomeActivity.onActionClick(this.action, view);
                return;
        }
    }
}
