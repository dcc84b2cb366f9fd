// Local stand-in for the maker's ad wrapper (com.perfectgames.mysdk) Config: the ad ids, made-up local ids.
package com.perfectgames.mysdk;

public final class Config {
    public static final String CSJ_APP_ID = "5000001";
    public static final String CSJ_REWARD_ID = "945000001";

    private Config() {
    }
}
