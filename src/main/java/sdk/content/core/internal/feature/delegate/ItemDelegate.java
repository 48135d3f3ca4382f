package sdk.content.core.internal.feature.delegate;

/**
 * One item type of a MultiTypeAdapter: its layout, which items it takes and how it binds them.
 */
public abstract class ItemDelegate {

    /**
     * A layout id (Integer) or a ready View.
     */
    public abstract Object getLayout();

    public abstract boolean isMatch(Object obj, int relativePosition);

    public abstract void bind(ViewHolder holder, Object obj, int relativePosition);
}
