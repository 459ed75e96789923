/*
 * Estimates a step-derived length and the calories burned for a step count, using the profile
 * stored in the "USER_INFO" preferences. Sex selects one of two BMR formulas. If any profile value
 * fails to parse as a number, the method returns {0, 0}.
 */
package com.example.aerospace.step;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.aerospace.utils.TimeUtil;

@Deprecated
public class UtilStep {

    // sex  //1男
    // 返回 [0]: 步数 * 身高 / 230, [1]: 消耗的热量(大卡)
    public static float[] get(Context context,int stepNum) {

        float[] stepsAndCalorieArray = new float[2];

        try {
            SharedPreferences sp = context.getSharedPreferences("USER_INFO", 0);

            // Missing values default to birth year 1980, 70 kg, 170 cm and male ("1").
            String birth = sp.getString("birth", "1980");
            String weight = sp.getString("weight", "70.0");
            String height = sp.getString("height", "170");
            String sex = sp.getString("sex", "1");

            // Only the first four characters of birth are read as the year; a string shorter than
            // four characters throws an exception that the NumberFormatException catch does not
            // handle.
            int age = Integer.valueOf(TimeUtil.getStringNowYear()) - Integer.valueOf(birth.substring(0, 4));
            float weightF = Float.valueOf(weight);
            int heightF = Integer.valueOf(height);
            boolean isMan = sex.equals("1") ? true : false;

            double bmr;
            if (isMan) {
                bmr = 13.7 * weightF + 5.0 * heightF - 6.8 * age + 66.0; // 男的 BMR 计算公式
            } else {
                bmr = 9.6 * weightF + 1.8 * heightF - 4.7 * age + 655.0; // Woman
            }

            // For example, 1000 steps at height 170 gives 1000 × 170 / 230 ≈ 739.13.
            float myStepLength = stepNum * heightF / 230.0f;
            //行走消耗热量(kcal) = 基础代谢计算 * myStepLength * 系数：0.045 / 1000
            double myCalorieBurn = (int) bmr * myStepLength * 0.045f / 1000f;
            myCalorieBurn = (Double.valueOf(myCalorieBurn).intValue());  //消耗的热量(大卡)

            stepsAndCalorieArray[0] = myStepLength;
            stepsAndCalorieArray[1] = (int) myCalorieBurn;


        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return stepsAndCalorieArray;
    }
}
