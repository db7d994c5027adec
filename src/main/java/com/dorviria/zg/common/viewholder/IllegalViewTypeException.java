/*
 * Unchecked exception for an @Res field whose type is not a View, with package-private
 * constructors and a default message.
 */
package com.dorviria.zg.common.viewholder;

/**
 * 该异常表示@Res标记的字段类型不正确，该@Res标记必须标记view或其子类型！
 */
public class IllegalViewTypeException extends RuntimeException {
    IllegalViewTypeException(final String detailMessage) {
        super(detailMessage);
    }

    IllegalViewTypeException() {
        super("使用Res标记字段应确保使用正确的类型，必须是View或其子类型，并且确保layout文件使用的控件是该字段的类型或该字段的子类型！");
    }
}
