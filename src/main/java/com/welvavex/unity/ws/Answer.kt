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

    var message = ""
        private set
    var status: Status
        private set
    var value: T?
        private set
    var errorCode = 0
        private set
    var exception: WebServiceException? = null
        private set

    constructor(value: T?) {
        status = Status.SUCCESS
        this.value = value
    }

    /**
     * Failure with a message; value is always null here.
     */
    constructor(errorCode: Int, message: String = "") {
        status = Status.FAILURE
        value = null
        this.errorCode = errorCode
        this.message = message
    }

    /**
     * Failure that still carries a value, so a non-null value does not imply success.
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
