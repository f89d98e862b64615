/*
 * Lets the user pick a day within the next week, an hour and a ten-minute slot on three wheels,
 * and returns the choice to the caller. onCreate looks up the views, then initiWheelView fills the
 * day and minute lists and calls refreshDaysHour. refreshDaysHour builds the hour list and sets
 * the fields day, hour, minute and minute_number. Turning the day wheel calls refreshDaysHour
 * again and swaps in a new hour adapter, while turning the hour or minute wheel only updates the
 * matching field. OK formats those fields into a display string and a digit string and passes both
 * back with REQUEST_CODE_RESULT; cancel or a tap outside just finishes.
 */
package com.welsatix.realconvenient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welsatix.customview.ArrayWheelAdapter;
import com.welsatix.customview.WheelView;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public class SelectFDateTimeActivity extends BaseActivity implements View.OnClickListener,WheelView.OnWheelChangedListener
{
	
	public static final int REQUEST_CODE_0 = 0x16f;
	public static final int REQUEST_CODE_1 = 0x170;
	/**
	 * Result code handed to setResult when OK is pressed; the caller reads the extras "date_time"
	 * and "date_time_number".
	 */
	public static final int REQUEST_CODE_RESULT = 0x171;
	
	private WheelView select_date_time_day =null;
	private WheelView select_date_time_hour =null;
	private WheelView select_date_time_minute =null;
	private Button select_date_time_ok =null;
	private Button select_date_time_cancle =null;
	/**
	 * Current choice, read on OK: day as "MM-dd", hour as digits without a leading zero, minute as
	 * one of the minutes entries; kept in step by refreshDaysHour and onChanged.
	 */
	String day ="";
	String hour ="";
	String minute ="";
	String[] days =null;
	String[] hours =null;
	String[] minutes =null;
	private LinearLayout outside_linearlayout =null;
	private LinearLayout outside_linearlayout_down =null;
	/**
	 * Index in minutes of the earliest slot offered; refreshDaysHour sets it and the minute wheel
	 * is moved to it after every day change.
	 */
	private int minute_number= 0;;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_f_date_time_dailog_view);
		
		findView();
		
		initiWheelView();

	}
	
	private void findView()
	{
		outside_linearlayout =(LinearLayout)findViewById(R.id.outside_linearlayout);
		outside_linearlayout_down =(LinearLayout)findViewById(R.id.outside_linearlayout_down);
		select_date_time_day =(WheelView)findViewById(R.id.select_date_time_day);
		select_date_time_hour =(WheelView)findViewById(R.id.select_date_time_hour);
		select_date_time_minute =(WheelView)findViewById(R.id.select_date_time_minute);
		select_date_time_ok =(Button)findViewById(R.id.select_date_time_ok);
		select_date_time_cancle =(Button)findViewById(R.id.select_date_time_cancle);
		
		select_date_time_ok.setOnClickListener(this);
		outside_linearlayout.setOnClickListener(this);
		outside_linearlayout_down.setOnClickListener(this);
		select_date_time_cancle.setOnClickListener(this);
	}
	
	private void initiWheelView()
	{
		days =new String[7];
		minutes =new String[6];
		// getToday replaces the array made above with seven "MM-dd" dates from today on; today's
		// date is saved in day before the first three entries are overwritten with word labels.
		days =getToday(false);
		day =days[0];
		days[0] ="今天";
		days[1] ="明天";
		days[2] ="后天";
		minutes[0] ="00";
		minutes[1] ="10";
		minutes[2] ="20";
		minutes[3] ="30";
		minutes[4] ="40";
		minutes[5] ="50";
		Time t=new Time();
		// Must run before the hour adapter is built, because it fills hours (null until then) and
		// sets hour, minute and minute_number for today.
		refreshDaysHour(true,true);
		
		select_date_time_day.setAdapter(new ArrayWheelAdapter<String>(days));
		select_date_time_day.setVisibleItems(3);
		// With seven entries on a cyclic wheel, scrolling past the last day wraps back to today.
		select_date_time_day.setCyclic(true);
		select_date_time_day.setCurrentItem(0);
		select_date_time_day.setRightTopDescript("号");
		select_date_time_day.setTEXT_SIZE(BaseUtils.sp2px(mActivity, 15f));
		select_date_time_day.addChangingListener(this);
		
		// Kept as a field so onChanged can replace it when the day changes.
		hoursAdapter =new ArrayWheelAdapter<String>(hours);
		
		select_date_time_hour.setAdapter(hoursAdapter);
		select_date_time_hour.setVisibleItems(3);
		select_date_time_hour.setCyclic(true);
		select_date_time_hour.setCurrentItem(0);
		select_date_time_hour.setTEXT_SIZE(BaseUtils.sp2px(mActivity, 15f));
		select_date_time_hour.setRightTopDescript("点");
		select_date_time_hour.addChangingListener(this);
		
		select_date_time_minute.setAdapter(new ArrayWheelAdapter<String>(minutes));
		select_date_time_minute.setVisibleItems(3);
		select_date_time_minute.setCyclic(true);
		// Starts on the slot refreshDaysHour chose, so the wheel matches the field minute.
		select_date_time_minute.setCurrentItem(minute_number);
		select_date_time_minute.setTEXT_SIZE(BaseUtils.sp2px(mActivity, 15f));
		select_date_time_minute.setRightTopDescript("分");
		select_date_time_minute.addChangingListener(this);
	}

	private ArrayWheelAdapter<String> hoursAdapter;
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.select_date_time_ok:
				
				//拼接革命分割得到最终显示的选中的时间；如：11月19日 18:30时
				String time=day+" "+hour+":"+minute;
				// Stays empty if parsing fails, and time then keeps its raw form, e.g. "11-19
				// 9:00".
				String selectTimeNumber="";
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date;
				try {
					// Parsed in this year, so that 02-29 of a leap year stays itself. Only month,
					// day, hour and minute are used. Example: "11-19 18:30" gives number
					// "11191830".
					date = sdf.parse(Calendar.getInstance().get(Calendar.YEAR)+"-"+time);
					// Reformatting pads the hour, so "11-19 9:00" becomes "11-19 09:00".
					time=dateToStringHourMinute(date,"MM-dd HH:mm");
					selectTimeNumber=dateToStringHourMinute(date,"MMddHHmm");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				LG.e(getClass(),""+selectTimeNumber);
				
				Intent intent=new Intent();
				
				intent.putExtra("date_time", time);//展示选择的时间给用户
				intent.putExtra("date_time_number", selectTimeNumber);
				
				setResult(REQUEST_CODE_RESULT, intent);
				
				finish();
				break;
			case R.id.select_date_time_cancle:
			case R.id.outside_linearlayout:
			case R.id.outside_linearlayout_down:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		switch (wheel.getId())
		{
			case R.id.select_date_time_day:
					LG.e(getClass(),oldValue+"---------"+newValue);
					// The first entries of days now hold word labels, so the date is recomputed;
					// newValue indexes the same seven-day list.
					day=getToday(false)[newValue];
					
					// Today offers only hours from the next ten-minute slot on, while any later
					// day offers 0 to 23 and resets to 0:00. A new adapter is needed because the
					// number of hours changes, and the minute wheel is moved to minute_number so
					// it shows the reset minute.
					if (newValue==0)
					{
						refreshDaysHour(true,false);
						hoursAdapter =new ArrayWheelAdapter<String>(hours);
						
						select_date_time_hour.setAdapter(hoursAdapter);
						select_date_time_minute.setCurrentItem(minute_number);
					}else
					{
						refreshDaysHour(false,false);
						hoursAdapter =new ArrayWheelAdapter<String>(hours);
						
						select_date_time_hour.setAdapter(hoursAdapter);
						select_date_time_minute.setCurrentItem(minute_number);
					}
				break;
			case R.id.select_date_time_hour:
					LG.e(getClass(),oldValue+"---------"+newValue);
					// hours is the array behind the current hour adapter, so newValue indexes it
					// directly.
					hour= hours[newValue];
				break;
			case R.id.select_date_time_minute:
					LG.e(getClass(),oldValue+"---------"+newValue);
					minute=minutes[newValue];
					
				break;
			default:
					break;
		}
		
	}
	
	
	/**
	 * Rebuilds hours and resets hour and minute to the earliest allowed choice. For today it
	 * rounds the current time up to the next ten-minute slot: at 14:37 minute_number is 4 ("40")
	 * and hours runs 14 to 23, while at 14:52 it is 0 ("00") and hours starts at 15.
	 */
	public void refreshDaysHour(boolean isToday,boolean isFirstin)
	{
		Time t=new Time();
		t.setToNow();
		if (isToday)
		{
			// 取当前时间之后的下一个整十分钟，50分以后跳到下一小时的00分
			if (t.minute>=50)
			{
				minute_number=0;
			}else if (t.minute>=40)
			{
				minute_number=5;
			}else if (t.minute>=30)
			{
				minute_number=4;
			}else if (t.minute>=20)
			{
				minute_number=3;
			}else if (t.minute>=10)
			{
				minute_number=2;
			}else if (t.minute>=0)
			{
				minute_number=1;
			}
			minute=minutes[minute_number];
			int beginHour=minute_number==0?t.hour+1:t.hour;
			// After 23:50 the next slot would fall in hour 24, so the choice is capped at 23:50:
			// at 23:55 hours is just "23" and minute is "50".
			if (beginHour>23)
			{
				beginHour=23;
				minute_number=5;
				minute=minutes[minute_number];
			}
			// Holds 24 - beginHour entries; beginHour 20 gives "20", "21", "22", "23".
			hours =new String[24-beginHour];
			for (int i = beginHour,j=0; i < 24; i++,j++)
			{
				hours[j] =i+"";
			}
			hour= hours[0];
		}else
		{
			hours =new String[24];
			for (int i = 0; i < hours.length; i++)
			{
				hours[i] =i+"";
			}
			minute_number=0;
			hour= hours[0];
			minute=minutes[0];
		}
		
	}
	
	/* 
	 * 按给定格式将日期格式化为字符串，日期为空时返回空串
	 */    
	public  String dateToStringHourMinute(Date time,String format_str){ 
		if(time==null){
			return "";
		}
	    SimpleDateFormat sdf = new SimpleDateFormat(format_str);    
	    return sdf.format(time);    
	}  
	
	/**
	 * @param isHasYear
	 *            true格式为2012-11-11,false格式为11-11
	 */
	public static String[] getToday(boolean isHasYear)
	{
		String threeDays[] = new String[7];
		for (int i = 0; i < 7; i++)
		{
			Date date = new Date();// 取时间
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, i);// 把日期往后推i天
			date = calendar.getTime(); // 这个时间就是日期往后推i天的结果
			SimpleDateFormat formatter = null;
			if (isHasYear)
			{
				formatter = new SimpleDateFormat("yyyy-MM-dd");
			} else
			{
				formatter = new SimpleDateFormat("MM-dd");
			}
			String dateString = formatter.format(date);
			threeDays[i] = dateString;
		}
		return threeDays;

	}
	
}
