package com.jallevo.networking.serialization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Denotes the value of the associated field. The value should be the literal values that make sense for the PCloud protocol.
 *
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ParameterValue {
    // A field annotated with value "default" looks the same as one with no value given.
    String DEFAULT_NAME = "default";
    String value() default DEFAULT_NAME;
}
