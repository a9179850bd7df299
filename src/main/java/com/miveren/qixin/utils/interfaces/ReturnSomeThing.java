/*
 * Generic supplier that produces one value of type T when called.
 */
package com.miveren.qixin.utils.interfaces;

/**
 * 产生一个结果(在调用方指定的线程上执行)。
 */
public interface ReturnSomeThing<T> {
    T returnSomeThing();
}
