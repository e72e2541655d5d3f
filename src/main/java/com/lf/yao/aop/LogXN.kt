/*
 * Declares a runtime-retained annotation for functions, property accessors and constructors,
 * carrying a string that defaults to AppLog.
 */
package com.lf.yao.aop

@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.CONSTRUCTOR
)
@Retention(AnnotationRetention.RUNTIME)
annotation class LogXN(val value: String = "AppLog")
