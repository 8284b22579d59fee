/*
 * Converts font sizes between sp and dp with a table of paired points, searching one array and
 * reading the other, so both directions share one interpolation routine. Values between points are
 * mapped linearly, values below the first point are mapped from the origin, and values past the
 * last point are scaled by the last point's ratio.
 */
package fontscale

import kotlin.math.abs
import kotlin.math.sign

class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : FontConverter {

    init {
        // Each direction binary-searches one of the arrays, so both must be sorted ascending; this
        // check covers only length and emptiness.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) { "Array lengths must match and be nonzero" }
    }

    override fun convertDpToSp(value: Float) =
        interpolate(value, toDpValues, fromSpValues)

    override fun convertSpToDp(value: Float) =
        interpolate(value, fromSpValues, toDpValues)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false

        return fromSpValues.contentEquals(other.fromSpValues) &&
                toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString() =
        "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                "}"

    companion object {

        /**
         * Auto-interpolates a value based on the provided data struct
         */
        private fun interpolate(value: Float, fromValues: FloatArray, toValues: FloatArray): Float {
            // We're going to interpolate against the absolute value, and transfer back the sign at the end
            val absolute = abs(value)
            val sign = sign(value)

            // With fromValues [10, 20] and toValues [12, 22], a search for 20 finds index 1 and
            // yields 22, while 15 returns -2, giving rightSide 1 and leftSide 0.
            val index = fromValues.binarySearch(absolute)
            val result = if (index >= 0) {
                toValues[index]
            } else {
                // The desired value is between two array elements, get their coordinate points
                val rightSide = -(index + 1)
                val leftSide = rightSide - 1

                // Past the last point: extrapolate with the gradient of the last point
                if (leftSide >= fromValues.size - 1) {
                    val lastXValue = fromValues[fromValues.size - 1]
                    val lastYValue = toValues[fromValues.size - 1]
                    if (lastXValue == 0f) return 0f
                    return value * (lastYValue / lastXValue)
                }

                val leftXValue: Float
                val leftYValue: Float
                val rightXValue: Float
                val rightYValue: Float
                // For 5 the insertion point is 0, so leftSide is -1 and the segment runs from (0,
                // 0) to the first point.
                if (leftSide == -1) {
                    // Before the first point: interpolate from the origin
                    leftXValue = 0f
                    leftYValue = 0f
                    rightXValue = fromValues[0]
                    rightYValue = toValues[0]
                } else {
                    leftXValue = fromValues[leftSide]
                    leftYValue = toValues[leftSide]
                    rightXValue = fromValues[rightSide]
                    rightYValue = toValues[rightSide]
                }

                FontScaleMath.mapRange(leftYValue, rightYValue, leftXValue, rightXValue, absolute)
            }

            // sign is 0 for an input of 0, so zero maps to zero, and -15 maps to the negative of
            // 15's result.
            return result * sign
        }

    }

}
