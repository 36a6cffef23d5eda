/*
 * Wraps an already inflated cross-platform login card body: bind casts the given view to
 * LinearLayout and finds its labels, QR images and share text by id.
 */
package app.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.R;

/**
 * View binding of the cross-platform login card's body (layout_cross_platform_login inside
 * fragment_me): two QR codes with their labels and the share text.
 */
public final class CrossPlatformLoginBinding {
    public final LinearLayout root;
    public final TextView qr1Label;
    public final ImageView qr1Image;
    public final TextView qr2Label;
    public final ImageView qr2Image;
    public final TextView shareText;
    public final ImageView qrPrimary;
    public final ImageView qrSecondary;

    private CrossPlatformLoginBinding(LinearLayout root) {
        this.root = root;
        this.qr1Label = root.findViewById(R.id.qr1_label);
        this.qr1Image = root.findViewById(R.id.qr1_image);
        this.qr2Label = root.findViewById(R.id.qr2_label);
        this.qr2Image = root.findViewById(R.id.qr2_image);
        this.shareText = root.findViewById(R.id.share_text);
        // qrPrimary and qrSecondary point to the same ImageView objects as qr1Image and qr2Image,
        // so a bitmap set through either name shows in the same view.
        this.qrPrimary = this.qr1Image;
        this.qrSecondary = this.qr2Image;
    }

    /**
     * The view passed in must be the body's LinearLayout root, or the cast throws
     * ClassCastException.
     */
    public static CrossPlatformLoginBinding bind(View view) {
        return new CrossPlatformLoginBinding((LinearLayout) view);
    }
}
