// Stand-in for the GroMore-style (msdk) ad SDK: only the members this project calls or implements.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verify;
    private final String rewardName;

    public RewardItem(boolean verify, String rewardName) {
        this.verify = verify;
        this.rewardName = rewardName;
    }

    public boolean rewardVerify() {
        return verify;
    }

    public String getRewardName() {
        return rewardName;
    }
}
