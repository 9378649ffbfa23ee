/*
 * Builds 64-bit ids by interleaving a stamp, made of 24 random bits or zero plus a fixed bit 24,
 * with a value taken from a pool of used-id bitmaps. markUsed stores ids 1 to 6144 as bits in
 * 24-bit masks keyed by id group, and pollId removes one group and packs it. Pool access is
 * synchronized on the instance.
 */
package com.qihoo.yunpan.id;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class IdGenerator
{
  private Random random = new Random();
  
  private HashMap<Integer, Integer> pool = new HashMap();
  
  // Spreads the bytes of value apart so that two such values can be interleaved.
  private long reorderBytes(long value)
  {
    long result = 0;
    result |= value & 0xFF;
    result |= (value & 0xFF00) << 8;
    result |= (value & 0xFF0000) << 16;
    result |= (value & 0xFF000000L) << 24;
    
    return result;
  }
  
  public long generateId(boolean ensureUnique)
  {
    long stamp = 0x0;
    if (ensureUnique) {
      // Keeps only the low 24 bits of the random draw; bit 24 is set next, so the top byte of the
      // result is always 0x01.
      stamp = this.random.nextInt(99999999) & 0xFFFFFF;
    }
    stamp |= 0x1000000;
    
    long id = pollId();
    long result = 0;
    // Interleaves the bytes of the stamp with those of the polled id.
    result |= reorderBytes(stamp) << 8;
    // Example: with pool empty and ensureUnique false, id is 0 and the result is
    // 0x0100000000000000.
    result |= reorderBytes(id);
    return result;
  }
  
  public boolean markUsed(int id)
  {
    if ((id <= 0) || (id > 6144)) {
      return false;
    }
    // Example: id 50 becomes 49, giving key 2 and bit 1 (value 2).
    id--;
    int key = id / 24;
    int val = 1 << id % 24;
    synchronized (this)
    {
      Integer mask = this.pool.get(Integer.valueOf(key));
      if (mask == null)
        this.pool.put(key, val);
      else {
        this.pool.put(key, mask.intValue() | val);
      }
      // Once more than 200 groups are held, every recorded id is discarded.
      if (this.pool.size() > 200) {
        this.pool.clear();
      }
    }
    return true;
  }
  
  private int pollId()
  {
    synchronized (this)
    {
      if (this.pool.isEmpty()) {
        // An empty pool yields 0, so the id half of the result is all zero.
        return 0;
      }
      
      // Takes whichever group the HashMap iterates first and removes it, so each recorded group is
      // handed out once.
      Map.Entry<Integer, Integer> entry = this.pool.entrySet().iterator().next();
      int key = entry.getKey().intValue();
      int mask = entry.getValue().intValue();
      this.pool.remove(entry.getKey());
      return key << 24 | mask;
    }
  }
}
