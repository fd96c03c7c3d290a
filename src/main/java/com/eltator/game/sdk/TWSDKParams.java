package com.eltator.game.sdk;

import java.util.Properties;

/**
 * The SDK params of the settings file in assets.
 */
public class TWSDKParams {

    private final Properties configs;

    public TWSDKParams(Properties configs) {
        this.configs = configs;
    }

    /**
     * Returns null when the key is absent or the settings file was not read.
     */
    public String getString(String key) {
        return configs.getProperty(key);
    }
}
