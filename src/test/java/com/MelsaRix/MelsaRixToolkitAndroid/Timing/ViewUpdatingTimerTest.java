/*
 * Tests that ViewUpdatingTimer writes the formatted elapsed time to its TextView after each tick,
 * in either direction. It also checks StringFormatting's "HH:MM:SS.mmm" output directly.
 */
package com.MelsaRix.MelsaRixToolkitAndroid.Timing;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.MelsaRix.Toolkit.Utilities.StringFormatting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUpdatingTimerTest
{

    @Test
    public void showsTheFormattedTimeAfterTicksAndUnticks()
    {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        ViewUpdatingTimer timer = new ViewUpdatingTimer(view, 100);
        timer.startTimer();
        TimerTest.runFor(300);
        assertEquals("00:00:00.300", view.getText().toString());

        // Switching direction while the timer runs makes the next tick subtract 100, so 300
        // becomes 200.
        timer.setTickDirection(Timer.TickDirection.BACKWARD);
        TimerTest.runFor(100);
        assertEquals("00:00:00.200", view.getText().toString());
    }

    @Test
    public void formatsHoursMinutesSecondsAndMilliseconds()
    {
        assertEquals("00:01:05.300", StringFormatting.formatTimeIntAsTime(65300));
        // 3723004 ms is 1 h, 2 min, 3 s and 4 ms.
        assertEquals("01:02:03.004", StringFormatting.formatTimeIntAsTime(3723004));
        assertEquals("00:00:00.000", StringFormatting.formatTimeIntAsTime(0));
        // The minus goes before the zero-padded fields of the absolute value.
        assertEquals("-00:00:00.200", StringFormatting.formatTimeIntAsTime(-200));
    }

}
