package ad.element;

public class AdRatioInfo extends BaseParams {

    /**
     * Ratios are stored as given, with no range check; a zero stays zero.
     */
    public float heightRatio;

    public float widthRatio;

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }
}
