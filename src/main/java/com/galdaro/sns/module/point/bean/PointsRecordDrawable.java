/*
 * Maps an int record type to a drawable resource id through a static table filled once when the
 * class loads.
 */
package com.galdaro.sns.module.point.bean;

import com.galdaro.sns.R;

import java.util.HashMap;

/**
 * 图片类
 */
public class PointsRecordDrawable {

    private static HashMap<Integer, Integer> drawableByType = new HashMap<>();

    static {
        drawableByType.put(1, R.drawable.icon_user_invite);
        drawableByType.put(2, R.drawable.icon_consumption);
        drawableByType.put(3, R.drawable.icon_signin_2);
        drawableByType.put(4, R.drawable.icon_live);
        drawableByType.put(5, R.drawable.icon_share);
        drawableByType.put(6, R.drawable.icon_bonus);
        drawableByType.put(7, R.drawable.icon_other);
    }

    /**
     * Keys 1 to 7 return their icon directly, for example 3 gives icon_signin_2; for any other
     * type get returns null, unboxing it throws, the catch prints the trace, and the icon stored
     * under 7 is returned.
     */
    public static int getPointsRecordDrawable(int type) {
        try {
            return drawableByType.get(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawableByType.get(7);
    }
}
