/*
 * Empty abstract base type that AdManager passes to AdService for reporting.
 */
package ad.api;

public abstract class AdEntity {}
