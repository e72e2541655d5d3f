// Stand-in for NiceKTX 1.0.3 (me.simple.ktx), the library is not served here: true when the text is
// there and has at least one character; the contract lets the compiler smart-cast it to non-null.
@file:JvmName("CharSequenceKT")
@file:OptIn(ExperimentalContracts::class)

package me.simple.ktx

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

fun CharSequence?.isNotNullAndEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullAndEmpty != null) }
    return this != null && this.isNotEmpty()
}
