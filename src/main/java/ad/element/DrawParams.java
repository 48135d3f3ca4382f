package ad.element;

/**
 * Count, width and height of a draw ad request, carried as a BaseParams subtype.
 */
public class DrawParams extends BaseParams {

    public int count;
    public int height;
    public int width;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
