/*
 * Resolves Android resource IDs by type and name at run time, without compile-time R constants.
 * The instance methods such as layout or id search the package of the Utils context and, only if
 * that lookup throws, retry in a fallback package set by setDefaultPackageName or a built-in
 * default. The static helpers do the same lookups directly; getResourceId throws when a name is
 * missing, and the styleable helpers read generated R fields by reflection. The singleton is
 * created once with whichever get variant runs first, and later calls return that same instance.
 */
package com.fenmevel.core.common;

import android.content.Context;
import android.content.res.Resources;

import com.fenmevel.core.utils.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 资源获取
 *
 * @ClassName: ResLoader
 */
public class ResLoader {

    private static final String DEFAULT_PACKAGE_NAME = "com.yijiu.sdk";
    private static ResLoader instance = null;
    private Map<String, Integer> map = new HashMap<String, Integer>();
    private static String packageName;

    public static final String ID = "id";
    public static final String LAYOUT = "layout";
    public static final String DRAWABLE = "drawable";
    public static final String STRING = "string";
    public static final String STYLE = "style";
    public static final String COLOR = "color";
    public static final String DIMEN = "dimen";
    public static final String RAW = "raw";
    public static final String ANIM = "anim";
    public static final String STYLEABLE = "styleable";
    public static final String ARRAY = "array";

    private Context mContext = null;


    /**
     * Takes its context from Utils.getContext() on first creation; a later get(Context) call
     * cannot replace it.
     */
    public static synchronized ResLoader get() {
        if (instance == null) {
            instance = new ResLoader(Utils.getContext());
        }
        return instance;
    }

    public static synchronized ResLoader get(Context context) {
        if (instance == null) {
            instance = new ResLoader(context);
        }
        return instance;
    }

    private Map<String, SocializeResource> mResources;

    /**
     * Keeps only the application context, so the singleton never holds on to an activity.
     */
    private ResLoader(Context context) {
        super();
        mContext = context.getApplicationContext();
    }

    private ResLoader(Context context, Map<String, SocializeResource> resources) {
        mResources = resources;
        mContext = context;
    }

    public int layout(String key) {
        return getResId(mContext, ResLoader.LAYOUT, key);
    }

    public int id(String key) {
        return getResId(mContext, ResLoader.ID, key);
    }

    public int drawable(String key) {
        return getResId(mContext, ResLoader.DRAWABLE, key);
    }


    public int style(String key) {
        return getResId(mContext, ResLoader.STYLE, key);
    }

    public int string(String key) {
        return getResId(mContext, ResLoader.STRING, key);
    }

    /**
     * When the name cannot be resolved the ID is 0, and Context.getString then throws
     * Resources.NotFoundException.
     */
    public String getString(String key) {
        return mContext.getString(string(key));
    }


    public int color(String key) {
        return getResId(mContext, ResLoader.COLOR, key);
    }

    public int dimen(String key) {
        return getResId(mContext, ResLoader.DIMEN, key);
    }

    public int raw(String key) {
        return getResId(mContext, ResLoader.RAW, key);
    }

    public int anim(String key) {
        return getResId(mContext, ResLoader.ANIM, key);
    }

    public int styleable(String key) {
        return getResId(mContext, ResLoader.STYLEABLE, key);
    }

    public int array(String key) {
        return getResId(mContext, ResLoader.ARRAY, key);
    }


    /**
     * 获取资源ID
     *
     * @param context 当前环境的context
     * @param sType   资源的类型
     * @param key     资源的key
     * @return
     */
    private static int getResId(Context context, String sType, String key) {
        int id;
        try {
            // getIdentifier returns 0 for an unknown name instead of throwing. The default-package
            // retry below therefore runs only when the lookup itself raises a RuntimeException.
            id = ResLoader.getResId(sType, key);
        } catch (RuntimeException e) {
            id = ResLoader.getDefaultResId(sType, key);
        }
        return id;
    }

