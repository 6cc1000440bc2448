/*
 * Carries either a value or a failure's error code and message. The failure constructor stores
 * null as value, so read value only when isSuccess is true.
 */
package com.welvavex.cityworks.api

class Answer<T> constructor(val value: T){

    constructor(error: Int, errorMessage:String): this(null as T) {
        this.status = Status.FAILURE
        this.errorCode = error
        this.message = errorMessage
    }
    var message:String = ""
        private set
    private var status = Status.SUCCESS
    var errorCode:Int = 0
        private set

    val isFailure:Boolean
        /**
         * The getter is renamed on the JVM because its default name, isFailure, would clash with
         * the isFailure() function below.
         */
        @JvmName("getIsFailure") get() { return status == Status.FAILURE }

    val isSuccess:Boolean
        @JvmName("getIsSuccess") get() { return status == Status.SUCCESS }

    // Callers read the two states both as properties and as calls.
    fun isFailure(): Boolean = isFailure
    fun isSuccess(): Boolean = isSuccess

    enum class Status {
        SUCCESS,
        FAILURE
    }
}
