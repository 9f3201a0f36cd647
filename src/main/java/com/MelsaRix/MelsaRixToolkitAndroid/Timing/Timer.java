package com.MelsaRix.MelsaRixToolkitAndroid.Timing;

import android.os.Handler;

/**
 * Repeating timer driven by a Handler. Each run moves timeElapsed by timerRepeat, forward or
 * backward, and then posts itself again.
 */
public class Timer
{

    public static enum TickDirection
    {
        FORWARD, BACKWARD;
    }

    /**
     * new Handler() binds to the Looper of the constructing thread. The timer must be built on a
     * thread with a Looper, and every tick runs on that thread.
     */
    protected Handler taskHandler = new Handler();
    protected Runnable timerRunnable;

    /**
     * Whether the timer is paused
     */
    protected boolean paused = false;

    /**
     * Whether the timer is stopped
     */
    protected boolean stopped = false;

    /**
     * Whether the timer should stop when the time elapsed reaches zero and the tickDirection is BACKWARD
     */
    protected boolean stopOnZero = true;

    /**
     * Time elapsed during this timer's activities (in milliseconds)
     */
    protected long timeElapsed = 0;

    /**
     * The delay when repeating (in milliseconds)
     */
    protected long timerRepeat = 100;

    /**
     * The speed factor to use.
     */
    protected float speedFactor = 1f;
    public static final float[] RECOMMENDED_SPEED_FACTORS = {1f / 128, 1f / 64, 1f / 32, 1f / 16, 1f / 8, 1f / 4, 1f / 2, 1, 2, 4, 8, 16, 32};

    /**
     * The direction the timer will move when the timer is ticked
     */
    protected TickDirection tickDirection = TickDirection.FORWARD;

    public Timer()
    {
        super();

        setTickDirection(TickDirection.FORWARD);
    }

    public Timer(long timerRepeat)
    {
        this();

        this.timerRepeat = timerRepeat;
    }

    public Timer(TickDirection tickDirection)
    {
        this();

        setTickDirection(tickDirection);
    }

    public Timer(long timerRepeat, TickDirection tickDirection)
    {
        this(timerRepeat);

        setTickDirection(tickDirection);
    }

    /**
     * Start the timer
     */
    public void startTimer()
    {
        timerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // The time spent on this tick is subtracted from the next delay, so ticks keep to
                // the period instead of the period plus the work time.
                long start = System.currentTimeMillis();
                // When paused or stopped the runnable is not posted again, so the loop ends.
                // resumeTimer or startTimer must post it again.
                if (!paused && !stopped)
                {
                    switch (tickDirection)
                    {
                        case FORWARD:
                            tickTimer();
                            break;

                        case BACKWARD:
                            // With stopOnZero set, counting backward halts at 0 instead of going
                            // negative.
                            if (stopOnZero && timeElapsed <= 0)
                                stopTimer();
                            else
                                untickTimer();
                            break;

                        default:
                            break;

                    }

                    repeatTimer(System.currentTimeMillis() - start);
                }
            }
        };
        repeatTimer();
    }

    /**
     * Schedules repeating of the timer
     */
    private void repeatTimer()
    {
        repeatTimer(0);
    }

    private void repeatTimer(long timeToTick)
    {
        // Example: timerRepeat 100 and speedFactor 2 give 50 ms; a tick that took 10 ms leaves 40
        // ms. If the tick ran longer than the period, the negative delay is treated by Handler as
        // no delay. A run still pending from before a pause or a stop is dropped first, so the
        // timer keeps at most one loop.
        taskHandler.removeCallbacksAndMessages(null);
        taskHandler.postDelayed(timerRunnable, (long) (timerRepeat / speedFactor) - timeToTick);
    }

    /**
     * Default tick behaviour for the timer
     */
    protected void tickTimer()
    {
        // Each step is timerRepeat regardless of speed, so speedFactor changes only how often
        // ticks happen. At speedFactor 2, every 50 ms of real time adds 100.
        timeElapsed += timerRepeat;
    }

    /**
     * Default behaviour for undoing a tick for the timer
     */
    protected void untickTimer()
    {
        timeElapsed -= timerRepeat;
    }

    /**
     * Pause the activities of the timer
     */
    public void pauseTimer()
    {
        paused = true;
    }

    /**
     * Resume the activities of the timer
     */
    public void resumeTimer()
    {
        // Posts again only when paused, because a running loop is already posted and posting twice
        // would double the tick rate.
        if (paused)
        {
            paused = false;
            repeatTimer();
        }
    }

    /**
     * Stop all activities from the timer
     */
    public void stopTimer()
    {
        // Takes effect at the next scheduled run, which then does not post itself again.
        stopped = true;
    }

    /**
     * Reset the timer to the start
     */
    public void resetTimer()
    {
        // Does not restart the loop; startTimer must be called again afterwards.
        stopped = false;
        timeElapsed = 0;
    }

    public void disposeTimer()
    {
        stopTimer();
    }

    /**
     * @return Whether this timer is paused
     */
    public boolean isPaused()
    {
        return paused;
    }

    /**
     * @param paused Whether to pause the timer
     */
    public void setPaused(boolean paused)
    {
        // Unlike resumeTimer, setting this to false does not post the runnable, so a loop that has
        // already stopped stays stopped.
        this.paused = paused;
    }

    /**
     * @return Whether this timer is stopped
     */
    public boolean isStopped()
    {
        return stopped;
    }

    /**
     * @return Whether this timer is set to stop when timeElapsed <= 0
     */
    public boolean isStopOnZero()
    {
        return stopOnZero;
    }

    /**
     * Set whether to automatically stop the timer when the timeElapsed is <= 0 and backwards functionality is desired. This is enabled by default
     *
     * @param stopOnZero Whether to stop on zero
     */
    public void setStopOnZero(boolean stopOnZero)
    {
        this.stopOnZero = stopOnZero;
    }

    /**
     * @return The time elapsed
     */
    public long getTimeElapsed()
    {
        return timeElapsed;
    }

    /**
     * @param timeElapsed Set the time elapsed
     */
    public void setTimeElapsed(long timeElapsed)
    {
        this.timeElapsed = timeElapsed;
    }

    /**
     * @return The delay between ticks of this timer
     */
    public long getTimerRepeat()
    {
        return timerRepeat;
    }

    /**
     * @param timerRepeat Set the delay between ticks of this timer
     */
    public void setTimerRepeat(long timerRepeat)
    {
        // Task times already added were checked against the old value and may no longer fall on
        // the new grid.
        this.timerRepeat = timerRepeat;
    }

    /**
     * Get the speed factor. Similar (if not the same) to the speed of the timer
     *
     * @return The current speed factor
     */
    public float getSpeedFactor()
    {
        return speedFactor;
    }

    /**
     * Set the speed factor. Similar (if not the same) to the speed of the timer
     *
     * @param speedFactor The speed factor to set. 1 is the normal speed. Greater than 1 is faster. Less than 1 is slower
     */
    public void setSpeedFactor(float speedFactor)
    {
        this.speedFactor = speedFactor;
    }

    /**
     * @return The current direction that the timer will move when the timer is ticked
     */
    public TickDirection getTickDirection()
    {
        return tickDirection;
    }

    /**
     * Set the direction for the tick to move
     *
     * @param tickDirection The new tick direction
     */
    public void setTickDirection(TickDirection tickDirection)
    {
        this.tickDirection = tickDirection;
    }

}