    public static int getResourceId(Context context, String sType, String key) {
        Resources r = context.getResources();
        // Searches the given context's own package. Any result of 0 or below counts as missing and
        // is turned into a RuntimeException that names the package, type and name.
        int id = r.getIdentifier(key, sType, context.getPackageName());
        if (id <= 0) {
            throw new RuntimeException("获取资源ID失败:" + "(packageName=" + context.getPackageName()
                    + " type=" + sType + " name=" + key);
        }
        return id;
    }

    public static void setDefaultPackageName(String defaultPackageName) {
        packageName = defaultPackageName;
    }

    public static int getDefaultResId(String type, String name) {
        return getResId(getDefaultPackageName(), type, name);
    }

    private static String getDefaultPackageName() {
        // A null, empty or whitespace-only name such as " " falls back to the built-in default
        // package.
        return packageName != null && packageName.trim().length() != 0 ? packageName : DEFAULT_PACKAGE_NAME;
    }

    public static int getResId(String defPackage, String type, String name) {
        return Utils.getContext().getResources().getIdentifier(name, type, defPackage);
    }

    /**
     * 获取资源文件
     *
     * @param type
     * @param name
     * @return
     */
    public static int getResId(String type, String name) {
        return Utils.getContext().getResources().getIdentifier(name, type, Utils.getContext().getPackageName());
    }

    public static String getString(Context context, String key) {
        return context.getString(getResourceId(context, "string", key));
    }

    /**
     * 此方法谨慎使用！
     *
     * @return
     */
    public synchronized Map<String, SocializeResource> batch() {
        // Returns null unchanged when no resource map was passed to the two-argument constructor.
        if (this.mResources == null) {
            return this.mResources;
        }
        Iterator<String> iterator = mResources.keySet().iterator();
        SocializeResource sr;
        while (iterator.hasNext()) {
            sr = mResources.get(iterator.next());
            // Fills each entry in place. getResourceId throws on the first name it cannot resolve,
            // which leaves earlier entries completed and later ones untouched.
            sr.mId = getResourceId(mContext, sr.mType, sr.mName);
            sr.mIsCompleted = true;
        }
        return this.mResources;
    }

    /**
     * A mutable request-and-result record for batch: type and name go in, and mId and mIsCompleted
     * are written once the lookup succeeds.
     */
    public static class SocializeResource {
        public String mType;
        public String mName;
        public int mId;
        public boolean mIsCompleted = false;

        public SocializeResource(String type, String name) {
            mType = type;
            mName = name;
        }
    }

    /**
     * @param context
     * @return
     * @Description: 获取styleable中声明的attr属性
     */
    public static int getStyleableFieldId(Context context, String type, String name) {
        // Builds the field name as type_name, so type "MyView" and name "textColor" look for
        // R.styleable.MyView_textColor. That field holds the attribute's index inside the
        // styleable array.
        String className = context.getPackageName() + ".R";
        String fieldName = type + "_" + name;

        try {
            Class<?> clazz = Class.forName(className);
            for (Class<?> clazzInner : clazz.getClasses()) {

                if (clazzInner.getSimpleName().equals("styleable")) {
                    for (Field f : clazzInner.getFields()) {
                        if (f.getName().equals(fieldName)) {
                            return (Integer) f.get(null);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Returns 0 both when no field matches and when reflection fails.
        return 0;
    }

    public static int[] getStyleableArrts(Context context, String name) {
        return getResourceDeclareStyleableIntArray(context, name);
    }

    public static int[] getStyleableArrts(String name) {
        return getResourceDeclareStyleableIntArray(null, name);
    }

    /**
     * Reads the int[] of attribute IDs generated for a declare-styleable name. With a null context
     * it uses the fallback package from getDefaultPackageName. Returns null when the field is
     * absent or reflection throws.
     */
    private static final int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        try {
            //use reflection to access the resource class
            String packageName = getDefaultPackageName();
            if (context != null) {
                packageName = context.getPackageName();
            }
            // R$styleable is the binary name of the nested class, which Class.forName requires in
            // place of the dotted source name.
            Class<?> rClass = Class.forName(packageName + ".R$styleable");
            Field[] fields = rClass.getFields();
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    return ((int[]) f.get(null));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
