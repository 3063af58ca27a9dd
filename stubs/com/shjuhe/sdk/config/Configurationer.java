// Stand-in for the aggregator SDK (host): serves the channel config, channel_config.json on the class path.
package com.shjuhe.sdk.config;

import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurationer {
    private final JSONObject conf;

    private Configurationer(JSONObject conf) {
        this.conf = conf;
    }

    public static Configurationer getChannelConf() throws JSONException {
        Scanner scanner = new Scanner(Configurationer.class.getResourceAsStream("/channel_config.json"), "UTF-8");
        return new Configurationer(new JSONObject(scanner.useDelimiter("\\A").next()));
    }

    /** Throws JSONException where the channel config has no such key. */
    public Object getValue(String key) throws JSONException {
        return conf.get(key);
    }
}
