/*
 * Holds the server host, the endpoint paths and a background drawable for each consultant level,
 * and creates a download directory on external storage. Only saveAppointment already includes
 * HOST; the other paths carry no host.
 */
package cn.ixrevel.libmentality.util;

import android.os.Environment;

import cn.ixrevel.libmentality.R;

import java.io.File;

public class LibUrl {
    public static final String HOST = "http://api.example";

    public static final String GETWORDLIST = "/app/tblword/getWordList";
    public static final String GETWORDDETAIL = "/app/tblword/getWordDetail";


    public static final String saveAppointment = HOST + "/app/appointment/saveAppointment";


    /**
     * 问卷调查选择类型
     */
    public static final String gettype = "/app/interest/type";
    /**
     * 获取问卷题目
     */
    public static final String getquestion = "/app/interest/question";
    /**
     * 保存问卷答案
     */
    public static final String getresult = "/app/interest/result";

    public static final String gettest = "/app/interest/test";

    public static final String getevaluation = "/app/evaluation/list";

    public static final String orderConsult  ="/app/appointment/getTblConsultor";

    public static final String temp_down_pdf = "/AeroSpace/pdf";


    /**
     * Indexed by consultant level: indices 0 to 2 share the blue shape, 3 is purple, 4 green and 5
     * red, and an index above 5 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] CONSULTANT_LEVEL_BG = {R.drawable.shape_blue_angel_bg,R.drawable.shape_blue_angel_bg,R.drawable.shape_blue_angel_bg,
            R.drawable.shape_purple_angel_bg,R.drawable.shape_green_angel_bg,R.drawable.shape_red_angel_bg};








    public static String getDownPdf() {
        return get_file_path(temp_down_pdf);
    }

    public static String get_file_path(String dirFile) {
        // The directory is created under the external storage root if it is missing, so
        // temp_down_pdf gives root/AeroSpace/pdf, and its absolute path is returned.
        File file = new File(Environment.getExternalStorageDirectory(), dirFile);
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }




}
