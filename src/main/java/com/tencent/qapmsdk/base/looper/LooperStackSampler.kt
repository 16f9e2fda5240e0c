/*
 * Samples the main thread's stack at a fixed delay into a 150-slot ring buffer. It then turns
 * slices of that buffer into either time intervals for hot stacks or one representative stack. All
 * work runs through messages on a Handler bound to the looper from MainLooperProvider, so sampling
 * and analysis share one thread. Callers bracket work with startAgent and endAgent, then pass the
 * returned slice to postStackSamples, which queues MSG_ANALYZE. The looper agent and the
 * startup/page agents share one sampling loop; starting a startup or page agent stops and drops a
 * running looper agent, and sampleDelay switches between 52 and 100 ms.
 */
package com.tencent.qapmsdk.base.looper

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tencent.qapmsdk.base.looper.AgentType
import com.tencent.qapmsdk.base.looper.listener.HotspotListener
import com.tencent.qapmsdk.base.looper.listener.StackAnalysisStrategy
import com.tencent.qapmsdk.base.looper.listener.StackCallback
import com.tencent.qapmsdk.base.looper.listener.StackResultListener
import com.tencent.qapmsdk.base.looper.meta.StackHandlerBean
import com.tencent.qapmsdk.base.looper.meta.StackNode
import com.tencent.qapmsdk.base.looper.meta.StackSample
import com.tencent.qapmsdk.common.thread.MainLooperProvider
import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.AndroidVersionUtil
import com.tencent.qapmsdk.common.util.RomUtil
import java.util.concurrent.ConcurrentHashMap

object LooperStackSampler : Handler.Callback {

    private val mainThread = Looper.getMainLooper().thread
    /**
     * Maps each running agent type to the value idleSampleIndex had when it started; endAgent uses
     * that value as the start of its slice.
     */
    private val activeAgents = ConcurrentHashMap<AgentType, Int>()
    /**
     * Ring buffer that sampleMainThread writes at slots 1..149 only, since it pre-increments the
     * index; it has a single null slot when the init check disables monitoring.
     */
    private lateinit var stackSamples: Array<StackSample?>
    /**
     * Class-name prefixes treated as framework or library frames during analysis.
     */
    private val ignoredPrefixes = listOf(
        "java.", "javax.", "android.", "androidx.",
        "com.android.", "kotlin.", "dalvik.", "com.google",
        "libcore.", "sun.", "com.qihoo360.", "com.lbe."
    )
    private var handler: Handler? = null
    private var initialized = false
    private var monitoring = false
    @Volatile
    private var nestingDepth = 0
    /**
     * Milliseconds between MSG_SAMPLE messages; reportTopStack also multiplies it by a hit count
     * to get the reported cost.
     */
    private var sampleDelay = 52L
    private var stackCallback: StackCallback? = null
    /**
     * Slot of the most recent sample in stackSamples.
     */
    private var idleSampleIndex = 0
    @Volatile
    private var stage = ""
    /**
     * Reported through stackCallback.onCostTime when MSG_TIMEOUT fires.
     */
    private var costTime = 0L

    private const val TAG = "QAPM_helper_LooperProvider"
    private const val MSG_SAMPLE = 16
    private const val MSG_ANALYZE = 32
    private const val MSG_TIMEOUT = 48
    private const val MSG_TIMEOUT_GLOBAL = 64
    private const val GLOBAL_MONITOR_THRESHOLD = 3000L
    private const val IDLE_SAMPLING_INTERVAL = 10000L
    private const val DEFAULT_SAMPLE_DELAY = 100L

    init {
        // When this ROM and version check matches, initialized stays false and handler stays null,
        // so every public entry point returns early.
        if (RomUtil.isHuawei() && AndroidVersionUtil.isAndroid10()) {
            stackSamples = arrayOf(null)
            Logger.e(TAG, "Huawei android10 mobile phone does not turn on new monitor")
        } else {
            stackSamples = arrayOfNulls(150)
            try {
                // If creating the Handler throws, initialized stays false and monitoring is
                // disabled in the same way.
                handler = Handler(MainLooperProvider.looper(), this)
                initialized = true
            } catch (t: Exception) {
                Logger.e(TAG, "init looper handler failed, don't start monitor!!")
            }
        }
    }

