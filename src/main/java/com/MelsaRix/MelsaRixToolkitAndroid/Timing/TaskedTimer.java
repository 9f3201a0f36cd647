package com.MelsaRix.MelsaRixToolkitAndroid.Timing;

import android.widget.TextView;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Timer that runs scheduled tasks. A taskList entry runs when timeElapsed equals its key. A
 * periodicTaskList entry runs whenever timeElapsed is a multiple of its key. Ticking backward
 * undoes the tasks at the time being left.
 */
public class TaskedTimer extends ViewUpdatingTimer
{

    /**
     * List of tasks scheduled to run at certain times
     */
    protected Hashtable<Long, LinkedList<ScheduledTask>> taskList = new Hashtable<Long, LinkedList<ScheduledTask>>();
    /**
     * Keys are periods in milliseconds. They must be non-zero, because doPeriodicTasks computes
     * time % key.
     */
    protected Hashtable<Long, LinkedList<ScheduledTask>> periodicTaskList = new Hashtable<Long, LinkedList<ScheduledTask>>();


    public TaskedTimer()
    {
        super();
    }

    public TaskedTimer(TextView timerView)
    {
        super(timerView);
    }

    public TaskedTimer(TextView timerView, long timerRepeat, TickDirection tickDirection)
    {
        super(timerView, timerRepeat, tickDirection);
    }

    public TaskedTimer(TextView timerView, long timerRepeat)
    {
        super(timerView, timerRepeat);
    }

    public TaskedTimer(TextView timerView, TickDirection tickDirection)
    {
        super(timerView, tickDirection);
    }

    /**
     * Override startTimer() to add task handling
     */
    @Override
    public void startTimer()
    {
        // Tasks at time 0 are run here, because tickTimer only fires tasks after time has moved
        // past 0.
        doTasks(0);

        super.startTimer();
    }

    @Override
    protected void tickTimer()
    {
        // Time moves forward first, so the tasks fire for the new time. With timerRepeat 100, the
        // first tick runs the tasks keyed 100.
        super.tickTimer();

        doTasks(super.getTimeElapsed());
        doPeriodicTasks(super.getTimeElapsed());

        // A full tick has run every task at this time, so none is left for subTick to run.
        subTick = taskList.get(timeElapsed) == null ? 0 : taskList.get(timeElapsed).size();
    }

    @Override
    protected void untickTimer()
    {
        // This mirrors tickTimer in reverse: tasks at the current time are undone before time
        // moves back, so a tick followed by an untick reverses the same tasks.
        undoTasks(super.getTimeElapsed());
        undoPeriodicTasks(super.getTimeElapsed());

        super.untickTimer();

        // The tasks at the time moved to are left done, so subUntick can undo them one by one.
        subTick = taskList.get(timeElapsed) == null ? 0 : taskList.get(timeElapsed).size();
    }

    /**
     * Manually do the ticking
     */
    public void manualTick()
    {
        // Pausing makes the pending handler run see paused and stop reposting, so automatic ticks
        // do not interleave with manual ones.
        if (!paused)
            pauseTimer();

        tickTimer();
    }

    /**
     * Manually undo the ticking
     */
    public void manualUntick()
    {
        if (!paused)
            pauseTimer();

        untickTimer();
    }

    /**
     * Do tasks for the given time
     *
     * @param time The time to do the tasks for
     */
    public void doTasks(long time)
    {
        LinkedList<ScheduledTask> tickTasks = taskList.get(time);

        if (tickTasks != null)
        {
            for (ScheduledTask t : tickTasks)
            {
                t.doTask();
            }
        }
    }

    /**
     * Undo tasks for the given time
     *
     * @param time The time to undo the tasks for
     */
    public void undoTasks(long time)
    {
        LinkedList<ScheduledTask> tickTasks = taskList.get(time);

        if (tickTasks != null)
        {
            for (ScheduledTask t : tickTasks)
            {
                t.undoTask();
            }
        }
    }

    /**
     * Do periodic tasks for the given time
     *
     * @param time The time to do the tasks for
     */
    public void doPeriodicTasks(long time)
    {
        Enumeration<Long> keys = periodicTaskList.keys();

        while (keys.hasMoreElements())
        {
            long key = keys.nextElement();
            // With key 300 and timerRepeat 100, these tasks run at 300, 600 and 900. They never
            // run at 0, because startTimer only calls doTasks.
            if (time % key == 0)
            {
                LinkedList<ScheduledTask> tickTasks = periodicTaskList.get(key);

                if (tickTasks != null && tickTasks.size() > 0)
                {
                    for (ScheduledTask t : tickTasks)
                    {
                        t.doTask();
                    }
                }
            }
        }
    }

    /**
     * Undo periodic tasks for the given time
     *
     * @param time The time to do the tasks for
     */
    public void undoPeriodicTasks(long time)
    {
        Enumeration<Long> keys = periodicTaskList.keys();

        while (keys.hasMoreElements())
        {
            long key = keys.nextElement();
            if (time % key == 0)
            {
                LinkedList<ScheduledTask> tickTasks = periodicTaskList.get(key);

                if (tickTasks != null && tickTasks.size() > 0)
                    for (ScheduledTask t : tickTasks)
                    {
                        t.undoTask();
                    }
            }
        }
    }

    /**
     * Adds a task at the given time
     *
     * @param time  The time to add the task at
     * @param task  The task to add
     * @param index What index to put the task at
     * @return Whether it was successfully added
     */
    public boolean addTask(long time, ScheduledTask task, int index)
    {
        // Only times on the tick grid can ever be reached. With timerRepeat 100, time 250 is
        // rejected and false is returned. timerRepeat must be non-zero here.
        if (time % timerRepeat == 0)
        {
            if (!taskList.containsKey(time))
            {
                taskList.put(time, new LinkedList<ScheduledTask>());
            }
            // index must be between 0 and the list size, or LinkedList.add throws
            // IndexOutOfBoundsException. A newly created list accepts only 0.
            taskList.get(time).add(index, task);

            return true;
        } else
            return false;
    }

