/*
 * Maps a pair of keys to a value through nested hash maps, one inner row per first key.
 */
package com.torrazo.launcher.model.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Map2<KEY1, KEY2, VALUE>
{
    /**
     * Null when either key is absent; rows are created only by put, so get never adds one.
     */
    public VALUE get(KEY1 key1, KEY2 key2)
    {
        VALUE value = null;
        Map<KEY2, VALUE> row = map.get(key1);
        if (row!=null)
        {
            value = row.get(key2);
        }
        return value;
    }
    
    public void put(KEY1 key1, KEY2 key2, VALUE value)
    {
        Map<KEY2, VALUE> row = map.get(key1);
        if (row==null)
        {
            row = new HashMap<KEY2, VALUE>();
            map.put(key1, row);
        }
        row.put(key2, value);
    }
    
    /**
     * Counts entries across all rows; a pair replaced by put is counted once.
     */
    public int size()
    {
        int result = 0;
        for (Map<KEY2, VALUE> row: map.values())
        {
            result += row.size();
        }
        return result;
    }
    
    /**
     * Returns a new list, in no set order.
     */
    public List<VALUE> values()
    {
        List<VALUE> result = new Vector<VALUE>();
        for (Map<KEY2, VALUE> row: map.values())
        {
            result.addAll(row.values());
        }
        return result;
    }
    
    private Map<KEY1, Map<KEY2, VALUE>> map = new HashMap<KEY1, Map<KEY2, VALUE>>();
}
