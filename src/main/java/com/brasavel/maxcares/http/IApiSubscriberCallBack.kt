/*
 * `in T` lets a callback written for a supertype handle a narrower result; t and error may be
 * null.
 */
package com.brasavel.maxcares.http

/**
 * What a caller of the server hears back: onNext with the unwrapped result on success, onError with
 * the message otherwise, and onCompleted last in both cases.
 */
interface IApiSubscriberCallBack<in T> {
    fun onCompleted()
    fun onError(error: ErrorResponse?)
    fun onNext(t: T?)
}
