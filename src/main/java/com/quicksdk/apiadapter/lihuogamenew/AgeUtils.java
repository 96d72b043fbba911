package com.quicksdk.apiadapter.lihuogamenew;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 该类主要处理年龄计算这块逻辑
 */

public class AgeUtils {
	/**
	 * Expects "yyyyMMdd", so 20050317 becomes "2005-03-17". The day is everything after the sixth
	 * character, and fewer than six characters throws.
	 */
	public static int getAgeFromBirthTime(String birth) {
		String year = birth.substring(0,4);
		String month = birth.substring(4,6);
		String day = birth.substring(6, birth.length());
		String data = year + "-" + month + "-" + day;
		return getAgeFromBirthTimeWithSplit(data);
	}

	/**
	 * Takes "y-M-d". Fewer than three parts or non-digits throw. A future date gives 0; otherwise
	 * the result is completed years. Born 2000-03-17: on 2024-03-17 this gives 24, and on
	 * 2024-03-16 it gives 23.
	 */
	public static int getAgeFromBirthTimeWithSplit(String birthTime) {

		String[] date = birthTime.trim().split("-");

		int year = Integer.parseInt(date[0]);

		int month = Integer.parseInt(date[1]);
		int day = Integer.parseInt(date[2]);

		Calendar calendar = Calendar.getInstance();
		int year2 = calendar.get(Calendar.YEAR);

		int month2 = calendar.get(Calendar.MONTH) + 1;
		int day2 = calendar.get(Calendar.DAY_OF_MONTH);

		int yearInterval = year2 - year;
		int monthInterval = month2 - month;
		int dayInterval = day2 - day;

		if (yearInterval< 0) {
			return 0;
		}

		if (yearInterval == 0) {
			if (monthInterval < 0) {
				return 0;
			}
			if (monthInterval == 0) {
				if (dayInterval < 0) {
					return 0;
				}
				if (dayInterval >= 0) {
					return 0;
				}
			} else if (monthInterval > 0) {
				return 0;
			}

		} else if (yearInterval> 0) {
			if (monthInterval == 0) {
				if (dayInterval >= 0) {
					yearInterval++;
				}
			} else if (monthInterval > 0) {
				yearInterval++;
			}
		}
		// yearInterval was raised by one above once this year's birthday has come.
		return yearInterval - 1;
	}

	/**
	 * 根据 unix 时间戳获取年龄
	 * @param unixTime 秒级时间戳
	 * @return 年龄
	 */
	public static int getAgeFromBirthTime(long unixTime){
		// Seconds are scaled to milliseconds. The date is formatted in the device's default time
		// zone, so the same timestamp can give a different day elsewhere.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		return getAgeFromBirthTimeWithSplit(format.format(new Date(unixTime * 1000)));
	}
}
