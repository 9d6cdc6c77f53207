/*
 * Calls target's first public method, inherited ones included, whose name and parameter count
 * match args, in the order getMethods lists them. If an invocation throws, including wrong
 * argument types or an exception from the method itself, the next match is tried. When none
 * succeeds, nothing happens.
 */
package com.xh.sdk.tools;

import java.lang.reflect.Method;

/**
 * 按名字调用方法；方法不存在或调用失败时忽略
 */
public class ReflectionUtil {

    public static void invoke(Object target, String methodName, Object[] args) {
        for (Method method : target.getClass().getMethods()) {
            // Matching goes by parameter count only, so overloads with the same count are told
            // apart only by whether invoke accepts the arguments.
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                try {
                    method.invoke(target, args);
                    return;
                } catch (ReflectiveOperationException | IllegalArgumentException ignored) {
                }
            }
        }
    }
}
