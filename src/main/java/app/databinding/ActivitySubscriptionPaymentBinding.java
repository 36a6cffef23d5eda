/*
 * Inflates the payment layout and keeps its plan list, pay-type buttons, action buttons, QR image
 * and status texts in fields found once by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.R;

/** View binding of layout activity_subscription_payment (plan, pay type, order QR and its state). */
public final class ActivitySubscriptionPaymentBinding {
    public final LinearLayout rootView;
    /**
     * Typed as LinearLayout, so callers can add or remove its child views without a cast.
     */
    public final LinearLayout productList;
    public final Button payQrButton;
    public final Button payWalletButton;
    public final Button payCardButton;
    public final Button payButton;
    public final Button cancelButton;
    public final ImageView qrImage;
    public final TextView payStatusText;
    public final TextView countdownText;

    /**
     * Each id is searched over the whole tree from the root, and one missing from the layout
     * leaves its field null.
     */
    private ActivitySubscriptionPaymentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.productList = rootView.findViewById(R.id.productList);
        this.payQrButton = rootView.findViewById(R.id.payQrButton);
        this.payWalletButton = rootView.findViewById(R.id.payWalletButton);
        this.payCardButton = rootView.findViewById(R.id.payCardButton);
        this.payButton = rootView.findViewById(R.id.payButton);
        this.cancelButton = rootView.findViewById(R.id.cancelButton);
        this.qrImage = rootView.findViewById(R.id.qrImage);
        this.payStatusText = rootView.findViewById(R.id.payStatusText);
        this.countdownText = rootView.findViewById(R.id.countdownText);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated without a parent and not attached; the cast throws if the layout's
     * top view is not a LinearLayout.
     */
    public static ActivitySubscriptionPaymentBinding inflate(LayoutInflater inflater) {
        return new ActivitySubscriptionPaymentBinding((LinearLayout) inflater.inflate(R.layout.activity_subscription_payment, null, false));
    }
}
