package com.raldavex.zillionaire.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 将毫秒数转为指定格式的时间
     *
     * @param millis 毫秒数
     * @param format 时间格式
     * @return 时间
     */
    public static String formatTime(long millis, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(new Date(millis));
    }
}
