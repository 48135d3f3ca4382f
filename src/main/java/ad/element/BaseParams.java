/*
 * Holds one enabled flag that starts as true, so an instance that never sets it counts as enabled.
 */
package ad.element;

public class BaseParams {
    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
