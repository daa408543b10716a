/*
 * Lazily splits a character sequence into the index ranges between the matches returned by
 * nextMatch. hasNext and next compute a range only when none is pending, and next clears the
 * pending range so the following call searches on from just past the last match.
 */
package unnamed

/**
 * A sequence of index ranges of [input] lying between the matches found by [nextMatch],
 * starting at [startIndex]; a positive [limit] caps the number of ranges.
 */
private class DelimitedRangesSequence(private val input: CharSequence,
                                      private val startIndex: Int,
                                      private val limit: Int,
                                      private val nextMatch: (CharSequence, Int) -> Pair<Int, Int>?) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        private var nextRange: IntRange? = null

        /**
         * -1 = not computed yet
         * 0 = no more ranges
         * 1 = the value of `nextRange` element is ready
         */
        private var state = -1
        // Counts the ranges produced. With limit 2 the second call sees matchCount 2 and returns
        // the rest of the input, so at most limit ranges come out.
        private var matchCount = 0

        private var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        private var nextSearchIndex: Int = currentStartIndex

        private fun calculateNext() {
            // A negative search index means the final range was already produced, so the sequence
            // ends here.
            if (nextSearchIndex < 0) {
                state = 0
                nextRange = null
            }
            else {
                val hasLimit = limit > 0 && ++matchCount >= limit

                val nextMatch = if (hasLimit || nextSearchIndex > input.length) null else nextMatch(input, nextSearchIndex)

                if (nextMatch == null) {
                    // The tail after the last match is always produced, so an empty input still
                    // yields one empty range, 0..-1.
                    nextRange = currentStartIndex..input.lastIndex
                    nextSearchIndex = -1
                }
                else {
                    val (index, length) = nextMatch
                    // For "a,b" with a match at (1, 1) this gives 0..0, and the next call gives
                    // 2..2.
                    nextRange = currentStartIndex..index - 1
                    currentStartIndex = index + length
                    // After a zero-length match the search moves one past it so the same spot is
                    // not matched again forever. This can push the index past the end, which the
                    // length check above then treats as no match.
                    nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
                }

                state = 1
            }
        }

        override fun hasNext(): Boolean {
            if (state == -1)
                calculateNext()
            return state == 1
        }

        override fun next(): IntRange {
            if (state == -1)
                calculateNext()

            if (state == 0) throw NoSuchElementException()
            val result = nextRange as IntRange
            nextRange = null
            state = -1
            return result
        }
    }
}
