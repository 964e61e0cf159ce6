// Stand-in for ARouter's @Route (com.alibaba:arouter-annotation; the served ARouter drags in the
// pre-AndroidX support library). Read at run time by the stand-in ARouter.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The path under which ARouter finds the annotated activity, e.g. "/activity/main". */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
