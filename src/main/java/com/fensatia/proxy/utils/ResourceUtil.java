/*
 * Looks up resources of the host app's own package by name at run time and loads drawables, all
 * through one Context held in a static field. init must run before any other method, because every
 * lookup reads that field. Each name lookup pairs the name with a fixed resource type and the
 * context's package name, then asks the framework for the numeric id. The two getDrawable methods
 * choose an API by SDK level, and share one TypedValue buffer on the oldest path.
 */
package com.fensatia.proxy.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

public class ResourceUtil {
    /**
     * Scratch buffer for the pre-Jelly Bean drawable path, created lazily and reused by both
     * getDrawable methods, so it is only touched while holding the class lock.
     */
    static TypedValue sTempValue = null;
    private static volatile ResourceUtil instance;
    /**
     * Set by init and never cleared; until then it is null, and every lookup here dereferences it.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Returns null instead of throwing. A missing id, a resource of the wrong type, or a call
     * before init all end in the catch, which prints the stack trace.
     */
    public static Drawable getDrawable(int resid) {
        Drawable result = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0
                result = mContext.getDrawable(resid);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 4.1
                result = mContext.getResources().getDrawable(resid);
            } else {
                // On releases below 4.1, the value is first resolved with resolveRefs set to true.
                // An id that is an alias to another drawable then yields the final target in
                // resourceId, which is loaded next.
                int realId;
                // The lock keeps two threads from overwriting the shared sTempValue between
                // filling it and reading resourceId.
                synchronized (ResourceUtil.class) {
                    if (sTempValue == null) {
                        sTempValue = new TypedValue();
                    }
                    mContext.getResources().getValue(resid, sTempValue, true);
                    realId = sTempValue.resourceId;
                }
                result = mContext.getResources().getDrawable(realId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like the int overload, but first turns the name into a drawable id. An unknown name
     * gives id 0, the load fails inside the try, and the method returns null.
     */
    public static Drawable getDrawable(String name) {
        Drawable result = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0
                result = mContext.getDrawable(getResDrawableByName(name));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                result = mContext.getResources().getDrawable(getResDrawableByName(name));
            } else {
                int realId;
                synchronized (ResourceUtil.class) {
                    if (sTempValue == null) {
                        sTempValue = new TypedValue();
                    }
                    mContext.getResources().getValue(getResDrawableByName(name), sTempValue, true);
                    realId = sTempValue.resourceId;
                }
                result = mContext.getResources().getDrawable(realId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * Like every getRes...ByName method below, returns 0 when no resource of that type and name
     * exists in the context's package. Callers should check for 0 before passing the id on.
     */
    public static int getResAnimByName(String name) {
        return mContext.getResources().getIdentifier(name, "anim", mContext.getPackageName());
    }

    public static int getResAnimatorByName(String name) {
        return mContext.getResources().getIdentifier(name, "animator", mContext.getPackageName());
    }

    public static int getResArrayByName(String name) {
        return mContext.getResources().getIdentifier(name, "array", mContext.getPackageName());
    }

    public static int getResAttrByName(String name) {
        return mContext.getResources().getIdentifier(name, "attr", mContext.getPackageName());
    }

    public static int getResBoolByName(String name) {
        return mContext.getResources().getIdentifier(name, "bool", mContext.getPackageName());
    }

    public static int getResColorByName(String name) {
        return mContext.getResources().getIdentifier(name, "color", mContext.getPackageName());
    }

    public static int getResDimenByName(String name) {
        return mContext.getResources().getIdentifier(name, "dimen", mContext.getPackageName());
    }

    public static int getResDrawableByName(String name) {
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public static int getResFontByName(String name) {
        return mContext.getResources().getIdentifier(name, "font", mContext.getPackageName());
    }

    public static int getResFractionByName(String name) {
        return mContext.getResources().getIdentifier(name, "fraction", mContext.getPackageName());
    }

    public static int getResIdByName(String name) {
        return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
    }

    public static int getResIntegerByName(String name) {
        return mContext.getResources().getIdentifier(name, "integer", mContext.getPackageName());
    }

    public static int getResInterpolatorByName(String name) {
        return mContext.getResources().getIdentifier(name, "interpolator", mContext.getPackageName());
    }

    public static int getResLayoutByName(String name) {
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }

    public static int getResMenuByName(String name) {
        return mContext.getResources().getIdentifier(name, "menu", mContext.getPackageName());
    }

    public static int getResMipmapByName(String name) {
        return mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
    }

    public static int getResPluralsByName(String name) {
        return mContext.getResources().getIdentifier(name, "plurals", mContext.getPackageName());
    }

    public static int getResRawByName(String name) {
        return mContext.getResources().getIdentifier(name, "raw", mContext.getPackageName());
    }

    public static int getResStringByName(String name) {
        return mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
    }

    public static int getResStyleByName(String name) {
        return mContext.getResources().getIdentifier(name, "style", mContext.getPackageName());
    }

    /**
     * Reads an "array" resource, not a styleable, and returns the resource id held in each slot. A
     * slot that is not a reference gives 0, so an array of a drawable, a plain string and a color
     * yields {id, 0, id}.
     */
    public static int[] getResStyleableByName(String name) {
        try {
            // If the name is unknown, the id is 0 and obtainTypedArray throws. The catch logs the
            // error and the method returns null rather than an empty array.
            TypedArray typedArray = mContext.getResources().obtainTypedArray(mContext.getResources().getIdentifier(name, "array", mContext.getPackageName()));
            int[] resIds = new int[typedArray.length()];
            for (int i = 0; i < typedArray.length(); i++) {
                resIds[i] = typedArray.getResourceId(i, 0);
            }
            // The TypedArray is recycled only after every id has been copied, because its slots
            // cannot be read once it is recycled. An exception in the loop skips this call.
            typedArray.recycle();
            return resIds;
        } catch (Exception e) {
            LogUtil.e("Gamble_Common", e.toString());
        }
        return null;
    }

    /**
     * Gives the id of a file under res/xml; the caller still has to open it through the Resources
     * API.
     */
    public static int getResXmlByName(String name) {
        return mContext.getResources().getIdentifier(name, "xml", mContext.getPackageName());
    }
}
