package com.welvavex.unity.ws

import com.welvavex.util.android.ws.WebServiceException

/**
 * Only the single-value constructor yields SUCCESS; every other constructor yields FAILURE with an
 * error code.
 */
class Answer<T> {
    fun getMessage(): String = message
    fun getStatus(): Status = status
    fun isSuccess(): Boolean { return status == Status.SUCCESS }
    fun isFailure(): Boolean { return status == Status.FAILURE }
    fun getValue(): T? = value
    fun getErrorCode(): Int = errorCode
    fun getException(): WebServiceException? = exception

    enum class Status {
        SUCCESS,
        FAILURE
    }

    private var message = ""
    private var status: Status
    private var value: T?
    private var errorCode = 0
    private var exception: WebServiceException? = null

    constructor(value: T?) {
        status = Status.SUCCESS
        this.value = value
    }

    /**
     * Failure with a message; getValue() is always null here.
     */
    constructor(errorCode: Int, message: String = "") {
        status = Status.FAILURE
        value = null
        this.errorCode = errorCode
        this.message = message
    }

    /**
     * Failure that still carries a value, so a non-null getValue() does not imply success.
     */
    constructor(errorCode: Int, value: T?) {
        status = Status.FAILURE
        this.value = value
        this.errorCode = errorCode
    }

    /**
     * Failure caused by a web service exception; the message stays empty.
     */
    constructor(errorCode: Int, exception: WebServiceException) {
        status = Status.FAILURE
        value = null
        this.errorCode = errorCode
        this.exception = exception
    }
}
