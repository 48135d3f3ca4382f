package ad.element;

/**
 * 广告加载配置
 *
 */

public class RewardVideoParams extends BaseParams {

    /**
     * Plain parameter holder; rewardName and price are only stored and returned here.
     */
    public String rewardName;

    public int price;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getPrice() {
        return price;
    }
}
