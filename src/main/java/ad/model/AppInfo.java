/*
 * Holder for a single integer version value, with no behavior.
 */
package ad.model;

public class AppInfo {
    public int   version;
};
