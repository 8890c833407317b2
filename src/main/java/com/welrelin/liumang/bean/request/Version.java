/*
 * Parses a dotted version string into four int parts, which are exposed through getters only and
 * change afterwards only by direct field writes.
 */
package com.welrelin.liumang.bean.request;

public class Version implements java.io.Serializable {
    public int major;
    public int minor;
    public int micro;
    public int build;

    /** Reads a dotted version name, "1.2.3.4": parts that are missing or not numbers stay 0. */
    public Version(String name) {
        int[] parts = new int[4];
        // A null name yields no parts, so all four stay 0. split also drops trailing empty
        // strings: "1.2." gives 1, 2, 0, 0.
        String[] texts = name == null ? new String[0] : name.split("\\.");
        // Parts after the fourth are ignored: "1.2.3.4.5" gives build 4.
        for (int i = 0; i < texts.length && i < 4; i++) {
            try {
                // trim lets " 2" parse as 2, while "2a" still fails and becomes 0.
                parts[i] = Integer.parseInt(texts[i].trim());
            } catch (NumberFormatException e) {
                parts[i] = 0;
            }
        }
        major = parts[0];
        minor = parts[1];
        micro = parts[2];
        build = parts[3];
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getMicro() {
        return micro;
    }

    public int getBuild() {
        return build;
    }
}
