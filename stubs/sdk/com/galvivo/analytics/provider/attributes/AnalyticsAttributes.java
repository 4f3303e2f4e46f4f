// Stand-in for the platform SDK's AnalyticsAttributes: the attributes sent with an event.
package com.galvivo.analytics.provider.attributes;

import org.json.JSONObject;

public class AnalyticsAttributes {

    private final JSONObject moduleSpecificAttributes;
    private final JSONObject customAttributes;

    public AnalyticsAttributes(JSONObject moduleSpecificAttributes, JSONObject customAttributes) {
        this.moduleSpecificAttributes = moduleSpecificAttributes;
        this.customAttributes = customAttributes;
    }
}
