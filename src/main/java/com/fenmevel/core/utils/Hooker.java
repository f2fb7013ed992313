/*
 * hookInstrumentation finds the running ActivityThread by reflection, copies the instance fields
 * of its Instrumentation into a new AgreementInstrumentation and writes that object back into
 * mInstrumentation. From then on, every Activity the framework creates passes through the
 * overridden newActivity.
 */
package com.fenmevel.core.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.fenmevel.core.fragment.AgreementSplashActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 替换 ActivityThread 的 Instrumentation：未同意隐私协议时，把启动的游戏 Activity
 * 换成 AgreementSplashActivity，同意后再由它跳转到原 Activity（extra "mainActivityName"）
 */
public class Hooker {

    public static void hookInstrumentation() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field field = clazz.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation base = (Instrumentation) field.get(activityThread);
            // Makes repeated calls harmless: a hook that is already installed is left as it is
            // instead of being wrapped again.
            if (base instanceof AgreementInstrumentation) {
                return;
            }
            AgreementInstrumentation hook = new AgreementInstrumentation();
            // 复制原 Instrumentation 的状态
            for (Field f : Instrumentation.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                f.set(hook, f.get(base));
            }
            field.set(activityThread, hook);
            LogUtil.d("hookInstrumentation success");
        } catch (Exception e) {
            // A reflection failure is only logged; the original Instrumentation stays in use and
            // no redirect happens.
            LogUtil.e("hookInstrumentation failed", e);
        }
    }

    private static class AgreementInstrumentation extends Instrumentation {

        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent)
                throws InstantiationException, IllegalAccessException, ClassNotFoundException {
            String splash = AgreementSplashActivity.class.getName();
            // The splash class is never redirected, or launching it would send it back to itself.
            // Once the agreement is recorded, class names pass through unchanged.
            if (!YLSharePreferences.isPrivacyAgreement(Utils.getContext()) && !splash.equals(className)) {
                LogUtil.d("redirect " + className + " to " + splash);
                intent.putExtra("mainActivityName", className);
                className = splash;
            }
            return super.newActivity(cl, className, intent);
        }
    }
}
