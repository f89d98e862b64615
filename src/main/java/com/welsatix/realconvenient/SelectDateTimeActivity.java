/*
 * Lets the user pick a time on scroll wheels and returns it both as a display string and as a
 * digit string. onCreate fills the year, month, day, hour and minute fields from the system clock
 * through getSystemAppTimeNumber, so a picker left untouched returns the current moment. Each
 * wheel's onChanged then overwrites one of those fields from its label array, and a year or month
 * change rebuilds the day wheel to that month's length through getMonthDays. The year, month and
 * day wheels are always hidden, and hour and minute are shown only while the static isHasHour flag
 * is true. OK formats the fields in onClick and returns them with REQUEST_CODE_RESULT; cancel
 * returns nothing.
 */
package com.welsatix.realconvenient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welsatix.customview.ArrayWheelAdapter;
import com.welsatix.customview.WheelView;
import com.solnotor.android.utils.LG;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SelectDateTimeActivity extends BaseActivity implements View.OnClickListener,WheelView.OnWheelChangedListener {
	
	public static final int REQUEST_CODE_0 = 0x16f;
	public static final int REQUEST_CODE_1 = 0x170;
	
	/**
	 * Equals 369, the result code passed to setResult in onClick.
	 */
	public static final int REQUEST_CODE_RESULT = 0x171;
	
	private WheelView select_date_time_year		= null;
	private WheelView select_date_time_month 	= null;
	private WheelView select_date_time_day 		= null;
	private WheelView select_date_time_hour 	= null;
	private WheelView select_date_time_minute 	= null;
	private Button select_date_time_ok 			= null;
	private Button select_date_time_cancle 		= null;
	
	
	int year = 0;
	int month = 0;
	int day = 0;
	int hour = 0;
	int minute = 0;

	String[] years      = null;
	String[] months     = null;
	String[] days       = null;
	String[] hours      = null;
	String[] minutes    = null;
	
	
	private ArrayWheelAdapter<String> daysWheelAdapter = null;
	
	
	/**
	 * This flag is static and never reset here, so a value set by setShowHasHour carries over to
	 * later launches; it is read in findView during onCreate, so it must be set before the
	 * activity starts.
	 */
	private static boolean isHasHour = true;
	
	
	public static void setShowHasHour(boolean hasHour)
	{
		isHasHour = hasHour;
	}
	

	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date_time_dialog_view);
		
		findView();
		initiWheelView();
	}
	
	
	private void findView()
	{
		select_date_time_year   = (WheelView) findViewById(R.id.select_date_time_year);
		select_date_time_month  = (WheelView) findViewById(R.id.select_date_time_month);
		select_date_time_day    = (WheelView) findViewById(R.id.select_date_time_day);
		select_date_time_hour   = (WheelView) findViewById(R.id.select_date_time_hour);
		select_date_time_minute = (WheelView) findViewById(R.id.select_date_time_minute);
		
		// When isHasHour is false, all five wheels end up hidden, and OK returns the date read
		// from the clock in initiWheelView.
		select_date_time_year.setVisibility(View.GONE);
		
		select_date_time_month.setVisibility(View.GONE);
		select_date_time_day.setVisibility(View.GONE);
		
		if(isHasHour)
		{
			select_date_time_hour.setVisibility(View.VISIBLE);
			select_date_time_minute.setVisibility(View.VISIBLE);
		}else{
			select_date_time_hour.setVisibility(View.GONE);
			select_date_time_minute.setVisibility(View.GONE);
		}
		
		select_date_time_ok = (Button) findViewById(R.id.select_date_time_ok);
		select_date_time_cancle = (Button) findViewById(R.id.select_date_time_cancle);
		
		select_date_time_ok.setOnClickListener(this);
		select_date_time_cancle.setOnClickListener(this);
	}
	
	private void initiWheelView()
	{
		years   = getResources().getStringArray(R.array.clock_year_array);
		months  = getResources().getStringArray(R.array.clock_month_array);
		days    = getResources().getStringArray(R.array.clock_day_array);
		hours   = getResources().getStringArray(R.array.clock_hour_array);
		minutes = getResources().getStringArray(R.array.clock_minute_array);
		
		
		// The clock string has 14 digits laid out as yyyyMMddHHmmss, so at 14:07 the substrings
		// 8-10 and 10-12 give hour 14 and minute 7.
		String nowTimes = getSystemAppTimeNumber();
		
		year   = Integer.parseInt(nowTimes.substring(0, 4));
		month  = Integer.parseInt(nowTimes.substring(4, 6));
		day    = Integer.parseInt(nowTimes.substring(6, 8));
		hour   = Integer.parseInt(nowTimes .substring(8, 10));
		minute = Integer.parseInt(nowTimes.substring(10, 12));
		
	
		LG.e(getClass(), nowTimes+"<--年月--最大天数>"+"----->"+year+month+day+minute);

		

		
		select_date_time_year.setAdapter(new ArrayWheelAdapter<String>(years));
		select_date_time_year.setVisibleItems(3);
		select_date_time_year.setCyclic(true);
		select_date_time_year.setCurrentItem(44);
		select_date_time_year.setRightTopDescript("年");
		select_date_time_year.addChangingListener(this);
		
		
		select_date_time_month.setAdapter(new ArrayWheelAdapter<String>(months));
		select_date_time_month.setVisibleItems(3);
		select_date_time_month.setCyclic(true);
		// Month and day wheels are positioned at value minus one, while the hour and minute wheels
		// below use the value itself as the index.
		select_date_time_month.setCurrentItem(month-1);
		select_date_time_month.setRightTopDescript("月");
		select_date_time_month.addChangingListener(this);
		
		
		daysWheelAdapter = new ArrayWheelAdapter<String>(days);
		
		select_date_time_day.setAdapter(daysWheelAdapter);
		
		select_date_time_day.setVisibleItems(3);
		select_date_time_day.setCyclic(true);
		select_date_time_day.setCurrentItem(day-1);
		select_date_time_day.setRightTopDescript("日");
		select_date_time_day.addChangingListener(this);
		
		select_date_time_hour.setAdapter(new ArrayWheelAdapter<String>(hours));
		select_date_time_hour.setVisibleItems(3);
		select_date_time_hour.setCyclic(true);
		select_date_time_hour.setCurrentItem(hour);
		select_date_time_hour.setRightTopDescript("时");
		select_date_time_hour.addChangingListener(this);
		
		select_date_time_minute.setAdapter(new ArrayWheelAdapter<String>(minutes));
		select_date_time_minute.setVisibleItems(3);
		select_date_time_minute.setCyclic(true);
		select_date_time_minute.setCurrentItem(minute);
		select_date_time_minute.setRightTopDescript("分");
		select_date_time_minute.addChangingListener(this);
	
	}
	
	/**
	 * Takes the year from the first four characters and the month from everything after them.
	 * Months 4, 6, 9 and 11 give 30 days. For February, 2000 gives 29 because it divides by 400,
	 * while 1900 gives 28 because it divides by 100 but not by 400. A month outside 1-12 gives 0.
	 */
	private int getMonthDays(String str)
	{
		
		int result = 0;
		int tempD = Integer.parseInt(str.substring(4)); //得到当前月份
		
		switch(tempD)
		{
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:result = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:result = 30;
			break;
		case 2:
			int tempY = Integer.parseInt(str.substring(0, 4));
			if(tempY%4 == 0 && tempY%100!=0 || tempY%400 == 0)
				result = 29;
			else
				result = 28;
			break;
		default: break;
		}
		return result;
	
	}
	
	
	private void refreshNowDaysOfMonth()
	{
		// Plain concatenation leaves the month unpadded, which suits getMonthDays: year 2024 with
		// month 3 gives "20243", and substring(4) yields 3; month 12 gives "202412", which yields
		// 12.
		int monthMaxDays = getMonthDays(String.valueOf(year)+month);
		String[] maxDays = getResources().getStringArray(R.array.clock_day_array);
		
		// Copies the first monthMaxDays labels of the full day array, for example 30 labels for
		// month 4, so the wheel cannot offer a day the month lacks.
		days = new String[monthMaxDays];
		
		for(int i = 0;i < monthMaxDays;i++)
		{
			days[i] = maxDays[i];
		}
		
		daysWheelAdapter = new ArrayWheelAdapter<String>(days);
		select_date_time_day.setAdapter(daysWheelAdapter);
		select_date_time_day.setCurrentItem(day-1);
		
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_date_time_ok:
			// selectTime is unpadded: month 3 and day 5 give "-3-5". selectTimeNumber pads each part
			// to two digits: "0305".
			String selectTime = String.valueOf(year)+"-"+month+"-"+day;
			String selectTimeNumber = String.format("%d%02d%02d", year, month, day);
			
			if(isHasHour)
			{
				selectTime += " "+hour+":"+minute;
				// Hour 9 and minute 7 append "0907", which makes the number string 12 digits long.
				selectTimeNumber += String.format("%02d%02d", hour, minute);
				
				// SimpleDateFormat accepts single-digit fields here because '-', ' ' and ':'
				// separate them, so parsing and reformatting turns 9:7 into 09:07 and pads the
				// date parts the same way.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					Date d = sdf.parse(selectTime);
					selectTime = dateToStringMinute(d);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date d = sdf.parse(selectTime);
					
					selectTime = dateToStringNotHaveMinute(d);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			
			
			Intent intent = new Intent();
			// The caller receives both forms: date_time for display and date_time_number as a
			// digit-only string.
			intent.putExtra("date_time", selectTime);
			intent.putExtra("date_time_number", selectTimeNumber);
			setResult(REQUEST_CODE_RESULT, intent);
			finish();
			break;
		// Cancel finishes without setResult, so the caller gets no extras.
		case R.id.select_date_time_cancle:		
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.select_date_time_year:		
			LG.e(getClass(), oldValue+"---------"+newValue);
			// The field takes the wheel's label rather than its index; for example, a label "2024"
			// at any position sets year to 2024, and the day list is then rebuilt for that year's
			// February length.
			year = Integer.parseInt(years[newValue]);
			refreshNowDaysOfMonth();
			break;
		case R.id.select_date_time_month:		 
			LG.e(getClass(), oldValue+"---------"+newValue);
			month = Integer.parseInt(months[newValue]);
			refreshNowDaysOfMonth();
			break;
		case R.id.select_date_time_day:		 
			LG.e(getClass(), oldValue+"---------"+newValue);
			day = Integer.parseInt(days[newValue]);
			break;
		case R.id.select_date_time_hour:		 
			LG.e(getClass(), oldValue+"---------"+newValue);
			hour = Integer.parseInt(hours[newValue]);
			break;
		case R.id.select_date_time_minute:		 
			LG.e(getClass(), oldValue+"---------"+newValue);
			minute = Integer.parseInt(minutes[newValue]);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * HH is the 24-hour field, so the hour parsed at position 8 ranges from 0 to 23.
	 */
	private String getSystemAppTimeNumber()
	{
		Date date = new Date();//取时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(date);
	}
	

	
	public String dateToString(Date data) {     
	    String strDate = "";
		if (data == null) {
			strDate = "";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			strDate = formatter.format(data);
		}
		
		return strDate;
	}


	/**
	 * A null date gives an empty string instead of a formatted one.
	 */
	public String dateToStringMinute(Date data) {     
	    String strDate = "";
		if (data == null) {
			strDate = "";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			strDate = formatter.format(data);
		}
		
		return strDate;
	}

	/**
	 * This is static, unlike the other two formatters, so it can be called without an activity
	 * instance.
	 */
	public static String dateToStringNotHaveMinute(Date data) {     
	    String strDate = "";
		if (data == null) {
			strDate = "";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			strDate = formatter.format(data);
		}
		
		return strDate;
	}
}
