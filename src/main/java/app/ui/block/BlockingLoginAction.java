package app.ui.block;

import app.ui.UpgradeDownloadUi;

import W4.m_2;

import com.dralera.client.ui.block.BlockingActivity;

import k5.i_2;

/**
 * Zero-argument action. Cases 0 to 3 all go to login and return m_2.a. Any other caseId returns a
 * new UpgradeDownloadUi for the activity.
 */
public final class BlockingLoginAction extends i_2 implements j5.a_2 {
    public final int caseId;
    public final BlockingActivity activity;

    public BlockingLoginAction(BlockingActivity blockingActivity, int caseId) {
        super(0);
        this.caseId = caseId;
        this.activity = blockingActivity;
    }

    @Override // j5.a_2
    public final Object b() {
        switch (this.caseId) {
            case 0:
                this.activity.toLogin();
                return m_2.a;
            case 1:
                this.activity.toLogin();
                return m_2.a;
            case 2:
                this.activity.toLogin();
                return m_2.a;
            case 3:
                this.activity.toLogin();
                return m_2.a;
            default:
                return new UpgradeDownloadUi(this.activity);
        }
    }
}
