package com.belbedor.utils;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class ConvertUtilsTest {

    /** The login sync maps its seven daily lists onto the days after offsetDate(today, 7). */
    @Test
    public void dayArithmeticCrossesMonthAndYearEnds() {
        Date start = ConvertUtils.offsetDate("2026-03-03", 7);
        assertEquals("2026-02-24", ConvertUtils.formatDate(start, "yyyy-MM-dd"));
        Date next = ConvertUtils.nextDay("2026-12-31");
        assertEquals("2027-01-01 00:00", ConvertUtils.formatDate(next, "yyyy-MM-dd HH:mm"));
        assertEquals("2024-02-29", ConvertUtils.formatDate(ConvertUtils.nextDay("2024-02-28"), "yyyy-MM-dd"));
    }
}
