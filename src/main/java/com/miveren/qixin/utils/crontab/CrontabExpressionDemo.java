/*
 * Builds a schedule for 08:15:00 on weekdays 2, 4 and 7 in months 1 and 2, and prints its
 * expression. It then rebuilds a builder from that string with fromString, lists each fire time
 * over the next year, and prints the English readable day and time text.
 */
package com.miveren.qixin.utils.crontab;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.quartz.CronExpression;

public class CrontabExpressionDemo {
	public static void main(String[] args) {
		CrontabExpressionBuilder builder = CrontabExpressionBuilder.newBuilder()
				.addMinuteOfHour(15)
				.addHourOfDay(8)
				.addMonthOfYear(1).addMonthOfYear(2)
				.addDayOfWeek(7).addDayOfWeek(2).addDayOfWeek(4);
		// Prints "0 15 8 ? 1,2 2,4,7"; seconds and days of month take defaults because they were
		// never set.
		String cronExpr = builder.toCrontabExpressionString();

		System.out.println(cronExpr);

		builder = CrontabExpressionBuilder.fromString(cronExpr);


		try {
			final CronExpression e = builder.toCrontabExpression();

			Date date = new Date();
			// The L suffix makes the product a long, giving an end point 365 days ahead.
			Date end = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 365L);

			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			while (date.before(end)) {
				date = e.getNextValidTimeAfter(date);
				System.out.println(sdf.format(date));
			}

			System.out.println(builder.toReadableDayString(new TestTextProvider(1)));
			System.out.println(builder.toReadableHourString());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
	}
}
