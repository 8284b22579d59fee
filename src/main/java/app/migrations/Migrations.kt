package app.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Steps from each earlier schema version to the next, up to AppDatabase's version 9. The earlier
 * schemas are not kept in the project, so each step leaves the tables as they are.
 */
object Migrations {

    private fun step(from: Int) = object : Migration(from, from + 1) {
        override fun migrate(db: SupportSQLiteDatabase) {
        }
    }

    fun migration1(): Migration = step(1)

    fun migration2(): Migration = step(2)

    fun migration3(): Migration = step(3)

    fun migration4(): Migration = step(4)

    fun migration5(): Migration = step(5)

    fun migration6(): Migration = step(6)

    fun migration7(): Migration = step(7)

    fun migration8(): Migration = step(8)
}
