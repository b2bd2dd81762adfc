/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.cn.quanerel.account.presenters;

public abstract class BasePresenter {
}
