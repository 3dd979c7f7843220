package com.quasalia.tacomensajero2013.logic;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Orders date strings "d/m/yyyy", or ones whose month part is a three-letter month abbreviation.
 */
public class DateComparator implements Comparator<String> {
    /**
     * Compares two dates and tells if the first one goes after the other in the 
     * calendar.
     * @param object1 The date to be tested against the second one.
     * @param object2 The date which the first one is tested against.
     * @return 1 if the first date is after the second one in the calendar, -1 
     * if the first date is before the second one in the calendar, and 0 if 
     * they're both the same date.
     */
    @Override
    public int compare(String object1, String object2) {
        // The days are parsed before the months, so they keep their values when only the month
        // part is text.
        int day1 = 0, day2 = 0, month1 = 0, month2 = 0, year1, year2;
        boolean found = false;
        try {
            day1 = Integer.parseInt(object1.split("/")[0]);
            day2 = Integer.parseInt(object2.split("/")[0]);
            month1 = Integer.parseInt(object1.split("/")[1]);
            month2 = Integer.parseInt(object2.split("/")[1]);
            year1 = Integer.parseInt(object1.split("/")[2]);
            year2 = Integer.parseInt(object2.split("/")[2]);
        } catch (Exception e) {
            // a month part that is a number keeps its value; only a three-letter abbreviation is
            // looked up
            found = object1.split("/")[1].matches("[0-9]+");
            month1 = found ? Integer.parseInt(object1.split("/")[1]) : 0;
            while (!found) {
                // month1 ends one past the matched 0-based index, i.e. 1-based, like the numeric
                // form. "Mar" gives 3.
                if (CalendarFormatter.months[month1].substring(0, 3).equals(object1.split("/")[1])) {
                    found = true;
                } month1++;
            }
            found = object2.split("/")[1].matches("[0-9]+");
            month2 = found ? Integer.parseInt(object2.split("/")[1]) : 0;
            while (!found) {
                if (CalendarFormatter.months[month2].substring(0, 3).equals(object2.split("/")[1])) {
                    found = true;
                } month2++;
            }
            // Only the first four characters are used, so any text after the year is ignored.
            year1 = Integer.parseInt(object1.split("/")[2].substring(0, 4));
            year2 = Integer.parseInt(object2.split("/")[2].substring(0, 4));
        }
        // get the day of the year of each day to compare
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // The months are 1-based in both forms, so -1 converts them for Calendar.
        c1.set(year1, month1-1, day1);
        c2.set(year2, month2-1, day2);
        // The year decides first. Within a year the day of year decides, e.g. "1/2/2013" (day 32)
        // sorts after "31/1/2013" (day 31).
        if (year1 > year2) return 1;
        else if (year1 == year2) {
            if (c1.get(Calendar.DAY_OF_YEAR) > c2.get(Calendar.DAY_OF_YEAR)) return 1;
            else if (c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)) return 0;
            else return -1;
        } else return -1;
    }
}
