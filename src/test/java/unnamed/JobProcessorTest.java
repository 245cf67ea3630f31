package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The job processor BuildMain starts first: order by weight, one entry per pending job, errors. */
public class JobProcessorTest {
  private final List ran = Collections.synchronizedList(new ArrayList());

  private Runnable record(final String name) {
    return new Runnable() {
      public void run() {
        ran.add(name);
      }
    };
  }

  private void runUntil(JobProcessor processor, CountDownLatch done) throws InterruptedException {
    processor.start();
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertTrue(processor.isRunning());
    processor.cancelAll();
    assertFalse(processor.isRunning());
  }

  private Runnable countDown(final CountDownLatch latch) {
    return new Runnable() {
      public void run() {
        latch.countDown();
      }
    };
  }

  @Test
  public void heavierJobsRunFirstAndAPendingJobIsQueuedOnce() throws Exception {
    JobProcessor processor = new JobProcessor("test");
    Runnable normal = record("normal");
    processor.scheduleFor(Weight.LOW, record("low"));
    processor.scheduleLater(normal);
    processor.scheduleFor(Weight.HIGH, record("high"));
    processor.scheduleFor(Weight.HIGH, normal);
    CountDownLatch done = new CountDownLatch(1);
    processor.scheduleFor(Weight.LOWEST, countDown(done));
    runUntil(processor, done);
    assertEquals(Arrays.asList(new Object[]{"high", "normal", "low"}), ran);
  }

  @Test
  public void aFailingJobGoesToTheHandlerAndLaterJobsStillRun() throws Exception {
    final List errors = new ArrayList();
    JobProcessor processor = new JobProcessor("test", new ExceptionHandler() {
      public void handle(Throwable t) {
        errors.add(t.getMessage());
      }
    });
    processor.scheduleLater(new Runnable() {
      public void run() {
        throw new IllegalStateException("broken");
      }
    });
    Runnable removed = record("removed");
    processor.scheduleLater(removed);
    processor.schedule(removed);
    CountDownLatch done = new CountDownLatch(1);
    processor.scheduleLater(countDown(done));
    runUntil(processor, done);
    assertEquals(Arrays.asList(new Object[]{"broken"}), errors);
    assertEquals(0, ran.size());
  }

  /** A repeating job that fails once is scheduled again. */
  @Test
  public void aRepeatingJobRunsAgainAfterAFailedRun() throws Exception {
    JobProcessor processor = new JobProcessor("test", new ExceptionHandler() {
      public void handle(Throwable t) {
      }
    });
    final CountDownLatch done = new CountDownLatch(2);
    processor.scheduleAfter(10, new Runnable() {
      public void run() {
        done.countDown();
        throw new IllegalStateException("broken");
      }
    });
    runUntil(processor, done);
  }
}
