/*
 * Turns the handout's syncPlayer message into a div id and passes it to both hooks. The hooks do
 * nothing unless a screen overrides them.
 */
package com.obdera.classroom.cdelplayer.paper;

import org.json.JSONObject;

/**
 * The handout asks the player to go to a part: the page script calls syncPlayer with the part's
 * div id, alone or as {"divId": ...}. Screens override the form they use.
 */
public interface PaperSyncListener {

    default void onSyncPlayer(String json) {
        String divId = json;
        try {
            JSONObject object = new JSONObject(json);
            // Example: {"divId":"d3"} gives d3 and {"id":"d3"} gives d3. Plain d3 fails to parse
            // and stays d3. An object with neither key yields the whole JSON text.
            divId = object.optString("divId", object.optString("id", json));
        } catch (Exception ignored) {
            // a plain div id
        }
        // onDivSelected always runs before onDivIdChanged.
        onDivSelected(divId);
        onDivIdChanged(divId);
    }

    default void onDivSelected(String divId) {
    }

    default void onDivIdChanged(String divId) {
    }
}
