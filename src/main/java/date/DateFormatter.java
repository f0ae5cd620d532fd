/*
 * Formats epoch milliseconds as date or date-time text through ICU's SimpleDateFormat. It uses an
 * English locale whose calendar keyword selects the Persian or Gregorian calendar. getInstance
 * lazily creates one formatter per calendar, guarded by the class lock. Each call builds a fresh
 * SimpleDateFormat, so the shared instances hold no mutable formatter state. Negative times and
 * formatting failures surface as DateConversionException.
 */
package date;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.ULocale;

import java.util.Date;

import calendar.CalendarType;

/**
 * Turns times in milliseconds into date texts of the Jalali (solar hijri) or the Gregorian
 * calendar, as yyyy/MM/dd with HH:mm where a time is shown.
 */
public final class DateFormatter {
    private static final String DATE_PATTERN = "yyyy/MM/dd";
    private static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm";

    private static DateFormatter jalali;
    private static DateFormatter gregorian;

    public final CalendarType calendarType;
    private final ULocale locale;

    private DateFormatter(CalendarType calendarType) {
        this.calendarType = calendarType;
        // Only JALALI selects the persian calendar keyword; any other type gets gregorian.
        this.locale = calendarType == CalendarType.JALALI ? new ULocale("en@calendar=persian") : new ULocale("en@calendar=gregorian");
    }

    /**
     * A null calendar type means Jalali.
     */
    public static synchronized DateFormatter getInstance(CalendarType calendarType) {
        // Any type other than GREGORIAN shares the single Jalali instance.
        if (calendarType == CalendarType.GREGORIAN) {
            if (gregorian == null)
                gregorian = new DateFormatter(CalendarType.GREGORIAN);
            return gregorian;
        }
        if (jalali == null)
            jalali = new DateFormatter(CalendarType.JALALI);
        return jalali;
    }

    /**
     * The date alone.
     */
    public String formatDate(long time) throws DateConversionException {
        return convert(time, DATE_PATTERN);
    }

    public String format(long time) throws DateConversionException {
        return formatDate(time);
    }

    /**
     * The date with the time of day.
     */
    public String formatDateTime(Context context, long time) throws DateConversionException {
        return convert(time, DATE_TIME_PATTERN);
    }

    public String format(Context context, long time) throws DateConversionException {
        return formatDateTime(context, time);
    }

    private String convert(long time, String pattern) throws DateConversionException {
        // Time 0, the epoch itself, is accepted; only values below it are rejected, so -1 throws
        // "Negative time: -1".
        if (time < 0L)
            throw new DateConversionException("Negative time: " + time);
        try {
            // Runtime failures from ICU are rewrapped as the checked exception, with the original
            // kept as its cause.
            return new SimpleDateFormat(pattern, locale).format(new Date(time));
        } catch (RuntimeException e) {
            throw new DateConversionException("Cannot format time " + time, e);
        }
    }
}
