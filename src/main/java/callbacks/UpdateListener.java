/*
 * Callback that receives one ResultWrapper per update through onUpdate.
 */
package callbacks;

public interface UpdateListener {
    void onUpdate(ResultWrapper resultWrapper);
}
