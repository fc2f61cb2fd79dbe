package com.obdera.yuanjian.exam;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtil {

	/**
	 * Rounds through a US-locale format, which keeps at most three fractional digits, so
	 * 1.23456 becomes 1.235. Grouping is turned off and the decimal mark is always a dot, so
	 * parseDouble can read the text back.
	 */
	public static double roundDouble(double v) {
		double d = 0.00;
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setGroupingUsed(false);
		String result = nf.format(v);
		d = Double.parseDouble(result);
		return d;
	}

	/**
	 * 保留两位小数点
	 * 
	 * @param number
	 * @return
	 */
	public static float roundFloat(float number) {
		// A whole part of zero prints as nothing: 0.5f formats to ".50", which still parses as
		// 0.5.
		DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		return Float.parseFloat(format.format(number));
	}

	/**
	 * 按US数字格式(不分组)格式化成字符串, parseDouble可读回
	 * 
	 * @param d
	 * @return
	 */
	public static String formatNumber(double d) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setGroupingUsed(false);
		String number = numberFormat.format(d);
		return number;
	}
	
	public static String formatDecimal(double d) {
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setGroupingUsed(false);
		String number = numberFormat.format(d);
		return number;
	}

	/**
	 * Only the first running task is checked; the simple class name is compared, so any package's
	 * DoQuestionActivity counts.
	 */
	public static boolean isDoQuestionActivityTop(Context context) {
		String simpleName = "DoQuestionActivity";
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
			String className = runningTasks.get(0).topActivity.getClassName();
			simpleName = className.substring(className.lastIndexOf(".") + 1);
			if (simpleName.endsWith("DoQuestionActivity")) {
				return true;
			}
			LogUtil.log(">] ToolStr 当前应用:" + simpleName);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取带时间戳的字符串
	 * 
	 * @param text
	 * @return
	 */
	public static String appendTimestamp(String text) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA);
		String strDate = format.format(new Date());
		return text + strDate;
	}

	/**
	 * 精确乘法
	 * 
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static double multiplyPrecise(int value1, double value2) {
		// setScale returns a new BigDecimal and its result is discarded, so neither operand is
		// rounded; only the final result is converted to double.
		BigDecimal decimal1 = new BigDecimal(value1);
		decimal1.setScale(2, BigDecimal.ROUND_UP);
		BigDecimal decimal2 = new BigDecimal(value2);
		decimal2.setScale(2, BigDecimal.ROUND_UP);
		double product = decimal1.multiply(decimal2).doubleValue();
		return product;
	}

	/**
	 * 精确除法
	 * 
	 * @param v1 被除数
	 * @param v2 除数
	 * @return 两个参数的商
	 */
	public static float divideFloat(float v1, int v2) {
		BigDecimal decimal1 = new BigDecimal(v1);
		decimal1.setScale(2, BigDecimal.ROUND_UP);
		BigDecimal decimal2 = new BigDecimal(v2);
		decimal2.setScale(2, BigDecimal.ROUND_UP);
		// The quotient is rounded half-up to two decimals, e.g. 10f / 3 gives 3.33. A divisor of 0
		// throws ArithmeticException.
		float quotient = decimal1.divide(decimal2, 2, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		return quotient;
	}

	/**
	 * 精确加法
	 * 
	 * @param v1 被加数
	 * @param v2 加数
	 * @return 两个参数的和
	 */
	public static float addPrecise(double v1, double v2) {
		// valueOf goes through the double's shortest decimal string, so 0.1 + 0.2 sums to exactly
		// 0.3 before the float conversion.
		BigDecimal decimal1 = BigDecimal.valueOf(v1);
		decimal1.setScale(2, BigDecimal.ROUND_UP);
		BigDecimal decimal2 = BigDecimal.valueOf(v2);
		decimal2.setScale(2, BigDecimal.ROUND_UP);
		float r = decimal1.add(decimal2).floatValue();
		return r;
	}
	
	/**
	 * 打印JSON可读Map
	 * @param object
	 * @return
	 */
	public static String debugString(Object object) {
		// The JSON is built only while logging is enabled, which avoids serializing large maps
		// needlessly.
		if (LogUtil.enabled) {
			return JSON.toJSONString(object);
		}
		return "禁止打印";
	}
}
