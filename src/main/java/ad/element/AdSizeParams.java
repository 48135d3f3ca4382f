package ad.element;

/**
 * The size is serialized under the JSON key "ad_size".
 */
public class AdSizeParams extends AdInfo2 {
    @c.e.c.a.c_2("ad_size")
    public int adSize;

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public int getAdSize() {
        return adSize;
    }
}
