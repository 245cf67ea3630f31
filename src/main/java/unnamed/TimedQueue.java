/*
 * Array-backed binary heap where entry i has children 2i+1 and 2i+2, which keeps the earliest date
 * at index 0. enqueue appends an entry and sifts it up. pollEntry removes the root, moves the last
 * entry to the top and sifts it down. peekEntry reads the root without removing it. No method
 * synchronizes, so threads sharing one queue must lock around it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * A min-heap queue orderd by date
 */

public class TimedQueue {
   /**
    * Holds the entries in heap order. Code that changes this list directly must keep that order.
    */
   public ArrayList heap;
   public TimedQueue () {
      heap = new ArrayList ();   
   }

   public void enqueue (Date date, Object item) {
      int currentIndex = heap.size ();
      QueueEntry tempEntry;
      QueueEntry currentEntry = new QueueEntry (date, item);
      heap.add (currentEntry);
      int parentIndex;
      while (currentIndex > 0) {
         // The parent of i is (i-1)/2. For example, index 5 has parent 2, and index 2 has parent
         // 0.
         parentIndex = (currentIndex - 1) >> 1;
         tempEntry = (QueueEntry)heap.get (parentIndex);
         // Only a strictly earlier date moves up; an equal date stops the climb.
         if (date.before (tempEntry.getDate ())) {
            heap.set (parentIndex, currentEntry);
            heap.set (currentIndex, tempEntry);
            currentIndex = parentIndex;
         }
         else {
            break;
         }
      }
   }

   public Object poll () {
      QueueEntry entry = pollEntry ();
      return entry == null ? null : entry.getValue ();
   }

   public int size () {
      return heap.size ();
   }

   public QueueEntry pollEntry () {
      QueueEntry result = peekEntry ();
      if (result == null) {
         return result;
      }
      // The last entry fills the hole at the root. When it was the only entry, the heap is now
      // empty and the old root is returned.
      int lastItemIndex = heap.size ()-1;
      QueueEntry lastItem = (QueueEntry)heap.get (lastItemIndex);
      heap.remove (lastItemIndex);
      QueueEntry firstItem;
      if (heap.size () > 0) {
         heap.set (0, lastItem);
         firstItem = lastItem;
      }
      else {
         return result;
      }
      int currentIndex = 0;
      int leftIndex;
      QueueEntry leftItem;
      QueueEntry tmpItem = null;
      while (true) {
         // The left child of i is 2i+1. With no left child, the entry is a leaf and sifting ends.
         leftIndex = (currentIndex << 1) + 1;
         if (leftIndex >= heap.size ()) {
            // done
            break;
         }
         leftItem = (QueueEntry)heap.get (leftIndex);
         // Picks the earlier of the two children, or the left one on a tie.
         if (leftIndex + 1 < heap.size ()) {
            tmpItem = (QueueEntry)heap.get (leftIndex + 1);
            if (tmpItem.getDate ().before (leftItem.getDate ())) {
               leftIndex++;
               leftItem = tmpItem;
            }
         }
         // Stops once the earlier child is later than the moving entry; an equal date still swaps
         // down.
         if (leftItem.getDate ().after (firstItem.getDate ())) {
            // done
            break;
         }
         // The moving entry goes down one level while the child moves up into its slot.
         heap.set (leftIndex, firstItem);
         heap.set (currentIndex, leftItem);
         currentIndex = leftIndex;
      }
      return result;
   }

   /**
    * Returns the earliest entry without removing it, or null when the heap is empty.
    */
   public QueueEntry peekEntry () {
      if (heap.size () == 0) {
         return null;
      }
      QueueEntry result = (QueueEntry)heap.get (0);
      return result;
   }

   /**
    * Inner class that pairs a date with its queued value.
    */
   public class QueueEntry {
      private Date date;
      private Object value;
      public QueueEntry (Date date, Object value) {
         this.date = date;
         this.value = value;
      }
      public Date getDate () {
         return date;   
      }

      public Object getValue () {
         return value;
      }
   }
}
