/*
 * Tests TaskedTimer's scheduling at an interval of 100 ms. It covers one-off and periodic tasks,
 * insertion order within one time, undo on untick, removal, and sub-ticking, which steps one task
 * at a time. Each task appends its name to log when done and "-name" when undone, so the log
 * records the exact order of do and undo calls. Times that are not multiples of the interval are
 * refused.
 */
package com.MelsaRix.MelsaRixToolkitAndroid.Timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskedTimerTest
{

    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty log.
     */
    final List<String> log = new ArrayList<String>();

    ScheduledTask task(final String name)
    {
        return new ScheduledTask()
        {
            @Override
            public void doTask(Object... params)
            {
                log.add(name);
            }

            @Override
            public void undoTask(Object... params)
            {
                log.add("-" + name);
            }
        };
    }

    /**
     * A caller's subclass, the only way to turn sub-ticking on
     */
    static class SubTickingTimer extends TaskedTimer
    {
        /**
         * Sets the protected flag in the constructor, before any task is added or tick made.
         */
        SubTickingTimer()
        {
            super(null, 100);
            useSubTicking = true;
        }
    }

    @Test
    public void runsTasksAtTheirTimesInOrderAndPeriodicOnesAtMultiples()
    {
        TaskedTimer timer = new TaskedTimer(null, 100);
        assertTrue(timer.addTask(0, task("start")));
        assertTrue(timer.addTask(200, task("b")));
        // Index 0 puts "a" ahead of the earlier-added "b" at time 200; 250 and a 150 period are
        // refused because 100 does not divide them.
        assertTrue(timer.addTask(200, task("a"), 0));
        assertTrue(timer.addPeriodicTask(300, task("p")));
        assertFalse(timer.addTask(250, task("off")));
        assertFalse(timer.addPeriodicTask(150, task("offPeriodic")));

        // Tasks at time 0 run at once on start; then ticks at 100 to 600 run a and b at 200, and p
        // at 300 and 600 but not at 0.
        timer.startTimer();
        assertEquals(Arrays.asList("start"), log);
        TimerTest.runFor(600);
        assertEquals(600, timer.getTimeElapsed());
        assertEquals(Arrays.asList("start", "a", "b", "p", "p"), log);
    }

    @Test
    public void manualUntickUndoesTheTasksOfTheTimeItLeaves()
    {
        TaskedTimer timer = new TaskedTimer(null, 100);
        timer.addTask(100, task("a"));
        timer.addPeriodicTask(200, task("p"));
        // Ticking to 200 runs a at 100 and p at 200; unticking leaves 200 first, undoing p, then
        // leaves 100, undoing a.
        timer.manualTick();
        timer.manualTick();
        timer.manualUntick();
        timer.manualUntick();
        assertEquals(0, timer.getTimeElapsed());
        assertEquals(Arrays.asList("a", "p", "-p", "-a"), log);
    }

    @Test
    public void removedTasksNoLongerRun()
    {
        TaskedTimer timer = new TaskedTimer(null, 100);
        ScheduledTask gone = task("gone");
        timer.addTask(100, gone);
        timer.addTask(100, task("kept"));
        timer.addTask(200, gone);
        timer.addTask(300, gone);
        // removeTask drops only the instance at 100, and removeAllTaskInstances the ones at 200
        // and 300; the periodic pair works the same way, leaving only kept at 100 and periodicKept
        // at 200.
        timer.removeTask(100, gone);
        timer.removeAllTaskInstances(gone);

        ScheduledTask periodicGone = task("periodicGone");
        timer.addPeriodicTask(100, periodicGone);
        timer.addPeriodicTask(200, periodicGone);
        timer.addPeriodicTask(200, task("periodicKept"));
        timer.removePeriodicTask(100, periodicGone);
        timer.removeAllPeriodicTaskInstances(periodicGone);

        timer.manualTick();
        timer.manualTick();
        timer.manualTick();
        assertEquals(Arrays.asList("kept", "periodicKept"), log);
    }

    @Test
    public void subTickingStepsOneTaskAtATimeBothWays()
    {
        SubTickingTimer timer = new SubTickingTimer();
        timer.addTask(0, task("a"));
        timer.addTask(0, task("b"));
        timer.addTask(200, task("c"));
        timer.addTask(200, task("d"));

        List<Long> times = new ArrayList<Long>();
        // Traced: steps one and two run a and b at 0; step three only moves to 100, which has no
        // tasks; step four moves to 200 and runs c; step five runs d; step six moves to 300.
        for (int i = 0; i < 6; i++)
        {
            timer.subTick();
            times.add(timer.getTimeElapsed());
        }
        assertEquals(Arrays.asList(0L, 0L, 100L, 200L, 200L, 300L), times);
        assertEquals(Arrays.asList("a", "b", "c", "d"), log);

        times.clear();
        log.clear();
        // Going back mirrors this: entering a time undoes its last task in the same step, so from
        // 300 the steps give -d at 200, -c, a bare move to 100, then -b and -a at 0.
        for (int i = 0; i < 5; i++)
        {
            timer.subUntick();
            times.add(timer.getTimeElapsed());
        }
        assertEquals(Arrays.asList(200L, 200L, 100L, 0L, 0L), times);
        assertEquals(Arrays.asList("-d", "-c", "-b", "-a"), log);
    }

    @Test
    public void subUntickAfterFullTicksAndUnticksUndoesTheLastTask()
    {
        SubTickingTimer timer = new SubTickingTimer();
        timer.addTask(200, task("c"));
        timer.addTask(200, task("d"));
        timer.manualTick();
        timer.manualTick();
        // After two full ticks to 200, a sub-untick undoes only d and stays at 200.
        timer.subUntick();
        assertEquals(200, timer.getTimeElapsed());
        assertEquals(Arrays.asList("c", "d", "-d"), log);

        log.clear();
        SubTickingTimer unticked = new SubTickingTimer();
        unticked.addTask(100, task("a"));
        unticked.addTask(100, task("b"));
        unticked.addTask(200, task("c"));
        unticked.manualTick();
        unticked.manualTick();
        unticked.manualUntick();
        // manualUntick has already left 200, undoing c; at 100 the sub-untick then undoes only b,
        // the last task there, and stays at 100.
        unticked.subUntick();
        assertEquals(100, unticked.getTimeElapsed());
        assertEquals(Arrays.asList("a", "b", "c", "-c", "-b"), log);
    }

}
