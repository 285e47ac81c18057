package com.jalbetro.onehit;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * Robolectric's runner, which after each test closes the windows the test left open, so that a
 * late reply or image reaching one of them cannot lay it out while the next test starts up.
 */
public class OneHitTestRunner extends RobolectricTestRunner {

    public OneHitTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // TestSupport as the sandbox loaded it, the one the test used
            Class.forName(TestSupport.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader())
                    .getMethod("closeWindows").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
