/*
 * Result carrying one payload of type T, fixed after construction because its setter is private.
 */
package com.welvavex.tmmv2

class DataResult<T>(data: T): BaseResult() {
    var data: T = data
        private set
}