    /**
     * Returns false so the Handler's own handleMessage still runs after this callback.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_SAMPLE -> {
                sampleMainThread()
            }
            MSG_TIMEOUT -> {
                // Posted 3000 ms after looper-agent sampling starts; it only reports costTime and
                // leaves sampling running.
                stackCallback?.onCostTime(costTime)
            }
            MSG_TIMEOUT_GLOBAL -> {
                // Posted 10000 ms after startup/page sampling starts; the non-global stop returns
                // early unless a startup or page agent is still registered.
                stopSampling(false)
            }
            MSG_ANALYZE -> {
                val task = msg.obj as StackHandlerBean
                Logger.d(TAG, "current analyze ${task.agentType} data!!")
                // Hotspot ("silence") analysis is used for every agent type except AGENT_LOOPER,
                // which gets the top-stack report.
                analyzeSamples(
                    task.samples as Array<StackSample?>, task.strategy,
                    task.agentType != AgentType.AGENT_LOOPER, task.baseCost, task.maxCost
                )
            }
            else -> {

            }
        }
        return false
    }

    /**
     * Arms one self-rescheduling MSG_SAMPLE loop plus one timeout: MSG_TIMEOUT for the looper
     * agent, MSG_TIMEOUT_GLOBAL otherwise.
     */
    private fun startSampling(isGlobalMonitor: Boolean) {
        if (!initialized) {
            return
        }
        if (nestingDepth > 0) {
            return
        }
        nestingDepth++
        if (monitoring) {
            return
        }
        monitoring = true
        handler?.sendEmptyMessageDelayed(MSG_SAMPLE, sampleDelay)
        if (isGlobalMonitor) {
            handler?.sendEmptyMessageDelayed(MSG_TIMEOUT, GLOBAL_MONITOR_THRESHOLD)
        } else {
            handler?.sendEmptyMessageDelayed(MSG_TIMEOUT_GLOBAL, IDLE_SAMPLING_INTERVAL)
        }
    }

    /**
     * Proceeds only when an agent of the matching kind is registered, which is why endAgent calls
     * it before removing the agent from activeAgents.
     */
    fun stopSampling(isGlobalMonitor: Boolean) {
        if (!initialized) {
            return
        }
        if (isGlobalMonitor) {
            if (!activeAgents.containsKey(AgentType.AGENT_LOOPER)) {
                return
            }
        } else {
            if (!(activeAgents.containsKey(AgentType.AGENT_START_UP) ||
                        activeAgents.containsKey(AgentType.AGENT_PAGE))
            ) {
                return
            }
        }
        nestingDepth--
        if (nestingDepth > 0) {
            return
        }
        if (!monitoring) {
            return
        }
        monitoring = false

        // Removing the pending MSG_SAMPLE ends the loop, because sampleMainThread only reschedules
        // itself when it runs.
        handler?.removeMessages(MSG_SAMPLE)
        if (isGlobalMonitor) {
            handler?.removeMessages(MSG_TIMEOUT)
        } else {
            handler?.removeMessages(MSG_TIMEOUT_GLOBAL)
        }
    }

    //该方法会单独放置到Handler - Message中接收处理
    fun postStackSamples(
        stackTraceElements: Array<StackSample?>, agentType: AgentType,
        strategy: StackAnalysisStrategy?, baseCost: Long, maxCost: Long
    ) {
        //处理数据分析
        handler?.let {
            // Packs the arguments into a StackHandlerBean; nothing is queued when handler is null.
            it.obtainMessage(
                MSG_ANALYZE,
                StackHandlerBean(stackTraceElements, strategy, agentType, baseCost, maxCost)
            )?.sendToTarget()
        }
    }

    private fun sampleMainThread() {
        // Once the index reaches 149 it resets to 0, so the next write goes to slot 1; for
        // example, 149 becomes 0 and then slot 1 is written.
        if (idleSampleIndex >= 150 - 1) {
            idleSampleIndex = 0
        }
        // If the main thread is no longer alive, no further MSG_SAMPLE is posted and sampling
        // stops by itself.
        if (mainThread.isAlive) {
            stackSamples[++idleSampleIndex] = StackSample(mainThread.stackTrace, stage)
            handler?.sendEmptyMessageDelayed(MSG_SAMPLE, sampleDelay)
        }
    }

