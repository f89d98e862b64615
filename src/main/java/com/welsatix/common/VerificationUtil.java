package com.welsatix.common;

/**
 * 该类为工具类，提供验证信息输入格式的正则
 */
public class VerificationUtil {
	/**
	 * 邮箱的正则 [\w]+表示一个单词 一位或多位
	 */
	public static final String REG_EMAIL = "[\\w]+@[\\w]+.[\\w]+";// 邮箱的正则
																	// [\w]+表示一个单词
																	// 一位或多位

	/**
	 * QQ号码的正则 [1-9] 1-9中的一个 [0-9]{4,}表示第2位到非常多位数字 <br/>
	 * 连起来表示[1-9]+[0-9]{4,} 一个单词开始 其它4位以上 包括4
	 */
	public static final String REG_QQ = "[1-9][0-9]{4,}";// QQ号码的正则

	/**
	 * 手机号码的正则 [0-9]{11}表示11个数字
	 */
	public static final String REG_MOBILE = "[0-9]{11}";// 手机号码的正则

	/**
	 * 身份证的正则 [0-9]{15}|[0-9]{17}[Xx]|[0-9]{18} 表示15个数字 <br/>
	 * 或者17个数字和X/x <br/>
	 * 或者18个数字
	 */
	public static final String REG_ID_CARD = "[0-9]{15}|[0-9]{17}[Xx]|[0-9]{18}";
}
