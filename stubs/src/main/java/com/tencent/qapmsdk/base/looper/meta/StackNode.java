// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.base.looper.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One frame seen across samples: how often it was hit, by which callers, in which samples, and
 * (for silent analysis) the runs of consecutive samples it stayed in.
 */
public class StackNode {
    private final int key;
    private final String stackName;
    public int lineNumber;
    private int count;
    private int callerKey = -1;
    private final Map<Integer, Integer> callers = new LinkedHashMap<>();
    private final List<Integer> indices = new ArrayList<>();
    private final Map<Integer, Integer> countList = new LinkedHashMap<>();
    private int runStart = -1;

    public StackNode(int key, String stackName) {
        this.key = key;
        this.stackName = stackName;
    }

    public int key() {
        return key;
    }

    public String stackName() {
        return stackName;
    }

    public void markHit() {
        count++;
    }

    public int count() {
        return count;
    }

    public int getCallerKey() {
        return callerKey;
    }

    /** Counts one call from the given caller (-1: none). */
    public void setCallerKey(int callerKey) {
        this.callerKey = callerKey;
        Integer n = callers.get(callerKey);
        callers.put(callerKey, n == null ? 1 : n + 1);
    }

    public Map<Integer, Integer> callers() {
        return callers;
    }

    public void addIndex(int sampleIndex, boolean isSilence) {
        int last = indices.isEmpty() ? -2 : indices.get(indices.size() - 1);
        indices.add(sampleIndex);
        if (isSilence) {
            if (runStart >= 0 && last == sampleIndex - 1) {
                countList.put(runStart, countList.get(runStart) + 1);
            } else {
                runStart = sampleIndex;
                countList.put(runStart, 1);
            }
        }
    }

    public List<Integer> indices() {
        return indices;
    }

    /** Start sample index of each run of consecutive samples, to the run's length. */
    public Map<Integer, Integer> countList() {
        return countList;
    }
}
