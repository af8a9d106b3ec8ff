/*
 * Binds a layout, view fields and click handlers to an Activity or any other object by reflection.
 * inject(Activity) sets the layout from @ContentView on the runtime class and then hands the
 * window's decor view to inject(Object, View). That method fills the @ViewInject fields first and
 * then wires the @OnClick methods. Both steps look views up with root.findViewById, so the layout
 * must already be inflated under root before inject runs.
 */
package com.galvono.taskbear.IOC;

import android.app.Activity;
import android.view.View;

import com.galvono.taskbear.IOC.annotation.ContentView;
import com.galvono.taskbear.IOC.annotation.ViewInject;
import com.galvono.taskbear.IOC.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 注解注入：布局(@ContentView)、控件(@ViewInject)、点击事件(@OnClick)。
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Activity 注入：先按具体类上的 @ContentView 调 setContentView，再绑定控件和点击事件。
     */
    public static void inject(Activity activity) {
        // The annotation is read from the runtime class of the activity. If it is absent, the
        // activity must set its own layout before calling inject.
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        // setContentView has to run before this line so that the decor view already contains the
        // inflated layout for the lookups.
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * 对任意对象(如 Fragment)注入：控件在 root 下查找。
     */
    public static void inject(Object target, View root) {
        injectViews(target, root);
        injectEvents(target, root);
    }

    private static void injectViews(Object target, View root) {
        // 注解只写在具体类上（基类没有）
        for (Field field : target.getClass().getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            // 找不到的 id 留 null
            try {
                field.setAccessible(true);
                // A view whose type does not fit the field makes Field.set throw
                // IllegalArgumentException, and this block does not catch it.
                field.set(target, root.findViewById(viewInject.value()));
            } catch (IllegalAccessException e) {
                // Wrapping the exception as unchecked means callers of inject need no throws
                // clause.
                throw new RuntimeException(e);
            }
        }
    }

    private static void injectEvents(final Object target, View root) {
        for (final Method method : target.getClass().getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            // This lets the listener invoke private handler methods.
            method.setAccessible(true);
            // One listener is built per annotated method and shared by all of its ids. It passes
            // the clicked view as the only argument, so the method must take exactly one View
            // parameter.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        method.invoke(target, v);
                    } catch (Exception e) {
                        // A reflection failure, or an exception thrown by the handler (wrapped in
                        // InvocationTargetException), surfaces as a RuntimeException when the view
                        // is clicked.
                        throw new RuntimeException(e);
                    }
                }
            };
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                // 找不到的 id 跳过
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
