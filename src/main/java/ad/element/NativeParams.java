package ad.element;

public class NativeParams extends BaseParams {
    public float width;
    public float height;

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

}
