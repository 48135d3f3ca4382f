/*
 * Holds an ad slot's width and height in dp and its slot index, with plain getters and setters, on
 * top of what BaseParams carries.
 */
package ad.element;

public class AdSize extends BaseParams {
    /**
     * 广告位宽度
     */
    public float widthDp;

    /**
     * 广告位高度
     */
    public float heightDp;

    public int slotIndex;

    public void setHeightDp(float heightDp) {
        this.heightDp = heightDp;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    public float getHeightDp() {
        return heightDp;
    }

    public void setWidthDp(float widthDp) {
        this.widthDp = widthDp;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public float getWidthDp() {
        return widthDp;
    }
}
