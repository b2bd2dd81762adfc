/*
 * An unchecked exception with no message or cause of its own.
 */
package com.cn.quanerel.common;

public class SZException extends RuntimeException {
}
