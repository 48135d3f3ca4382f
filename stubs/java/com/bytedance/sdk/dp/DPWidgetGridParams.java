// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

public class DPWidgetGridParams {
}
