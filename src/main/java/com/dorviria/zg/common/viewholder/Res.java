/*
 * Field annotation holding one int view id, retained at runtime so the id can be read through
 * reflection.
 */
package com.dorviria.zg.common.viewholder;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该Annotation可标记在field上
 * 该annotation只表示对应的控件的id
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Res {
    int value();

}
