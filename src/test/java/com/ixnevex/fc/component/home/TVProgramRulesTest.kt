package com.ixnevex.fc.component.home

import com.ixnevex.fc.component.home.pojo.TVProgram
import org.junit.Assert.assertEquals
import org.junit.Test

/** The programme guide's rule: what has aired is replay, the latest started one plays, the rest waits. */
class TVProgramRulesTest {
    private fun program(startMs: Long) = TVProgram().apply { startTimeMillis = startMs }

    @Test
    fun statusFollowsTheClock() {
        val now = System.currentTimeMillis()
        val day = listOf(program(now - 7_200_000), program(now - 3_600_000), program(now + 3_600_000))
        assertEquals(listOf(TVProgram.STATUS_REPLAY, TVProgram.STATUS_PLAYING, TVProgram.STATUS_WAIT),
            day.indices.map { TVProgram.getStatusByTime(it, day) })
        assertEquals(1, TVProgram.findPlayingIndex(day))
        // A day that has not begun yet plays nothing.
        assertEquals(-1, TVProgram.findPlayingIndex(listOf(program(now + 60_000), program(now + 120_000))))
        assertEquals(TVProgram.STATUS_WAIT, TVProgram.getStatusByTime(5, day))
    }
}
