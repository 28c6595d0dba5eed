/*
 * Looks up Android resources through the application context held by AppHolder. Lookups by id go
 * through ContextCompat or Resources. Lookups by name go through Resources.getIdentifier with the
 * app's own package and a resource type, which returns 0 when nothing matches. findResourceValue
 * reads the app's R class by reflection, for types getIdentifier is not used for here, such as
 * styleable.
 */
package app.device;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Field;

import com.brivania.core.base.AppHolder;

public class ResourceUtils {

    /**
     * 获取drawable
     */

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(AppHolder.getInstance().getContext(), id);
    }

    /**
     * 获取资源
     */

    public static Object findResourceValue(String name, String elementType) {
        String basePackageName = AppHolder.getInstance().getContext().getPackageName();
        // The R class is looked up under the runtime package name, so it is only found when that
        // name matches the package R was generated in.
        String rClassName = basePackageName + ".R";
        try {
            Class<?> rClass = Class.forName(rClassName);
            // Only public nested classes are scanned, and elementType must equal the simple name
            // exactly, e.g. "styleable" or "string".
            for (Class<?> innerClass : rClass.getClasses()) {
                if (innerClass.getSimpleName().equals(elementType)) {
                    for (Field field : innerClass.getFields()) {
                        if (field.getName().equals(name)) {
                            // R fields are static, so the receiver passed is null.
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 通过name获取字符串
     */

    public static String getStringByName(String name) {
        if (StringUtils.isEmpty(name)) {
            return "";
        }
        int id = getStringId(name);
        // An id of 0 means getIdentifier found no string with that name, so "" is returned instead
        // of calling getString.
        if (id == 0) {
            return "";
        }
        return getStringValue(id);
    }

    /**
     * 获取Color
     */

    public static int getColorValue(int id) {
        return ContextCompat.getColor(AppHolder.getInstance().getContext(), id);
    }

    public static int getAnimId(String anim) {
        // Gives 0 when no anim resource has that name.
        return AppHolder.getInstance().getContext().getResources().getIdentifier(anim, "anim", AppHolder.getInstance().getContext().getPackageName());
    }

    public static int getLayoutId(String layout) {
        return AppHolder.getInstance().getContext().getResources().getIdentifier(layout, "layout", AppHolder.getInstance().getContext().getPackageName());
    }

    public static String getStringValue(int id) {
        return AppHolder.getInstance().getContext().getResources().getString(id);
    }

    public static int getDimensionSize(int id) {
        // Rounds the dimension to whole pixels; getDimension below returns the unrounded float.
        return AppHolder.getInstance().getContext().getResources().getDimensionPixelSize(id);
    }

    public static int getStringId(String string) {
        return AppHolder.getInstance().getContext().getResources().getIdentifier(string, "string", AppHolder.getInstance().getContext().getPackageName());
    }

    public static float getDimension(int id) {
        return AppHolder.getInstance().getContext().getResources().getDimension(id);
    }

    public static int getDrawableId(String drawable) {
        return AppHolder.getInstance().getContext().getResources().getIdentifier(drawable, "drawable", AppHolder.getInstance().getContext().getPackageName());
    }

    public static int getStyleId(String style) {
        return AppHolder.getInstance().getContext().getResources().getIdentifier(style, "style", AppHolder.getInstance().getContext().getPackageName());
    }

    public static int getStyleableId(String key) {
        int id = 0x0;
        // Runs the reflective search once to check for null, then again to read the value. A
        // missing name gives 0.
        if (ResourceUtils.findResourceValue(key, "styleable") != null) {
            id = (int) ResourceUtils.findResourceValue(key, "styleable");
        }
        return id;
    }

    public static int getAnimResource(String anim) {
        // Same lookup as getAnimId.
        return AppHolder.getInstance().getContext().getResources().getIdentifier(anim, "anim", AppHolder.getInstance().getContext().getPackageName());
    }

    public static int getViewId(String id) {
        return AppHolder.getInstance().getContext().getResources().getIdentifier(id, "id", AppHolder.getInstance().getContext().getPackageName());
    }


    public static int getColorId(String color) {
        return AppHolder.getInstance().getContext().getResources().getIdentifier(color, "color", AppHolder.getInstance().getContext().getPackageName());
    }


}
