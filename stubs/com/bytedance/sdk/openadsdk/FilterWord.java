/* Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which cannot be had here: loads answer with a plain view carrying the slot id (adstub.AdStubView). */
package com.bytedance.sdk.openadsdk;

/** A reason a user may give for not wanting an ad. */
public class FilterWord {
    private final String name;

    public FilterWord(String id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
