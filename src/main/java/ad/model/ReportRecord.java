/*
 * Named record with an index and a count, both plain ints.
 */
package ad.model;

public class ReportRecord {
    public String name;
    public int    index;
    public int    count;
};