    /**
     * A looper agent is not started while a startup or page agent runs. Starting a startup or page
     * agent stops and removes a running looper agent.
     */
    fun startAgent(type: AgentType) {
        if (!initialized) {
            return
        }
        var shouldStartGlobal = true
        if (type == AgentType.AGENT_LOOPER) {
            shouldStartGlobal =
                !(activeAgents.containsKey(AgentType.AGENT_PAGE) || activeAgents.containsKey(AgentType.AGENT_START_UP))
            if (shouldStartGlobal) sampleDelay = 52L
        } else {
            if (activeAgents.containsKey(AgentType.AGENT_LOOPER)) {
                stopSampling(true)
                activeAgents.remove(AgentType.AGENT_LOOPER)
            }
            sampleDelay = 100L
        }
        if (shouldStartGlobal) {
            // Records the current ring position as this agent's slice start before sampling
            // begins.
            activeAgents[type] = idleSampleIndex
            startSampling(type == AgentType.AGENT_LOOPER)
        }
    }

    /**
     * Returns null when monitoring is disabled or the type was never started; otherwise it stops
     * sampling and slices from the recorded start to the current index.
     */
    fun endAgent(type: AgentType): Array<StackSample?>? {
        if (!initialized) {
            return null
        }
        val sampleIdx = activeAgents[type]
        if (sampleIdx != null) {
            stopSampling(type == AgentType.AGENT_LOOPER)
            activeAgents.remove(type)
            return sliceSamples(stackSamples, sampleIdx, idleSampleIndex)
        }
        return null
    }

    fun setStage(stage: String) {
        this.stage = stage
    }

    fun setCallback(callback: StackCallback) {
        this.stackCallback = callback
    }

    fun setCostTime(costTime: Long) {
        this.costTime = costTime
    }

    private fun sliceSamples(
        stackSamples: Array<StackSample?>, beginIndex: Int,
        endIndex: Int
    )
            : Array<StackSample?> {
        val result: Array<StackSample?>
        // A forward window copies slots beginIndex up to endIndex exclusive; for example, begin 20
        // and end 25 give 5 entries from slots 20..24, and equal indices give an empty array.
        if (endIndex >= beginIndex) {
            result = arrayOfNulls(endIndex - beginIndex)
            System.arraycopy(stackSamples, beginIndex, result, 0, endIndex - beginIndex)
        } else {
            // Wrapped window. Example: begin 140 and end 10 give leftCount 9 and a result of 19,
            // copied from slots 141..149 and then 1..10.
            val leftCount = 150 - beginIndex - 1
            result = arrayOfNulls(leftCount + endIndex)
            System.arraycopy(stackSamples, beginIndex + 1, result, 0, leftCount)
            System.arraycopy(stackSamples, 1, result, leftCount, endIndex)
        }
        return result
    }

