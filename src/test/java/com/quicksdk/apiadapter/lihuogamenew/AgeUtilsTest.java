/*
 * Tests age from a birth date given with dashes, in the compact yyyyMMdd form, or as Unix seconds.
 * Each date is built relative to today, so the expected ages hold whatever day the test runs.
 */
package com.quicksdk.apiadapter.lihuogamenew;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AgeUtilsTest {
    private static String ymd(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    private static Calendar yearsAgo(int years, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c;
    }

    @Test
    public void countsCompletedYears() {
        // On the birthday itself 24 completed years give 24; the day before the birthday gives 23.
        assertEquals(24, AgeUtils.getAgeFromBirthTimeWithSplit(ymd(yearsAgo(24, 0), "yyyy-M-d")));
        assertEquals(23, AgeUtils.getAgeFromBirthTimeWithSplit(ymd(yearsAgo(24, 1), "yyyy-M-d")));
        // A birth date of today gives 0, the lower end of the range.
        assertEquals(0, AgeUtils.getAgeFromBirthTimeWithSplit(ymd(yearsAgo(0, 0), "yyyy-M-d")));
    }

    @Test
    public void futureDateGivesZero() {
        assertEquals(0, AgeUtils.getAgeFromBirthTimeWithSplit(ymd(yearsAgo(0, 1), "yyyy-MM-dd")));
        // Birth dates after today, whether one day or one year ahead, count as age 0 rather than a
        // negative age.
        assertEquals(0, AgeUtils.getAgeFromBirthTimeWithSplit(ymd(yearsAgo(-1, 0), "yyyy-MM-dd")));
    }

    @Test
    public void compactFormAndUnixSeconds() {
        Calendar birth = yearsAgo(17, 0);
        assertEquals(17, AgeUtils.getAgeFromBirthTime(ymd(birth, "yyyyMMdd")));
        assertEquals(17, AgeUtils.getAgeFromBirthTime(birth.getTimeInMillis() / 1000));
    }

    @Test(expected = RuntimeException.class)
    public void tooShortThrows() {
        // A four-character string is too short for the compact form and must throw.
        AgeUtils.getAgeFromBirthTime("2005");
    }
}
