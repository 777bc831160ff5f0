package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Helpers that prefer loading a referenced resource through the Context over reading the value
 * straight from a TypedArray.
 */
public class TypedArrayUtils {

    /**
     * Retrieves a color state list value from the given attributes.
     * <p>
     * If the attribute holds a resource id, the {@link ColorStateList} is first loaded
     * from that resource using the {@link Context}.
     * Otherwise, or if that gives nothing, it is read directly from the {@link TypedArray}.
     *
     * @param context      A {@link Context} instance which will be used if the attribute is an
     *                     inflatable resource
     * @param a            A {@link TypedArray} containing the attributes
     * @param index        Index of the desired attribute
     * @return {@link ColorStateList} The color state list
     */
    public static ColorStateList getColorStateList(Context context, TypedArray a, int index){
        if (a.hasValue(index)){
            int resourceId = a.getResourceId(index, 0);
            // A resource id of 0 means the attribute holds no reference, such as an inline color,
            // so only the direct read below applies.
            if (resourceId != 0){
                ColorStateList value = ContextCompat.getColorStateList(context, resourceId);
                if (value != null){
                    return value;
                }
            }
        }
        // Reached when the attribute is absent, holds no reference, or the loader returned null.
        return a.getColorStateList(index);
    }

    /**
     * Retrieves a drawable value from the given attributes.
     * <p>
     * If the attribute holds a resource id, the {@link Drawable} is first loaded
     * from that resource using the {@link Context}.
     * Otherwise, or if that gives nothing, it is read directly from the {@link TypedArray}.
     *
     * @param context      A {@link Context} instance which will be used if the attribute is an
     *                     inflatable resource
     * @param a            A {@link TypedArray} containing the attributes
     * @param index        Index of the desired attribute
     * @return {@link Drawable} The drawable
     */
    public static Drawable getDrawable(Context context, TypedArray a, int index){
        if (a.hasValue(index)){
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0){
                Drawable value = ContextCompat.getDrawable(context, resourceId);
                if (value != null){
                    return value;
                }
            }
        }
        // Same fallback as for color state lists: absent attribute, no reference, or a null result
        // from the loader.
        return a.getDrawable(index);
    }
}