    /**
     * Builds one map of stack nodes across all samples, in insertion order, then hands it to
     * reportHotspots when isSilence is set, else to reportTopStack.
     */
    private fun analyzeSamples(
        samples: Array<StackSample?>,
        strategy: StackAnalysisStrategy?,
        isSilence: Boolean,
        baseCost: Long,
        maxCost: Long
    ) {
        val stackNodeMap = LinkedHashMap<Int, StackNode?>()
        samples.forEachIndexed { sampleIdx, stackSample ->
            stackSample?.run {
                this.elements?.let { elements ->
                    //首个非忽略栈帧之前，最近一次命中忽略前缀的节点
                    var ignoredNode: StackNode? = null
                    var addedCount = 0
                    // Key of the previous frame, recorded as the caller of the next node; -1 marks
                    // the topmost counted frame of a sample.
                    var preKey = -1
                    var leftIgnored = false
                    for ((index, stackTraceElement) in elements.withIndex()) {
                        // Frames with no line number are skipped, and the walk ends at the first
                        // android.os.Handler frame, so dispatch frames below it never become
                        // nodes.
                        if (stackTraceElement.lineNumber <= 0) {
                            continue
                        }
                        if (stackTraceElement.className.startsWith("android.os.Handler")) {
                            break
                        }
                        val isIgnored = isIgnoredClass(stackTraceElement.className)
                        //非静默分析时，跳过命中忽略前缀的栈帧
                        if (!isSilence && isIgnored) {
                            continue
                        }
                        val stackKey = (elements.size - index) * stackTraceElement.lineNumber
                        val currentNode: StackNode?
                        if (stackNodeMap.containsKey(stackKey)) {
                            currentNode = stackNodeMap[stackKey]
                        } else {
                            StackNode(stackKey, elements.toString())
                            //每个样本最多新增5个节点
                            if (addedCount >= 5) {
                                // Frames past the per-sample limit still become preKey, so the
                                // next known node records them as its caller.
                                preKey = stackKey
                                continue
                            }
                            currentNode = StackNode(stackKey, stackTraceElement.toString())
                        }
                        currentNode?.apply {
                            this.lineNumber = stackTraceElement.lineNumber
                            markHit()
                            this.callerKey = preKey
                            addIndex(sampleIdx, isSilence)
                        }
                        // In silence mode, leading ignored frames are only remembered; at the
                        // first non-ignored frame, the last one seen is stored so a framework
                        // frame stays next to the application frame.
                        if (isIgnored && !leftIgnored) {
                            ignoredNode = currentNode
                        } else {
                            if (!leftIgnored) {
                                ignoredNode?.let { stackNodeMap[it.key()] = it }
                                leftIgnored = true
                            } else if (isIgnored) {
                                //离开忽略栈帧后再次命中，结束当前样本
                                break
                            }
                            // A second ignored frame after application frames ends the sample, so
                            // each sample adds at most 5 new nodes.
                            addedCount++
                            stackNodeMap[stackKey] = currentNode
                        }
                        preKey = stackKey
                    }
                }
            }
        }
        if (isSilence) {
            reportHotspots(stackNodeMap, strategy as HotspotListener?, baseCost, maxCost)
        } else {
            reportTopStack(samples, stackNodeMap, strategy as StackResultListener?)
        }
    }

    /**
     * Walks nodes newest-inserted first and takes those hit at least 3 times. Each countList entry
     * with a value above 1 becomes an interval starting at baseCost + key * 100 ms and lasting
     * value * 100 ms, capped at maxCost. For example, baseCost 1000, key 4 and value 3 give 1400
     * to 1700.
     */
    private fun reportHotspots(
        stackNodeMap: LinkedHashMap<Int, StackNode?>,
        listener: HotspotListener?,
        baseCost: Long,
        maxCost: Long
    ) {
        val distinctIndex = HashMap<String, Int>()
        stackNodeMap.entries.reversed().forEach { entry ->
            entry.value?.let { node ->
                if (node.count() >= 3) {
                    node.countList().entries.forEach { (key, value) ->
                        if (value > 1) {
                            val lastIndex = distinctIndex.get(node.stackName())
                            // An entry is skipped when its key is lower than the key already
                            // reported for the same stack name.
                            if (lastIndex != null && lastIndex > key) {
                                return@forEach
                            }
                            distinctIndex[node.stackName()] = key
                            var costBeginTime = baseCost + key * DEFAULT_SAMPLE_DELAY
                            var costEndTime = costBeginTime + value * DEFAULT_SAMPLE_DELAY
                            if (costEndTime > maxCost) {
                                costEndTime = maxCost
                            }
                            listener?.onHotspot(node.stackName(), costBeginTime, costEndTime)
                        }
                    }
                }
            }
        }
        // Called once after the walk, even when no hotspot was reported.
        listener?.onFinished()
    }

