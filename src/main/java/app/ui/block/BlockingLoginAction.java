/*
 * Lets one Lambda class stand in for several BlockingActivity callbacks. The only state is the
 * activity and the caseId fixed in the constructor, which decides the branch each invoke() runs.
 */
package app.ui.block;

import app.compliance.UpgradeDownloader;


import com.dralera.client.ui.block.BlockingActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Zero-argument action. Cases 0 to 3 all go to login and return Unit.INSTANCE. Any other caseId returns a
 * new UpgradeDownloader for the activity.
 */
public final class BlockingLoginAction extends Lambda implements Function0 {
    public final int caseId;
    public final BlockingActivity activity;

    public BlockingLoginAction(BlockingActivity blockingActivity, int caseId) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.caseId = caseId;
        this.activity = blockingActivity;
    }

    @Override // Function0
    public final Object invoke() {
        // Any value outside 0 to 3, negatives included, reaches the default branch. Callers of
        // that branch get the new downloader object back rather than Unit.
        switch (this.caseId) {
            case 0:
                this.activity.toLogin();
                return Unit.INSTANCE;
            case 1:
                this.activity.toLogin();
                return Unit.INSTANCE;
            case 2:
                this.activity.toLogin();
                return Unit.INSTANCE;
            case 3:
                this.activity.toLogin();
                return Unit.INSTANCE;
            default:
                return new UpgradeDownloader(this.activity);
        }
    }
}
