package com.welvavex.unity.ws

import com.welvavex.util.android.ws.WebServiceException

/**
 * Only the single-value constructor yields SUCCESS; every other constructor yields FAILURE with an
 * error code.
 */
class Answer<T> {
    val isSuccess: Boolean get() = status == Status.SUCCESS
    val isFailure: Boolean get() = status == Status.FAILURE

    enum class Status {
        SUCCESS,
        FAILURE
    }

    val message: String
    val status: Status
    val value: T?
    val errorCode: Int
    val exception: WebServiceException?

    constructor(value: T?) {
        status = Status.SUCCESS
        this.value = value
        message = ""
        errorCode = 0
        exception = null
    }

    /**
     * Failure with a message; value is always null here.
     */
    constructor(errorCode: Int, message: String = "") {
        status = Status.FAILURE
        value = null
        this.errorCode = errorCode
        this.message = message
        exception = null
    }

    /**
     * Failure that still carries a value, so a non-null value does not imply success.
     */
    constructor(errorCode: Int, value: T?) {
        status = Status.FAILURE
        this.value = value
        this.errorCode = errorCode
        message = ""
        exception = null
    }

    /**
     * Failure caused by a web service exception (callers pass a null value); the error code is the
     * exception's response code and the message stays empty.
     */
    constructor(value: T?, exception: WebServiceException) {
        status = Status.FAILURE
        this.value = value
        this.errorCode = exception.responseCode
        this.exception = exception
        message = ""
    }
}
