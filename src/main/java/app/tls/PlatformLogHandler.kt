package app.tls

import java.util.logging.Handler
import java.util.logging.LogRecord

/**
 * A [Handler] subclass that maps the JUL records to the platforms logging system.
 */
object PlatformLogHandler : Handler() {

    override fun publish(record: LogRecord) {
        Logger.log(
            record.loggerName,
            LogLevelMapper.map(record),
            record.message,
            record.thrown
        )
    }

    /**
     * publish hands each record on at once, so flush and close have nothing to do.
     */
    override fun flush() = Unit

    override fun close() = Unit
}
