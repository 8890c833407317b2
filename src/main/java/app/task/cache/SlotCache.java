/*
 * Holds a six-element int array whose slots all start at -1.
 */
package app.task.cache;

public class SlotCache {

    /**
     * 默认有6个元素，均为-1
     */
    public int[] slots;

    public SlotCache(){
        slots = new int[]{-1,-1,-1,-1,-1,-1};
    }
}
