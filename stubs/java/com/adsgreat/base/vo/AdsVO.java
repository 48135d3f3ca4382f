// Stand-in for the Adsgreat ad SDK: only the members this project calls.
package com.adsgreat.base.vo;

public class AdsVO {
}
