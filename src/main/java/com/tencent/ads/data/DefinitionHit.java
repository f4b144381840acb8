/*
 * Pairs a label and a definition with a hit value chosen from a selected flag, and turns the three
 * into a JSON object.
 */
package com.tencent.ads.data;

import org.json.JSONException;
import org.json.JSONObject;

public class DefinitionHit {

    private String label;
    private String definition;
    private String hit;

    public DefinitionHit(String label, String definition, boolean selected) {
        this.label = label;
        this.definition = definition;

        if (selected) {
            hit = "";
        } else {
            hit = "";
        }
    }

    /**
     * JSONException is caught and printed. A new object is therefore always returned, though keys
     * after a failed put may be missing.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", label);
            jsonObject.put("definition", definition);
            jsonObject.put("hit", hit);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
