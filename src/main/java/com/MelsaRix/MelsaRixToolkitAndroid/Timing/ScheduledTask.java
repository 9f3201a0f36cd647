package com.MelsaRix.MelsaRixToolkitAndroid.Timing;

import java.io.Serializable;

/**
 * A task run by TaskedTimer. undoTask does nothing by default, so subclasses only need doTask.
 */
public abstract class ScheduledTask implements Serializable
{

    /**
     * The serialization version ID
     */
    protected static final long serialVersionUID = 1L;

    public ScheduledTask()
    {

    }

    /**
     * Run the scheduled task
     */
    public abstract void doTask(Object... params);

    /**
     * Undo the scheduled task
     */
    public void undoTask(Object... params)
    {
    }

}
