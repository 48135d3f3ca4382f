package ad.element;

/**
 * Weight, order and index for an ad entry, carried as a BaseParams subtype.
 */
public class AdRankInfo extends BaseParams {

    public int weight;
    public int order;
    public int index;

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
