/*
 * Exercises NativeViewUtils with hand-built protocol objects. score makes a one-entry numval list
 * with the id score, condition makes a trigger, and apply runs one influence on a fresh list and
 * returns the new value. The tests check each comparison operator at equality and show that an
 * unknown id never matches. They also check that a null condition list shows, that every condition
 * must hold, the arithmetic operators including division by zero, that copyList gives independent
 * entries, and the colour and time formatting.
 */
package com.renvatro.nativeivview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvatro.nativeivview.model.VideoProtocolInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The numeric-value rules the components rest on, and the protocol's colours. */
public class NativeViewUtilsTest {

    private static List<VideoProtocolInfo.EventNumval> score(float now) {
        VideoProtocolInfo.EventNumval numval = new VideoProtocolInfo.EventNumval();
        numval.id = "score";
        numval.now = now;
        return new ArrayList<>(Collections.singletonList(numval));
    }

    private static VideoProtocolInfo.EventNumvalTriggers condition(String id, String operator, float value) {
        VideoProtocolInfo.EventNumvalTriggers trigger = new VideoProtocolInfo.EventNumvalTriggers();
        trigger.id = id;
        trigger.operator = operator;
        trigger.value = value;
        return trigger;
    }

    /**
     * Each call starts from a new list, so the six influence checks cannot affect one another.
     */
    private static float apply(float now, String operator, float value) {
        List<VideoProtocolInfo.EventNumval> numvals = score(now);
        VideoProtocolInfo.EventOptionNumvalInfluence influence = new VideoProtocolInfo.EventOptionNumvalInfluence();
        influence.id = "score";
        influence.operator = operator;
        influence.value = value;
        NativeViewUtils.changeNumval(influence, numvals);
        return numvals.get(0).now;
    }

    @Test
    public void conditionsCompareTheCurrentValue() {
        List<VideoProtocolInfo.EventNumval> numvals = score(10);
        // With now 10 and value 10, the operators that include equality match, and the strict ones
        // below do not.
        for (String operator : Arrays.asList("==", ">=", "<=")) {
            assertTrue(operator, NativeViewUtils.isNumvalMatch(condition("score", operator, 10), numvals));
        }
        for (String operator : Arrays.asList("!=", ">", "<")) {
            assertFalse(operator, NativeViewUtils.isNumvalMatch(condition("score", operator, 10), numvals));
        }
        // No numval has the id lives, so even >= 0 does not match.
        assertFalse(NativeViewUtils.isNumvalMatch(condition("lives", ">=", 0), numvals));
        assertTrue(NativeViewUtils.meetConditionsShow(null, numvals));
        // score > 5 holds, but score < 10 fails at 10, so the list as a whole fails.
        assertFalse(NativeViewUtils.meetConditionsShow(Arrays.asList(condition("score", ">", 5), condition("score", "<", 10)), numvals));
    }

    @Test
    public void influencesChangeTheValueAndCopiesStayApart() {
        assertEquals(13f, apply(10, "+", 3), 0f);
        assertEquals(7f, apply(10, "-", 3), 0f);
        assertEquals(30f, apply(10, "*", 3), 0f);
        assertEquals(5f, apply(10, "/", 2), 0f);
        // Division by 0 leaves the value at 10 instead of producing infinity.
        assertEquals(10f, apply(10, "/", 0), 0f);
        assertEquals(3f, apply(10, "=", 3), 0f);
        List<VideoProtocolInfo.EventNumval> numvals = score(1);
        List<VideoProtocolInfo.EventNumval> copy = new ArrayList<>();
        NativeViewUtils.copyList(copy, numvals);
        // Changing the source after copyList makes equal report a difference, so the copy holds
        // its own entries, not shared ones.
        numvals.get(0).now = 2;
        assertFalse(NativeViewUtils.equal(numvals, copy));
    }

    @Test
    public void coloursBecomeArgb() {
        // Three hex digits are each doubled and given opaque alpha; with eight digits, the last
        // pair moves to the front as alpha; rgba alpha 0.5 of 255 rounds to 0x80; an unparsed text
        // becomes fully transparent black.
        assertEquals("#ffaabbcc", NativeViewUtils.transformColor("#ABC"));
        assertEquals("#ff112233", NativeViewUtils.transformColor("#112233"));
        assertEquals("#44112233", NativeViewUtils.transformColor("#11223344"));
        assertEquals("#80010203", NativeViewUtils.transformColor("rgba(1, 2, 3, 0.5)"));
        assertEquals("#00000000", NativeViewUtils.transformColor("blue-ish"));
        // 3 909 000 ms is 1 h 5 min 9 s, so an hour field appears; 59 999 ms drops the fraction to
        // 59 s and has no hour field.
        assertEquals("1:05:09", NativeViewUtils.formatTimeString(3_909_000));
        assertEquals("00:59", NativeViewUtils.formatTimeString(59_999));
    }
}
