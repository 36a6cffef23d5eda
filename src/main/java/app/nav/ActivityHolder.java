/*
 * Holds a single MainActivity in a final field for handing to other code.
 */
package app.nav;

import com.dralera.client.ui.MainActivity;

public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
