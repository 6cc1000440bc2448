package com.welvavex.cityworks.api

/**
 * Failure answers hold a null value even when T is non-null, so check isSuccess before reading
 * value.
 */
class Answer<T> constructor(val value: T){

    constructor(errorCode: Int, message:String): this(null as T) {
        this.status = Status.FAILURE
        this.errorCode = errorCode
        this.message = message
    }
    var message:String = ""
        private set
    private var status = Status.SUCCESS
    var errorCode:Int = 0
        private set

    val isFailure:Boolean
        get() { return status == Status.FAILURE }

    val isSuccess:Boolean
        get() { return status == Status.SUCCESS }

    enum class Status {
        SUCCESS,
        FAILURE
    }
}
