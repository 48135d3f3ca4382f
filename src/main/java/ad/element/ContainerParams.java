/*
 * Adds a view group, set and read through plain accessors, to the fields it gets from BaseParams.
 */
package ad.element;

import android.view.ViewGroup;

public class ContainerParams extends BaseParams {
    public ViewGroup container;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer(){
        return container;
    }
}
