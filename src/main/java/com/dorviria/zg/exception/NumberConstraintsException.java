/*
 * Unchecked IllegalArgumentException subtype for a constraint failure while turning a String into
 * a number.
 */
package com.dorviria.zg.exception;

// 当对String进行数字化处理时，出现约束异常
public class NumberConstraintsException extends IllegalArgumentException {
    private static final long serialVersionUID = -2405504981334097404L;

    public NumberConstraintsException() {
        super();
    }

    public NumberConstraintsException(final String detailMessage) {
        super(detailMessage);
    }
}
