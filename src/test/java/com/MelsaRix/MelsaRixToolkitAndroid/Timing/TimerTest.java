/*
 * Tests Timer on Robolectric's main looper with a fake clock. runFor moves that clock forward and
 * runs every posted callback that falls due, so elapsed time grows in whole intervals. The tests
 * cover forward counting, pause and restart, speed factors, and backward counting with or without
 * stopping at zero.
 */
package com.MelsaRix.MelsaRixToolkitAndroid.Timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimerTest
{

    static void runFor(long millis)
    {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void countsForwardAndKeepsOneLoopAcrossPauseAndRestart()
    {
        Timer timer = new Timer(1000);
        timer.startTimer();
        // 2500 ms at a 1000 ms interval fits two ticks, giving 2000.
        runFor(2500);
        assertEquals(2000, timer.getTimeElapsed());

        timer.pauseTimer();
        runFor(200);
        // A second tick loop left behind by pause and resume would tick twice per interval and
        // push this past 7000; 2000 plus five ticks is 7000.
        timer.resumeTimer();
        runFor(5000);
        assertEquals(7000, timer.getTimeElapsed());

        timer.stopTimer();
        timer.resetTimer();
        assertEquals(0, timer.getTimeElapsed());
        timer.startTimer();
        runFor(3000);
        assertEquals(3000, timer.getTimeElapsed());

        timer.pauseTimer();
        runFor(3000);
        assertEquals(3000, timer.getTimeElapsed());
    }

    @Test
    public void speedFactorTicksMoreOftenAndStopEndsTheLoop()
    {
        Timer timer = new Timer(100);
        // Factor 2 halves the real delay, so 500 ms yields ten ticks of 100, which is 1000.
        timer.setSpeedFactor(2);
        timer.startTimer();
        runFor(500);
        assertEquals(1000, timer.getTimeElapsed());

        timer.stopTimer();
        runFor(500);
        assertEquals(1000, timer.getTimeElapsed());

        Timer slow = new Timer(100);
        slow.setSpeedFactor(Timer.RECOMMENDED_SPEED_FACTORS[0]);
        slow.startTimer();
        long start = SystemClock.uptimeMillis();
        // Runs exactly one tick; the clock advances by 100 divided by the factor, the delay of one
        // tick.
        ShadowLooper.runMainLooperOneTask();
        assertEquals(100, slow.getTimeElapsed());
        assertEquals((long) (100 / Timer.RECOMMENDED_SPEED_FACTORS[0]), SystemClock.uptimeMillis() - start);
    }

    @Test
    public void countsBackwardToZeroOrBelowIt()
    {
        Timer timer = new Timer(1000, Timer.TickDirection.BACKWARD);
        // Counting back from 2000 stops at 0 and sets stopped, even though 5000 ms pass.
        timer.setTimeElapsed(2000);
        timer.startTimer();
        runFor(5000);
        assertEquals(0, timer.getTimeElapsed());
        assertTrue(timer.isStopped());

        Timer below = new Timer(1000, Timer.TickDirection.BACKWARD);
        // With stopping off, 1000 minus three ticks of 1000 goes on to -2000.
        below.setStopOnZero(false);
        below.setTimeElapsed(1000);
        below.startTimer();
        runFor(3000);
        assertEquals(-2000, below.getTimeElapsed());
    }

}
