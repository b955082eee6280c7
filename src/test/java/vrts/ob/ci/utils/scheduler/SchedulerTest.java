/*
 * Drives the Scheduler singleton through on-demand jobs, jobs run at a poll rate, jobs in their
 * own worker pool, invalid calls and shutdown, and exercises CITimer's pause, restart and kill.
 * Each test records its runs in a Job or Ticks object written from scheduler or timer threads and
 * read by the test thread. The @After shutdown means each test works with a new Scheduler from
 * getInstance.
 */
package vrts.ob.ci.utils.scheduler;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class SchedulerTest
{
    /**
     * Counts its runs and remembers the ids and threads it ran with.
     */
    private static class Job implements ISchedulable
    {
        /**
         * Starts at the number of expected runs, so ran() returns true once schedule has been
         * called that many times.
         */
        CountDownLatch m_runs;
        /**
         * Vectors are synchronized, and the worker threads append to them while the test thread
         * reads them.
         */
        Vector m_ids = new Vector();
        Vector m_threads = new Vector();

        Job(int runs)
        {
            m_runs = new CountDownLatch(runs);
        }

        public void schedule(Object id)
        {
            m_ids.addElement(id);
            m_threads.addElement(Thread.currentThread());
            m_runs.countDown();
        }

        boolean ran() throws InterruptedException
        {
            // Waits at most five seconds and returns false if the expected runs never came.
            return m_runs.await(5, TimeUnit.SECONDS);
        }
    }

    private static class Ticks implements ITimer
    {
        /**
         * Volatile, because the timer thread increments it while the test thread reads it.
         */
        volatile int m_count;

        public void notifyTimerTick()
        {
            m_count++;
        }
    }

    @After
    public void shutdown()
    {
        // Shutting down after each test means the next getInstance builds a new scheduler, as the
        // first test checks.
        Scheduler.getInstance().shutdown();
    }

    @Test
    public void jobsRunOnDemandOnAPollRateAndInTheirOwnPool() throws Exception
    {
        Scheduler scheduler = Scheduler.getInstance();

        Job onDemand = new Job(2);
        scheduler.attach(onDemand, "first");
        scheduler.attach(onDemand, "second");
        assertTrue(onDemand.ran());
        // On-demand jobs run in the order they were attached, so the first id seen is "first".
        assertEquals("first", onDemand.m_ids.elementAt(0));

        Job polled = new Job(3);
        scheduler.attach(polled, 20, "poll");
        assertTrue(polled.ran());

        Job pooled = new Job(1);
        // Asks for a worker pool, which the next attach then names by its id.
        int poolId = scheduler.getWorkerPoolId(2);
        scheduler.attach(pooled, "pool", poolId);
        assertTrue(pooled.ran());
        // The pooled job ran on a thread the on-demand jobs never used, which shows the pool has
        // its own workers.
        assertFalse(onDemand.m_threads.contains(pooled.m_threads.elementAt(0)));

        scheduler.detach(polled, 20, "poll");
        int runs = polled.m_ids.size();
        Thread.sleep(100);
        // A run already under way when detach is called may still finish, so one extra run is
        // allowed.
        assertTrue(polled.m_ids.size() <= runs + 1);

        scheduler.shutdown();
        Thread worker = (Thread)onDemand.m_threads.elementAt(0);
        // Waits up to two seconds for the on-demand worker to end after shutdown.
        worker.join(2000);
        assertFalse(worker.isAlive());
        assertNotSame(scheduler, Scheduler.getInstance());
    }

    @Test
    public void shutdownStopsPolling() throws Exception
    {
        Job polled = new Job(2);
        Scheduler.getInstance().attach(polled, 20, "poll");
        assertTrue(polled.ran());
        Scheduler.getInstance().shutdown();
        // The first sleep lets a run already in progress finish before the count is taken.
        Thread.sleep(100);
        int runs = polled.m_ids.size();
        Thread.sleep(100);
        assertEquals(runs, polled.m_ids.size());
    }

    @Test
    public void invalidAttachAndDetachFail() throws Exception
    {
        Scheduler scheduler = Scheduler.getInstance();
        Job job = new Job(1);
        // Each slot gets an exception's message. A call that does not throw leaves its slot null,
        // and the matching assertion then fails.
        String[] failures = new String[5];
        try { scheduler.attach(null, "x"); } catch(Exception e) { failures[0] = e.getMessage(); }
        try { scheduler.attach(null, 20, "x"); } catch(Exception e) { failures[1] = e.getMessage(); }
        try { scheduler.attach(job, "x", 12345); } catch(Exception e) { failures[2] = e.getMessage(); }
        try { scheduler.detach(job, 777, "x"); } catch(Exception e) { failures[3] = e.getMessage(); }
        // The job is attached at rate 30 under id "a", so the detach below has a valid rate but
        // the wrong id.
        scheduler.attach(job, 30, "a");
        try { scheduler.detach(job, 30, "b"); } catch(Exception e) { failures[4] = e.getMessage(); }
        assertEquals("Invalid schedulable object to attach.", failures[0]);
        assertEquals("Invalid schedulable object to attach.", failures[1]);
        assertEquals("Invalid pool id to attach.", failures[2]);
        assertEquals("Invalid poll rate.", failures[3]);
        assertEquals("Error while detaching the schedulable object", failures[4]);
    }

    @Test
    public void timerTicksPausesAndRestarts() throws Exception
    {
        Ticks ticks = new Ticks();
        // The timer starts ticking on its own thread as soon as it is built with a positive rate.
        CITimer timer = new CITimer(10, ticks);
        Thread.sleep(100);
        assertTrue(ticks.m_count > 0);

        timer.pause();
        // The short sleep lets any tick in flight land before the paused count is taken.
        Thread.sleep(30);
        int paused = ticks.m_count;
        Thread.sleep(100);
        assertEquals(paused, ticks.m_count);

        timer.restart();
        Thread.sleep(100);
        assertTrue(ticks.m_count > paused);

        timer.kill();
        // kill ends the timer's thread, and join waits for it to end.
        timer.join(1000);
        assertFalse(timer.isAlive());

        // A negative rate is refused.
        assertFalse(new CITimer().set(-1, ticks));
        // With rate 0 no thread is started, yet pause, restart and kill must still not throw.
        CITimer idle = new CITimer(0, ticks);
        assertFalse(idle.isAlive());
        idle.pause();
        idle.restart();
        idle.kill();
    }

    // A job that throws leaves its worker, the on-demand group's only one, running the next job.
    @Test
    public void aFailingJobLeavesTheWorkerRunning() throws Exception
    {
        Scheduler scheduler = Scheduler.getInstance();
        // The exception escapes schedule inside the worker, and the next job on the same group
        // must still run.
        scheduler.attach(new ISchedulable() {
            public void schedule(Object id) { throw new IllegalStateException("failed job"); }
        }, "failing");
        Job next = new Job(1);
        scheduler.attach(next, "next");
        assertTrue(next.ran());
    }
}
