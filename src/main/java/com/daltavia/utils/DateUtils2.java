package com.daltavia.utils;

public class DateUtils2 {
  /**
   * True for a real date written dd-MM-yyyy, such as "31-01-2014". DateHelper does the check, so
   * "31-02-2014" or "1-1-2014" give false.
   */
  public static boolean isValidDate(String date) {
    return DateHelper.matchesFormat("dd-MM-yyyy", date);
  }
}
