/*
 * Converts date strings between fixed patterns with SimpleDateFormat, zero-pads day and month
 * numbers into dd-MM-yyyy text, checks that a string matches a pattern exactly, and produces a
 * relative-time phrase through DateUtils. Each method builds new formatters on every call, so no
 * formatter is shared between calls. When parsing fails, the converters log the error and return
 * null, matchesFormat returns false, and getRelativeTime falls back to time zero.
 */
package com.daltavia.utils;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.util.Log;

import com.daltavia.config.SalesApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {
  /**
   * Day and month below 10 get a leading 0, and the year is appended unchanged. For example, day
   * 5, month 3 and year 9 give 05-03-9, while day 12 and month 11 give 12-11-9. Zero or negative
   * values also pass the below-10 test and get a leading 0.
   */
  public static String formatDayMonthYear(int day, int month, int year) {
    String output;
    if(month < 10) {
      if(day < 10) {
        output = "0"+day+"-0"+month+"-"+year;
      } else {
        output = day+"-0"+month+"-"+year;
      }
    } else {
      if(day < 10) {
        output = "0"+day+"-"+month+"-"+year;
      } else {
        output = day+"-"+month+"-"+year;
      }
    }
    Log.i(SalesApplication.logTag, day+"-"+month+"-"+year+" : Returning : "+output);
    return output;
  }

  /**
   * Parses a yyyy-MM-dd HH:mm:ss value and keeps only its date part as dd-MM-yyyy, dropping the
   * time. Any exception, including the one a null input causes in parse, is logged and yields
   * null.
   */
  public static String toDayMonthYear(String dateTime) {
    try
    {
      SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date =  sdf.parse(dateTime);

      sdf = new SimpleDateFormat("dd-MM-yyyy");
      return sdf.format(date);
    }
    catch (Exception e)
    {
      Log.e(SalesApplication.logTag, "Date Exception "+dateTime+" : "+e.getLocalizedMessage());
    }
    return null;
  }

  /**
   * Both patterns come from the caller. An invalid pattern throws IllegalArgumentException in the
   * constructor, and the catch turns that into a logged null result as well.
   */
  public static String convertDate(String inputDate, String inputFormat, String outputFormat) {
    String result = null;
    try
    {
      SimpleDateFormat sdf_in = new SimpleDateFormat(inputFormat);

      Date date =  sdf_in.parse(inputDate);

      SimpleDateFormat sdf_out = new SimpleDateFormat(outputFormat);
      result = sdf_out.format(date);

    }
    catch (Exception e)
    {
      Log.e(SalesApplication.logTag, "Date Converting "+inputDate+" : "+e.getLocalizedMessage());
    }
    return result;
  }

  /**
   * Parsing alone accepts unpadded fields and rolls out-of-range values over, so the parsed date
   * is formatted again and must equal the input exactly. For example, with dd-MM the input 5-3
   * parses but formats back as 05-03, so it is rejected.
   */
  @SuppressLint("SimpleDateFormat")
  public static boolean matchesFormat(String expectedFormat, String sourceDate) {
    SimpleDateFormat format = new SimpleDateFormat(expectedFormat);
    Date date = null;
    try {
      date = format.parse(sourceDate);
    } catch (Exception e) {
      return false;
    }
    return format.format(date).equals(sourceDate);
  }

  /**
   * Same conversion as toDayMonthYear, but for a date-only yyyy-MM-dd input. parse ignores
   * trailing text, so a full date-time string also converts here.
   */
  public static String toDisplayDate(String serverDate) {
    try
    {
      SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
      Date date =  sdf.parse(serverDate);

      sdf = new SimpleDateFormat("dd-MM-yyyy");
      return sdf.format(date);
    }
    catch (Exception e)
    {
      Log.e(SalesApplication.logTag, "Date Exception "+serverDate+" : "+e.getLocalizedMessage());
    }
    return null;
  }

  /**
   * Keeps the time of day and only reorders the date part so that the day comes first.
   */
  public static String toDisplayDateTime(String serverDate) {
    try
    {
      SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date =  sdf.parse(serverDate);

      sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
      return sdf.format(date);
    }
    catch (Exception e)
    {
      Log.e(SalesApplication.logTag, "Date with Time Exception "+serverDate+" : "+e.getLocalizedMessage()+" => "+e.getMessage());
    }
    return null;
  }

  public static String getRelativeTime(String serverDate) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = null;
    try {
      date =  formatter.parse(serverDate);
    } catch(ParseException e) {
      e.printStackTrace();
    }
    // If parsing failed, time stays 0, and the phrase then describes the epoch relative to the
    // current time.
    long time = 0;
    if(date != null) {
      time = date.getTime();
    }
    // SECOND_IN_MILLIS is the minimum resolution, so differences under a minute are reported in
    // seconds.
    return DateUtils.getRelativeTimeSpanString(time, new Date().getTime(), DateUtils.SECOND_IN_MILLIS).toString();
  }
}
