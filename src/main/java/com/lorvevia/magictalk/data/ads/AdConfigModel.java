/*
 * Groups three lists of ad config: rules as AdConfigsParamData, bidding switch entries as
 * AdConfigsGromoreData and SDK configs as UnionSdkConfigModel. Each list is null when not set.
 */
package com.lorvevia.magictalk.data.ads;

import java.util.List;

public class AdConfigModel {
    private List<AdConfigsParamData> rules;
    private List<AdConfigsGromoreData> gromore_bidding_switch;
    private List<UnionSdkConfigModel> sdk_configs;

    public List<AdConfigsParamData> getRules() {
        return rules;
    }

    public List<AdConfigsGromoreData> getGromore_bidding_switch() {
        return gromore_bidding_switch;
    }

    public List<UnionSdkConfigModel> getSdk_configs() {
        return sdk_configs;
    }
}
