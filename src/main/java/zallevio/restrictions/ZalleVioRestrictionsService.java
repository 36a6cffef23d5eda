/*
 * Binder service interface type; its DESCRIPTOR is the given name with each '$' replaced by a dot.
 */
package zallevio.restrictions;

import android.os.IInterface;

public interface ZalleVioRestrictionsService extends IInterface {
    public static final String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IZalleVioRestrictionsBackportService".replace('$', '.');
}
