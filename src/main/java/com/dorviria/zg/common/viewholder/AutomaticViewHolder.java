/*
 * Uses reflection to fill fields marked @Res with the view of that id found under a root view,
 * walking the whole class chain. The constructor injects into itself, but Java runs a subclass's
 * field initializers after super() returns, so a subclass @Res field with an explicit initializer
 * would have the injected view overwritten.
 */
package com.dorviria.zg.common.viewholder;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 自动根据 @Res 标记给字段赋值的 ViewHolder
 */
public class AutomaticViewHolder {

    protected View root;

    public AutomaticViewHolder(View root) {
        this.root = root;
        inject(this, root);
    }

    /**
     * 给 target 及其父类中 @Res 标记的字段赋值为 root 中对应 id 的控件
     */
    public static void inject(Object target, View root) {
        // Stops before Object; getDeclaredFields includes private fields of each class in the
        // chain.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Res res = field.getAnnotation(Res.class);
                if (res == null) {
                    continue;
                }
                // A @Res field whose type is not a View throws before any lookup.
                if (!View.class.isAssignableFrom(field.getType())) {
                    throw new IllegalViewTypeException();
                }
                View view = root.findViewById(res.value());
                // An id that is missing under root leaves the field null without error; a view of
                // the wrong class throws, naming the field and the actual class.
                if (view != null && !field.getType().isInstance(view)) {
                    throw new IllegalViewTypeException(field.getName() + ": " + view.getClass().getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalViewTypeException(e.getMessage());
                }
            }
        }
    }
}
