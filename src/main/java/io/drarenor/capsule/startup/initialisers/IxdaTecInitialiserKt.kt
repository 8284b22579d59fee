/*
 * Returns true when the receiver equals any argument, compared with ==; called with no arguments,
 * it returns false.
 */
@file:JvmName("IxdaTecInitialiserKt")

package io.drarenor.capsule.startup.initialisers

fun <T> T.equalsAny(vararg thing: T) : Boolean {
    return thing.any {it == this}
}
