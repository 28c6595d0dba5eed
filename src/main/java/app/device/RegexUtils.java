/*
 * Static checks that a whole string fits a fixed pattern: a mobile number, an email address,
 * Chinese characters, or an integer with an optional minus sign. Each call compiles its pattern
 * anew and uses matches(), so the entire input must fit.
 */
package app.device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
	private RegexUtils() {
	}

	/**
	 * 是否是手机号码
	 */
	public static boolean isMobilePhone(String mobile) {
		Pattern p = Pattern.compile("^[1]\\d{10}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * 是否是邮箱地址
	 */
	public static boolean isEmail(String mail) {
		Pattern p = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
		Matcher m = p.matcher(mail);
		return m.matches();
	}

	/**
	 * 判断是否是中文
	 */
	public static boolean isChinese(String param) {
		boolean temp = false;
		Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
		Matcher m = p.matcher(param);
		if (m.matches()) {
			temp = true;
		}
		return temp;
	}

	/**
	 * 判断是否是数字
	 */
	public static boolean isInteger(String num) {
		// Because matches() needs the whole string to fit, "-12" passes, while "1.5" and "" fail.
		Pattern pattern = Pattern.compile("^-?[0-9]+");
		return pattern.matcher(num).matches();
	}

}
