package com.MelsaRix.Toolkit.Utilities;

/**
 * String formatting helpers used by the toolkit's views.
 */
public class StringFormatting
{

    /**
     * Format a time in milliseconds as hours, minutes, seconds and milliseconds
     *
     * @param time The time in milliseconds; a negative time gets a leading minus
     * @return The time as "HH:MM:SS.mmm", e.g. 65300 gives "00:01:05.300"
     */
    public static String formatTimeIntAsTime(long time)
    {
        String sign = time < 0 ? "-" : "";
        long abs = Math.abs(time);

        return String.format("%s%02d:%02d:%02d.%03d", sign, abs / 3600000, (abs / 60000) % 60, (abs / 1000) % 60, abs % 1000);
    }

}
