/*
 * Blocks the caller for up to millis by joining a helper thread that sleeps that long. If the
 * caller is interrupted during join, InterruptedException is thrown.
 */
package unnamed;

public class Pause {
   
   public Pause (final long millis) throws InterruptedException {
      Thread t = new Thread () {
         public void run () {
            try {
               sleep (millis);
            }
            catch (InterruptedException e) {
            }
         }
      };
      t.start ();
      t.join (millis);
   }
}
