// Stand-in for NiceKTX 1.0.3 (me.simple.ktx, AnyKT), the library is not served here: null checks on any
// value, as extensions (x.isNotNull(), x.isNull()) and, used by this app too, the plain form isNotNull(x).
// The contracts let the compiler smart-cast the value after the check where the value is stable.
@file:JvmName("AnyKT")
@file:OptIn(ExperimentalContracts::class)

package me.simple.ktx

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

fun Any?.isNotNull(): Boolean {
    contract { returns(true) implies (this@isNotNull != null) }
    return this != null
}

fun Any?.isNull(): Boolean {
    contract { returns(false) implies (this@isNull != null) }
    return this == null
}

@JvmName("isNotNullValue")
fun isNotNull(value: Any?): Boolean {
    contract { returns(true) implies (value != null) }
    return value != null
}
