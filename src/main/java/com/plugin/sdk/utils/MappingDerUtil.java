/*
 * Looks up resource ids by their name and type at run time, within the caller's own package, and
 * reads integer arrays through those ids. The Activity and Context overloads do the same work.
 */
package com.plugin.sdk.utils;

import android.app.Activity;
import android.content.Context;

public class MappingDerUtil {
    public static int getResource(Activity activity, String type, String res){
        // getIdentifier returns 0 when no resource of that name and type exists.
        return activity.getResources().getIdentifier(res, type, activity.getPackageName());
    }
    public static int getResource(Context context, String type, String res){
        return context.getResources().getIdentifier(res, type, context.getPackageName());
    }
    public static int[] getResources(Context context, String type, String res){
        // An unknown name gives id 0, and getIntArray then throws Resources.NotFoundException.
        return context.getResources().getIntArray(getResource(context,type,res));
    }
    public static int[] getResources(Activity activity, String type, String res){
        return activity.getResources().getIntArray(getResource(activity,type,res));
    }
}
