/*
 * Holds a SQL string and optional positional arguments as a SupportSQLiteQuery. bindTo hands the
 * arguments to bindAll, which converts each Kotlin value into the matching typed bind call on the
 * program.
 */
package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * A SimpleSQLiteQuery which takes just a string query with bind args, and returns the raw query.
 */
class SimpleSqliteQuery(
        private val query: String,
        private val bindArgs: Array<Any?>?
) : SupportSQLiteQuery {

    constructor(query: String) : this(query, null)

    override val sql: String
        get() = query

    /**
     * A null argument array counts as zero arguments.
     */
    override val argCount: Int
        get() = bindArgs?.size ?: 0

    override fun bindTo(statement: SupportSQLiteProgram) {
        bindAll(statement, bindArgs)
    }

    companion object {

        /**
         * Float widens to double, every integer type widens to long, and Boolean becomes 1 or 0,
         * so true binds as bindLong(index, 1); any other type throws IllegalArgumentException.
         */
        private fun bindValue(statement: SupportSQLiteProgram, index: Int, value: Any?) = when (value) {
            null -> statement.bindNull(index)
            is ByteArray -> statement.bindBlob(index, value)
            is Float -> statement.bindDouble(index, value.toDouble())
            is Double -> statement.bindDouble(index, value)
            is Long -> statement.bindLong(index, value)
            is Int -> statement.bindLong(index, value.toLong())
            is Short -> statement.bindLong(index, value.toLong())
            is Byte -> statement.bindLong(index, value.toLong())
            is String -> statement.bindString(index, value)
            is Boolean -> statement.bindLong(index, (if (value) 1 else 0).toLong())
            else -> throw IllegalArgumentException(
                    "Cannot bind $value at index $index" +
                            " Supported types: Null, ByteArray, Float, Double, Long, Int, Short," +
                            " Byte, String"
            )
        }

        fun bindAll(statement: SupportSQLiteProgram, args: Array<Any?>?) {
            // A null array binds nothing, which agrees with argCount being 0.
            if (args == null) {
                return
            }

            for ((index, arg) in args.withIndex()) {
                // sqlite args start at index 1
                val sqlIndex = index + 1
                bindValue(statement, sqlIndex, arg)
            }
        }
    }
}
