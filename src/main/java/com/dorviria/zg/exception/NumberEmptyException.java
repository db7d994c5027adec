/*
 * Unchecked IllegalArgumentException subtype for a String that cannot become a number or holds
 * none.
 */
package com.dorviria.zg.exception;

// 当对String进行数字化处理时，无法正确的转换为数字，或其含义为—不存在数字
public class NumberEmptyException extends IllegalArgumentException {
    private static final long serialVersionUID = -331088133476306529L;

    public NumberEmptyException() {
        super();
    }

    public NumberEmptyException(final String detailMessage) {
        super(detailMessage);
    }
}