    /**
     * Adds a task at the given time
     *
     * @param time The time to add the task at
     * @param task The task to add
     * @return Whether it was successfully added
     */
    public boolean addTask(long time, ScheduledTask task)
    {
        // The default index appends to the end, so tasks at one time run in the order they were
        // added.
        return addTask(time, task, taskList.get(time) == null ? 0 : taskList.get(time).size());
    }

    /**
     * Removes a task at the given time
     *
     * @param time The time to remove the task from
     * @param task The task to remove
     * @return Always false
     */
    public boolean removeTask(long time, ScheduledTask task)
    {
        // Removes every equal occurrence of the task. An emptied list stays in the table under its
        // key.
        LinkedList<ScheduledTask> tickTasks = taskList.get(time);

        if (tickTasks != null)
        {
            // LinkedList.remove(Object) drops only the first match, so it is repeated until none
            // is left.
            while (tickTasks.contains(task))
                tickTasks.remove(task);

            return false;
        } else
            return false;
    }

    /**
     * Removes all instances of the task at all occurrences
     *
     * @param task The task to remove all instances of
     */
    public void removeAllTaskInstances(ScheduledTask task)
    {
        // removeTask never removes keys, so the table can be enumerated directly while removing.
        Enumeration<Long> keys = taskList.keys();
        while (keys.hasMoreElements())
        {
            Long key = keys.nextElement();

            removeTask(key, task);
        }
    }

    /**
     * Adds a task at the given time
     *
     * @param time  The time to add the task at
     * @param task  The task to add
     * @param index What index to put the task
     * @return Whether it was successfully added
     */
    public boolean addPeriodicTask(long time, ScheduledTask task, int index)
    {
        // The period must lie on the tick grid; otherwise no tick time would ever be a multiple of
        // it.
        if (time % timerRepeat == 0)
        {
            if (!periodicTaskList.containsKey(time))
            {
                periodicTaskList.put(time, new LinkedList<ScheduledTask>());
            }
            periodicTaskList.get(time).add(index, task);

            return true;
        } else
            return false;
    }

    /**
     * Adds a task at the given time
     *
     * @param time The time to add the task at
     * @param task The task to add
     * @return Whether it was successfully added
     */
    public boolean addPeriodicTask(long time, ScheduledTask task)
    {
        return addPeriodicTask(time, task, periodicTaskList.get(time) == null ? 0 : periodicTaskList.get(time).size());
    }

    /**
     * Removes a task at the given time
     *
     * @param time The time to remove the task from
     * @param task The task to remove
     * @return Always false
     */
    public boolean removePeriodicTask(long time, ScheduledTask task)
    {
        LinkedList<ScheduledTask> tickTasks = periodicTaskList.get(time);

        if (tickTasks != null)
        {
            // A list holding only this task is dropped together with its key, so doPeriodicTasks
            // stops testing that period. A list holding the task several times is emptied but
            // kept.
            if (tickTasks.size() == 1 && tickTasks.contains(task))
            {
                periodicTaskList.remove(time);
            } else
            {
                while (tickTasks.contains(task))
                    tickTasks.remove(task);
            }

            return false;
        } else
            return false;
    }

    /**
     * Removes all the instances of the given task at all occurrences
     *
     * @param task The task to remove all instances of
     */
    public void removeAllPeriodicTaskInstances(ScheduledTask task)
    {
        // Iterate over a copy, as removePeriodicTask may remove keys from the table
        Set<Long> keys = new HashSet<Long>(periodicTaskList.keySet());

        Iterator<Long> iter = keys.iterator();
        while (iter.hasNext())
        {
            Long key = iter.next();

            removePeriodicTask(key, task);
        }
    }


    /**
     * How many of the tasks at the current time have run. By default this is 0
     */
    protected int subTick = 0;

    /**
     * Whether sub ticking is allowed
     */
    protected boolean useSubTicking = false;

    /**
     * Perform the queued tasks one by one and after everything has been done for this tick, perform the full tick()
     */
    public void subTick()
    {
        // Each call runs one task at the current time, in list order. Once all have run, the next
        // call moves time forward and starts on the tasks at the new time.
        if (useSubTicking)
        {
            if (!paused)
                pauseTimer();

            LinkedList<ScheduledTask> tickTasks = taskList.get(timeElapsed);
            // super.tickTimer is used so the tasks at the new time are not all run at once by this
            // class's tickTimer.
            if (tickTasks == null || subTick >= tickTasks.size())
            {
                //do normal movement
                super.tickTimer();
                subTick = 0;
                tickTasks = taskList.get(timeElapsed);
            }
            if (tickTasks != null && subTick < tickTasks.size())
                tickTasks.get(subTick++).doTask();
        }
    }

    /**
     * Perform the queued tasks one by one and after everything has been done for this tick, perform the full untick()
     */
    public void subUntick()
    {
        if (useSubTicking)
        {
            if (!paused)
                pauseTimer();

            LinkedList<ScheduledTask> tickTasks = taskList.get(timeElapsed);
            // subTick of 0 means no task at this time is left to undo. super.untickTimer moves
            // time back without this class's undo handling, leaving the tasks there done.
            if (tickTasks == null || subTick <= 0)
            {
                //do normal movement
                super.untickTimer();
                tickTasks = taskList.get(timeElapsed);
                subTick = tickTasks == null ? 0 : tickTasks.size();
            }
            if (tickTasks != null && subTick > 0)
                tickTasks.get(--subTick).undoTask();
        }
    }
}