    /**
     * Scans nodes newest-inserted first for ones hit at least 3 times and not below the best count
     * so far. It resolves each one's root with findRootKey and picks a sample with findSample. The
     * reported cost is maxCount * sampleDelay; for example, 6 hits at 52 ms give 312.
     */
    private fun reportTopStack(
        samples: Array<StackSample?>,
        stackNodeMap: LinkedHashMap<Int, StackNode?>,
        listener: StackResultListener?
    ) {
        val callChain = HashSet<Int>()
        val traverseChain = HashSet<Int>()
        var maxCount = 0
        var candidateStack: StackSample? = null
        for (entry in stackNodeMap.entries.reversed()) {
            if (callChain.contains(entry.key)) {
                continue
            }
            val node = entry.value ?: continue
            if (node.count() < 3 || node.count() < maxCount) {
                continue
            }
            maxCount = node.count()
            val rootKey = findRootKey(node, stackNodeMap, callChain)
            if (rootKey == -1) {
                continue
            }
            // Callers of the chosen node are added to callChain, so later entries with those keys
            // are skipped.
            stackNodeMap[node.key()]?.callers()?.keys?.let { callChain.addAll(it) }
            //找到最有可能的一层栈位置
            candidateStack = findSample(traverseChain, stackNodeMap[rootKey], stackNodeMap, samples)
        }
        // Falls back to the middle sample; with an empty array, index 0 is not below 0, so
        // onResult is not called.
        val centralIndex = samples.size / 2
        val resultStack = candidateStack
            ?: if (centralIndex < samples.size) samples[centralIndex] else null

        // When no node qualified, the cost falls back to the number of samples times sampleDelay.
        if (maxCount <= 0) {
            maxCount = samples.size
        }

        if (resultStack != null) {
            listener?.onResult(resultStack.elements, resultStack.stage, maxCount * sampleDelay)
        }
        callChain.clear()
        traverseChain.clear()
        stackNodeMap.clear()
    }

    /**
     * Follows single-caller links upward. It returns the first node whose only caller is -1, or
     * the first node with several callers. It returns -1 for a null node or for a key already in
     * callChain, which stops cycles.
     */
    private fun findRootKey(
        node: StackNode?,
        stackNodeMap: LinkedHashMap<Int, StackNode?>,
        callChain: HashSet<Int>
    ): Int {
        node ?: return -1
        val callers = node.callers()
        //仅有 -1 调用方，当前节点即为根节点
        if (callers.size == 1 && callers.containsKey(-1)) {
            return node.key()
        } else if (callers.size > 1) {
            //有多个调用方，记录并返回当前节点
            callChain.add(node.key())
            return node.key()
        } else {
            var k = 0
            for (key in callers.keys) {
                k = key
            }
            if (callChain.contains(k)) {
                return -1
            }
            callChain.add(k)
            return findRootKey(stackNodeMap.get(k), stackNodeMap, callChain)
        }
    }

    /**
     * Among the node's callers, where -1 stands for the node itself, picks the one with the
     * highest count whose sample indices are not all in traverseChain, then returns the sample at
     * its first index.
     */
    private fun findSample(
        traverseChain: HashSet<Int>,
        node: StackNode?,
        stackNodeMap: LinkedHashMap<Int, StackNode?>,
        samples: Array<out StackSample?>
    ): StackSample? {
        if (node == null) {
            return null
        }
        val callers = node.callers()
        //多根节点，取次数最多的
        var needContinue = true
        var maxKey = -1
        var maxCount = -1
        for (entry in callers.entries) {
            val indices = if (entry.key == -1) {
                node.indices()
            } else {
                stackNodeMap[entry.key]?.indices()
            }
            if (indices != null) {
                // traverseChain is shared across one reportTopStack run, so later candidates are
                // steered to samples not used yet; this returns null once every caller's indices
                // are taken.
                if (!traverseChain.containsAll(indices)) {
                    traverseChain.addAll(indices)
                    if (maxCount < entry.value!!) {
                        maxCount = entry.value!!
                        maxKey = entry.key
                        needContinue = false
                    }
                }
            }
        }
        if (needContinue) {
            return null
        }
        val indices = if (maxKey != -1) stackNodeMap[maxKey]?.indices() else node.indices()
        return indices?.run {
            samples[this[0]]
        }
    }

    /**
     * True when the class name starts with any listed prefix; for example,
     * "kotlin.collections.ArrayList" matches "kotlin.".
     */
    private fun isIgnoredClass(className: String): Boolean {
        var match = false
        ignoredPrefixes.forEach {
            if (className.startsWith(it)) {
                match = true
            }
        }
        return match
    }

}
