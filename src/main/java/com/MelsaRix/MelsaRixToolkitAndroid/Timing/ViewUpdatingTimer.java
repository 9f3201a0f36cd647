package com.MelsaRix.MelsaRixToolkitAndroid.Timing;

import android.widget.TextView;

import com.MelsaRix.Toolkit.Utilities.StringFormatting;

/**
 * Timer that writes the formatted elapsed time into a TextView after every tick and untick.
 */
public class ViewUpdatingTimer extends Timer
{

    /**
     * The view to update when the time changes value
     */
    protected TextView timerView;

    public ViewUpdatingTimer()
    {
        super();
    }

    public ViewUpdatingTimer(TextView timerView)
    {
        this();

        this.timerView = timerView;
    }

    public ViewUpdatingTimer(TextView timerView, long timerRepeat)
    {
        this(timerView);

        this.timerRepeat = timerRepeat;
    }

    public ViewUpdatingTimer(TextView timerView, TickDirection tickDirection)
    {
        this(timerView);

        setTickDirection(tickDirection);
    }

    public ViewUpdatingTimer(TextView timerView, long timerRepeat, TickDirection tickDirection)
    {
        this(timerView, timerRepeat);

        setTickDirection(tickDirection);
    }

    /**
     * Update the view (if any) with the new time
     */
    protected void updateView()
    {
        // The view is optional. This runs on the Handler's thread, which must be the view's UI
        // thread for setText to be allowed.
        if (timerView != null)
            timerView.setText(formatTime(timeElapsed));
    }

    /**
     * Format the time for the timer view update
     *
     * @param time The time elapsed (passed as a parameter for convenience in overridden instances)
     * @return The String to put in the view
     */
    protected String formatTime(long time)
    {
        return StringFormatting.formatTimeIntAsTime(time);
    }

    @Override
    protected void tickTimer()
    {
        super.tickTimer();

        // The view is updated after the time changes, so it shows the new value.
        updateView();
    }

    @Override
    protected void untickTimer()
    {
        super.untickTimer();

        updateView();
    }

    /**
     * @return The timer view (if any) for the timer
     */
    public TextView getTimerView()
    {
        return timerView;
    }

    /**
     * Set the timer view for this timer update with the time
     *
     * @param timerView The view to update with the time;
     */
    public void setTimerView(TextView timerView)
    {
        this.timerView = timerView;
    }

}
