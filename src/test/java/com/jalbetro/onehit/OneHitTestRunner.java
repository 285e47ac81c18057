package com.jalbetro.onehit;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric's runner, which after each test closes the windows the test left open, so that a
 * late reply or image reaching one of them cannot lay it out while the next test starts up, and
 * switches ButterKnife's click debounce back on.
 */
public class OneHitTestRunner extends RobolectricTestRunner {

    public OneHitTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // TestSupport as the sandbox loaded it, the one the test used
            ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Class.forName(TestSupport.class.getName(), true, sandbox).getMethod("closeWindows").invoke(null);
            // a tap switches the debounce off until a Runnable posted to the tapped view runs; a
            // screen closed right after the tap never runs it, and the next test's first tap is lost
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener", true, sandbox)
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
