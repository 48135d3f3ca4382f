package ad.element;

public class FeedParams extends BaseParams {

    /**
     * Sizes are stored as given, with no range check; a zero stays zero.
     */
    public float height;

    public float width;

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }
}
