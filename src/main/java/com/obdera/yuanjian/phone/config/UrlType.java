/*
 * Maps each web page to the property key of its path; UrlConfig.getUrl reads configKey from the
 * loaded config.
 */
package com.obdera.yuanjian.phone.config;

/**
 * Web pages the app opens, each under its config key.
 */
public enum UrlType {
    SCORE_MANGER("SCORE_MANGER_INTERFACE");

    final String configKey;

    UrlType(String configKey) {
        this.configKey = configKey;
    }
}
