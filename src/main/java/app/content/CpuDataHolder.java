package app.content;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/**
 * A FeedItem holding one IBasicCPUData entry.
 */
public class CpuDataHolder extends FeedItem {

    public IBasicCPUData cpuData;

    public void setCpuData(IBasicCPUData cpuData) {
        this.cpuData = cpuData;
    }

    public IBasicCPUData getCpuData() {
        return cpuData;
    }

}
