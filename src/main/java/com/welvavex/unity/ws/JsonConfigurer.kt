package com.welvavex.unity.ws

import e9.c_2

/**
 * Builder block that UnityAPIService passes in when it creates its json instance.
 */
object JsonConfigurer: (c_2)->Unit {

    override fun invoke(builder: c_2) {
        builder.e(true)
        builder.f(true)
        builder.g(true)
        builder.c(false)
        builder.d(true)
        builder.h(false)
        builder.i(false)
    }
}
